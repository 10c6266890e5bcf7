/*
 * Gives subclasses a fixed root view id and an empty view-initialisation hook.
 */
package com.telnonia.app.event;

import com.telnonia.app.ScreenActivity;

public abstract class BaseActivity extends ScreenActivity {

    @Override
    protected void onInitViews() {

    }

    @Override
    protected final int getRootViewId() {
        return R.id.rootView;
    }
}
