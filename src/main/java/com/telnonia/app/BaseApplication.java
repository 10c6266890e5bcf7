/*
 * Tracks which activity owns each running background task, and hands the tasks of a destroyed
 * activity to the next resumed activity of the same class. Tasks enter through registerTask and
 * leave through unregisterTask. In between, lifecycle callbacks move them between two maps: on
 * destroy a task is cut loose and remembered by the class of its old activity; on resume it is
 * listed under the new activity and attached to it.
 */
package com.telnonia.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telnonia.app.task.AttachableAsyncTask;
import com.telnonia.app.task.TaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the running tasks: when their activity is destroyed they are detached, and the next
 * activity of the same class that resumes takes over those still running.
 */
public class BaseApplication extends Application implements AppController {

    /**
     * Task to owning activity; the value is null while the task is detached, though the task stays
     * a key.
     */
    private final Map<AttachableAsyncTask, Activity> tasks = new HashMap<>();
    /**
     * Task to the class of the activity it was detached from; a task is in here only between a
     * destroy and the next resume of that class.
     */
    private final Map<AttachableAsyncTask, Class<?>> detachedTasks = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Only resume and destroy matter; the other callbacks are required by the interface and
        // left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                attachTasks(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                detachTasks(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public void registerTask(Activity activity, AttachableAsyncTask task) {
        tasks.put(task, activity);
    }

    @Override
    public void unregisterTask(AttachableAsyncTask task) {
        tasks.remove(task);
        detachedTasks.remove(task);
    }

    /**
     * setValue on an entry is not a structural change, so the map can be updated while it is
     * walked.
     */
    private void detachTasks(Activity activity) {
        for (Map.Entry<AttachableAsyncTask, Activity> entry : tasks.entrySet()) {
            if (entry.getValue() == activity) {
                entry.setValue(null);
                detachedTasks.put(entry.getKey(), activity.getClass());
                // Attaching null drops the task's references to the dying activity and its
                // listener.
                entry.getKey().attach(null, null);
            }
        }
    }

    /**
     * Runs on every resume; with nothing detached for this class it does nothing.
     */
    private void attachTasks(Activity activity) {
        // Matches are collected first, because removing from detachedTasks while walking its
        // entrySet would throw ConcurrentModificationException.
        List<AttachableAsyncTask> attached = new ArrayList<>();
        for (Map.Entry<AttachableAsyncTask, Class<?>> entry : detachedTasks.entrySet()) {
            // Exact class equality, so a subclass or another activity class never takes over these
            // tasks.
            if (entry.getValue() == activity.getClass()) {
                attached.add(entry.getKey());
            }
        }
        for (AttachableAsyncTask task : attached) {
            detachedTasks.remove(task);
            tasks.put(task, activity);
            // The activity gets results only if it implements TaskListener; otherwise the task is
            // attached with no listener.
            task.attach(activity, activity instanceof TaskListener ? (TaskListener) activity : null);
        }
    }
}
