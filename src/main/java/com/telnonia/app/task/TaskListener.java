/*
 * Receives a task's outcome by id: onSuccess with its result, which may be null, or onCancelled.
 */
package com.telnonia.app.task;

public interface TaskListener {
    void onSuccess(int taskId, Object result);

    void onCancelled(int taskId);
}
