package com.telnonia.app;

import android.app.Activity;

import com.telnonia.app.task.AttachableAsyncTask;

/**
 * Keeps the running tasks, so that a task outlives a recreated activity.
 */
public interface AppController {
    /**
     * Binds the task to the activity that starts it, so a recreated activity can take it over.
     */
    void registerTask(Activity activity, AttachableAsyncTask task);

    void unregisterTask(AttachableAsyncTask task);
}
