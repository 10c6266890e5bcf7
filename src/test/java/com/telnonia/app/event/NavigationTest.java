/*
 * Drives the navigation drawer and checks which fragment fills the first pane, the activity title
 * and the checked drawer item after each step. It also covers the back stack between drawer
 * screens, the detail pane on a large screen across recreation, and the confirmation dialog shown
 * when leaving an editor that has unsaved changes.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.telnonia.app.event.fragment.EventListFragment;
import com.telnonia.app.event.fragment.GuestListFragment;
import com.telnonia.app.event.fragment.PartyEditFragment;
import com.telnonia.app.event.fragment.SummaryFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class NavigationTest extends AppTestCase {

    /**
     * The fragment now in the first pane, which most assertions here inspect.
     */
    private Object firstFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment);
    }

    private boolean checked(int itemId) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(itemId).isChecked();
    }

    @Test
    public void drawerItemsShowTheirScreensAndBackReturns() {
        start();
        navigate(R.id.nav_events);
        assertTrue(firstFragment() instanceof EventListFragment);
        assertEquals("Events", activity.getTitle().toString());
        assertTrue(checked(R.id.nav_events));

        navigate(R.id.nav_guests);
        assertTrue(firstFragment() instanceof GuestListFragment);
        assertEquals("Guests", activity.getTitle().toString());

        // Back from Guests returns to Events, and the Events drawer item is checked again.
        activity.onBackPressed();
        settle();
        assertTrue(firstFragment() instanceof EventListFragment);
        assertEquals("Events", activity.getTitle().toString());
        assertTrue(checked(R.id.nav_events));

        // A second back reaches home, where the title is the current event's name.
        activity.onBackPressed();
        settle();
        assertTrue(firstFragment() instanceof SummaryFragment);
        assertEquals("My Event", activity.getTitle().toString());
        assertTrue(checked(R.id.nav_home));
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenTheDetailPaneShowsAgainAfterRecreation() {
        start();
        navigate(R.id.nav_events);
        // The large-screen qualifier shows a second pane; the check is that it is still visible
        // after recreation.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.second_fragment).getVisibility());
        activity = controller.recreate().get();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.second_fragment).getVisibility());
    }

    @Test
    public void leavingAnEditorWithUnsavedChangesAsksFirst() {
        start();
        navigate(R.id.nav_events);
        // Add from the Events list opens the party editor.
        shadowOf(activity).clickMenuItem(com.telnonia.app.AppResources.ViewIdResources.itemAdd);
        settle();
        assertTrue(firstFragment() instanceof PartyEditFragment);
        ((EditText) activity.findViewById(R.id.nameEdit)).setText("Picnic");

        // Leaving the editor with a changed name raises a dialog instead of navigating at once.
        navigate(R.id.nav_home);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button keeps the editor open, and the title stays "Events".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(firstFragment() instanceof PartyEditFragment);
        assertEquals("Events", activity.getTitle().toString());

        navigate(R.id.nav_home);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(firstFragment() instanceof SummaryFragment);
        assertEquals("My Event", activity.getTitle().toString());
    }
}
