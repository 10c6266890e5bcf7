/*
 * Base for event data fragments in the dual-pane layout: it holds the host as NavScreens from
 * attach until onDetach, places itself in the first pane and opens content in the second. The host
 * must implement NavScreens, or the cast in onAttach fails.
 */
package com.telnonia.app.event.fragment;

import android.content.Context;
import android.os.Bundle;

import com.telnonia.app.Entity;
import com.telnonia.app.event.NavScreens;
import com.telnonia.app.event.R;

public abstract class DualPaneEventFragment<T extends Entity> extends com.telnonia.app.list.DataSource<T> {

    protected NavScreens eventActivity;

    @Override
    public void onAttach(Context context) {
        if (context != null)
            this.eventActivity = (NavScreens) context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        eventActivity = null;
        super.onDetach();
    }

    @Override
    protected void restoreFields(Bundle savedInstanceState) {
    }

    @Override
    protected int getContainerId() {
        return R.id.first_fragment;
    }

    @Override
    public final int getContentViewId() {
        return R.id.second_fragment;
    }

    private long cachedId = -1;

}
