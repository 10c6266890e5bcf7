package com.telnonia.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.telnonia.app.list.ContentFragment;

/**
 * Hosts the screens: the screen's fragment goes in the first container and, on a large screen,
 * its details in the second one.
 */
public abstract class ScreenActivity extends BaseActivity {

    protected abstract void onInitViews();

    protected abstract int getRootViewId();

    protected abstract int getFirstFragmentId();

    protected abstract int getSecondFragmentId();

    /**
     * The fragment shown in the second container next to the given screen.
     */
    protected abstract ContentFragment createFragment(Screen screen);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate and state restore, so the layout set there is in place.
        onInitViews();
    }

    /**
     * The layout has the second container only on a large screen.
     */
    protected boolean isDualPane() {
        // Before the layout is set this returns false.
        return findViewById(getSecondFragmentId()) != null;
    }

    /**
     * Returns true when leaving now has to wait for the user's answer; the base never waits.
     */
    protected boolean canLeaveScreen() {
        return false;
    }

    /**
     * Shows an editor: next to the list on a large screen, otherwise in place of the list and on
     * the back stack, so that Back or a finished edit returns to the list.
     */
    @Override
    public void showFragment(Fragment fragment) {
        // Both branches use the tag "Edit", which isEditorShown looks up.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isDualPane()) {
            transaction.replace(getSecondFragmentId(), fragment, "Edit");
        } else {
            transaction.replace(getFirstFragmentId(), fragment, "Edit");
            transaction.addToBackStack("Edit");
        }
        transaction.commit();
    }

    /**
     * Whether an editor stands in place of the list, on the back stack.
     */
    protected boolean isEditorShown() {
        Fragment editor = getSupportFragmentManager().findFragmentByTag("Edit");
        // In dual pane the editor sits beside the list, so this is always false there.
        return !isDualPane() && editor != null && editor.isAdded();
    }
}
