/*
 * Checks that a queued save started from the party editor survives the activity going away. In one
 * case the activity is recreated before the save runs; in the other the save runs and its result
 * arrives while no activity exists. In both, the next activity ends on the event list with no
 * progress dialog showing.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.telnonia.app.AppResources;
import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.fragment.EventListFragment;
import com.telnonia.app.event.fragment.PartyEditFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A progress task still running when MainActivity is recreated. */
public class TaskRecreateTest extends AppTestCase {

    /** Renames the first event to "Picnic" and presses Save; the save is still queued. */
    private void startSaving() {
        // Opens the first event from the list, renames it and presses Save; background must still
        // hold the save job afterwards.
        start();
        navigate(R.id.nav_events);
        ListView list = activity.findViewById(android.R.id.list);
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        settle();
        ((EditText) activity.findViewById(R.id.nameEdit)).setText("Picnic");
        shadowOf(activity).clickMenuItem(AppResources.ViewIdResources.itemSave);
        assertFalse(background.isEmpty());
    }

    @Test
    public void aSaveStillRunningWhenRecreatedFinishesInTheNewActivity() {
        startSaving();

        // Recreated while the save is queued, the new activity shows the editor again, with a
        // progress dialog.
        controller.recreate();
        activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof PartyEditFragment);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Settling runs the queued save; the new name is stored and the result closes the editor
        // and its dialog.
        settle();
        assertEquals("Picnic", PartyDao.INSTANCE.getLatest(activity).name);
        // The result reached the new activity: the editor closed and its progress dialog went.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof EventListFragment);
        assertFalse(progress.isShowing());
    }

    @Test
    public void aSaveThatFinishesWhileNoActivityIsThereReachesTheNextOne() {
        startSaving();
        // The save runs; its result is posted and arrives once the activity is gone.
        background.poll().run();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // The activity is destroyed before the posted result is delivered; settling lets it arrive
        // with no activity present, and the rename is stored anyway.
        controller.pause().stop().destroy();
        settle();
        assertEquals("Picnic", PartyDao.INSTANCE.getLatest(activity).name);

        // A new activity restored from the saved state picks up the result and shows the list,
        // without a progress dialog.
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof EventListFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
