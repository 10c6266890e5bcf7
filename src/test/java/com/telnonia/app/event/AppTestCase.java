package com.telnonia.app.event;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayDeque;

/**
 * Starts MainActivity as the launcher would; background work (tasks and loaders) is queued and run
 * on the test thread by settle(), so each step finishes before the test looks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected final ArrayDeque<Runnable> background = new ArrayDeque<>();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void queueBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs queued background work and the main looper until both are idle. */
    protected void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (background.isEmpty()) {
                return;
            }
            while (!background.isEmpty()) {
                background.poll().run();
            }
        }
    }

    /** Picks a drawer item as the user would. */
    protected void navigate(int itemId) {
        MenuItem item = ((android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view))
                .getMenu().findItem(itemId);
        activity.onNavigationItemSelected(item);
        settle();
    }
}
