package com.telnonia.app;

import android.support.v4.app.Fragment;

import com.telnonia.app.task.TaskResultListener;

/**
 * The activity that hosts the content fragments: routes task results to them and shows editors.
 */
public interface AppHost {
    /**
     * A registered listener receives only results whose task id it accepts.
     */
    void registerListener(TaskResultListener listener);

    void unregisterListener(TaskResultListener listener);

    void showFragment(Fragment fragment);
}
