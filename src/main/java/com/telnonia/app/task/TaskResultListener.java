package com.telnonia.app.task;

/**
 * A listener states which task ids it handles and receives their results, returning true when it
 * handled one.
 */
public interface TaskResultListener {

    boolean onResult(int taskId, Object result);

    boolean accepts(int taskId);
}
