package com.telnonia.app.list;

import com.telnonia.app.task.TaskResultListener;

/**
 * A fragment that takes task results from its host while it is started.
 */
public interface ResultHandler extends TaskResultListener {
}
