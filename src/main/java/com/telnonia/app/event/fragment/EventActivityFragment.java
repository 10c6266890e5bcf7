package com.telnonia.app.event.fragment;

import android.app.Activity;

import com.telnonia.app.event.NavScreens;
import com.telnonia.app.event.R;
import com.telnonia.app.list.ContentFragment;

/**
 * Content fragment in the second pane with its host held as NavScreens between attach and c().
 */
public abstract class EventActivityFragment extends ContentFragment {

    protected NavScreens eventActivity;

    @Override
    public void a(Activity activity) {
        if (activity != null)
            eventActivity = (NavScreens) activity;
        super.a(activity);
    }

    @Override
    public void c() {
        eventActivity = null;
        super.c();
    }

    @Override
    public final int getContentViewId() {
        return R.id.second_fragment;
    }

}
