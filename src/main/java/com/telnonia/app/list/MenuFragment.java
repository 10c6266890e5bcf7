/*
 * ListFragment base that keeps a reference to its AppHost activity between attach and detach,
 * registers with it for task results while started, and inflates the shared list menu.
 * hasActivityView() tells whether the activity's layout contains the container view.
 */
package com.telnonia.app.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuInflater;

import com.telnonia.app.AppHost;
import com.telnonia.app.AppResources;
import com.telnonia.app.task.TaskResultListener;

public abstract class MenuFragment extends ListFragment implements ResultHandler {

    protected AppHost host;

    public abstract int getContainerId();

    private Boolean cachedFlag;

    @Override
    public void onStart() {
        super.onStart();
        ((AppHost)getActivity()).registerListener(this);
    }

    @Override
    public void onStop() {
        ((AppHost)getActivity()).unregisterListener((TaskResultListener) this);
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(AppResources.MenuResources.list_menu, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("fake", 1);
        super.onSaveInstanceState(outState);
    }

    public boolean hasActivityView() {
        // The answer is computed once and cached, so a call made before the fragment has an
        // activity stores false and keeps it.
        if (cachedFlag == null) {
            FragmentActivity activity = getActivity();
            cachedFlag = activity != null && activity.findViewById(getContainerId()) != null;
        }

        return cachedFlag;
    }

    @Override
    public void onAttach(Context activity){
        // The context must be an AppHost, or the cast fails.
        if(activity != null) {
            host = (AppHost)activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared so that showEditor() and other callers see null once the fragment is detached.
        host = null;
        super.onDetach();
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
