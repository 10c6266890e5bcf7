/*
 * Shared task id and bundle key that editors use to save and restore their model.
 */
package com.telnonia.app.list;

import com.telnonia.app.task.TaskResultListener;

public interface ModelListener extends TaskResultListener{
    public static final int SAVE_MODEL_TASK = 10001;

    public static final String MODEL_BUNDLE_ARG = "model";

}
