package com.telnonia.app;

import android.support.v7.app.AppCompatActivity;

import com.telnonia.app.task.TaskListener;
import com.telnonia.app.task.TaskResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that takes the results of its tasks and hands each one to the registered listeners that
 * accept its task id.
 */
public abstract class BaseActivity extends AppCompatActivity implements AppHost, TaskListener {

    private final List<TaskResultListener> listeners = new ArrayList<>();

    @Override
    public void registerListener(TaskResultListener listener) {
        // A second registration is ignored, so each result reaches a listener once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(TaskResultListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every accepting listener gets the result, in registration order, not just the first.
     */
    @Override
    public void onSuccess(int taskId, Object result) {
        // A listener may unregister itself while handling the result, so a copy is walked.
        for (TaskResultListener listener : new ArrayList<>(listeners)) {
            if (listener.accepts(taskId)) {
                listener.onResult(taskId, result);
            }
        }
    }

    /**
     * A cancelled task delivers nothing to the listeners.
     */
    @Override
    public void onCancelled(int taskId) {
    }
}
