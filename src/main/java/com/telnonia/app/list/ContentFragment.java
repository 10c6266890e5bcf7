package com.telnonia.app.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonia.app.AppHost;
import com.telnonia.app.task.TaskResultListener;

/**
 * Registers with the host for task results while it is started.
 */
public abstract class ContentFragment extends Fragment implements ResultHandler {
    private Boolean hasView;


    @Override
    public void d() {
        ((AppHost) n()).registerListener(this);
        super.d();
    }

    @Override
    public void e() {
        ((AppHost) n()).unregisterListener((TaskResultListener) this);
        super.e();
    }

    /**
     * Cached on the first call. If it is first called while detached, it stays false afterwards.
     */
    public boolean hasContentView() {
        if (hasView == null) {
            Activity activity = n();
            hasView = activity != null && activity.findViewById(getContentViewId()) != null;
        }

        return hasView;
    }

    public abstract int getContentViewId();

    @Override
    public void e(Bundle outState) {
        // Puts a dummy entry so the bundle is never empty.
        outState.putInt("fake", 1);
        super.e(outState);
    }

    @Override
    public boolean onResult(int taskId, Object result) {
        return false;
    }

    @Override
    public boolean accepts(int taskId) {
        return false;
    }
}
