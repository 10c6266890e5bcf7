/*
 * Base fragment for a content pane that registers itself with the hosting AppHost while started
 * and unregisters on stop, so it can take task results; by default it accepts no task ids and
 * handles no results.
 */
package com.telnonia.app.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonia.app.AppHost;
import com.telnonia.app.task.TaskResultListener;

public abstract class ContentFragment extends Fragment implements ResultHandler {
    private Boolean hasView;


    @Override
    public void onStart() {
        ((AppHost) getActivity()).registerListener(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ((AppHost) getActivity()).unregisterListener((TaskResultListener) this);
        super.onStop();
    }

    /**
     * The answer is computed once and cached, so a call made before the fragment has an activity
     * stores false and keeps it from then on.
     */
    public boolean hasContentView() {
        if (hasView == null) {
            Activity activity = getActivity();
            hasView = activity != null && activity.findViewById(getContentViewId()) != null;
        }

        return hasView;
    }

    public abstract int getContentViewId();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("fake", 1);
        super.onSaveInstanceState(outState);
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
