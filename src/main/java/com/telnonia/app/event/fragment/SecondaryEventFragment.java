package com.telnonia.app.event.fragment;

import android.app.Activity;

import com.telnonia.app.Entity;
import com.telnonia.app.event.NavScreens;
import com.telnonia.app.event.R;
import com.telnonia.app.list.CursorListFragment;

/**
 * List fragment shown in the second pane; it holds the host as NavScreens from attach until onDetach().
 */
public abstract class SecondaryEventFragment<T extends Entity> extends CursorListFragment<T> {

    protected NavScreens eventActivity;

    @Override
    public void onAttach(Activity activity) {
        if (activity != null)
            eventActivity = (NavScreens) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        eventActivity = null;
        super.onDetach();
    }

    @Override
    public final int getContainerId() {
        return R.id.second_fragment;
    }

}
