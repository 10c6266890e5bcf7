package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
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
        // Tasks go to a queue instead of a thread pool, so settle() decides when they run.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    protected MainActivity start() {
        // setup() runs create, start, resume and visible, as a launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs queued background work and the main looper until both are idle. */
    protected void settle() {
        // Bounded at 50 rounds so work that keeps queuing more cannot hang the test; anything left
        // after that stays unrun.
        for (int i = 0; i < 50; i++) {
            // The main looper goes first, so posted callbacks that queue new work are handled
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (background.isEmpty()) {
                return;
            }
            while (!background.isEmpty()) {
                // Work queued while running is taken in the same pass; the next round idles the
                // looper for its results.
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

    /** The list on screen, laid out so that its rows exist. */
    protected ListView list() {
        ListView list = activity.findViewById(android.R.id.list);
        // The list is measured exactly 1600 in both directions. Without measure and layout it has
        // no children, and getChildAt returns null.
        int size = View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1600, 1600);
        return list;
    }

    /** Long-presses a row and picks the context menu entry with the given title. */
    protected void longPress(int position, String entry) {
        // The position is a laid-out child index, not an adapter position.
        list().showContextMenuForChild(list().getChildAt(position));
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            // Every matching title is clicked; with no match nothing happens and the test goes on.
            if (entry.contentEquals(((MenuItem) menu.getListView().getItemAtPosition(i)).getTitle())) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        settle();
    }

    /** Presses a button of the dialog on top. */
    protected void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    /** Opens settings from the drawer, presses a button and hands the answer back. */
    protected void answerSettings(int buttonId) {
        navigate(R.id.nav_settings);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult below finds the request by this same intent.
        assertEquals(2314, started.requestCode);
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        // The settings activity runs on its own; its result is passed back by hand.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        settings.findViewById(buttonId).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        settle();
    }
}
