package com.telnonia.app.event.fragment;

import android.app.Activity;

import com.telnonia.app.event.NavScreens;
import com.telnonia.app.event.R;
import com.telnonia.app.list.ContentFragment;

/**
 * Content fragment in the second pane with its host held as NavScreens between attach and onDetach().
 */
public abstract class EventActivityFragment extends ContentFragment {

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
    public final int getContentViewId() {
        return R.id.second_fragment;
    }

}
