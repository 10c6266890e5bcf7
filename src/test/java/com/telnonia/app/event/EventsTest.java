/*
 * Drives the events screen through the real activity: adding an event with the date and time
 * pickers, listing it next to the initial event, searching by name, and picking a row to make it
 * the current party and edit it. It also checks that the editor survives activity recreation with
 * its pickers closed, and that an event with a blank name is not saved.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonia.app.AppResources;
import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.fragment.EventListFragment;
import com.telnonia.app.event.fragment.PartyEditFragment;
import com.telnonia.app.event.party.Party;
import com.telnonia.app.event.widget.DateTimeWithPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class EventsTest extends AppTestCase {

    /**
     * Reads a text view inside the laid-out row at the given position.
     */
    private String rowText(int position, int id) {
        return ((TextView) list().getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Fills the editor and picks 15 June 2031, 18:30 with the date and time pickers. */
    private void fillEditor(String name) {
        ((EditText) activity.findViewById(R.id.nameEdit)).setText(name);
        ((EditText) activity.findViewById(R.id.locationEdit)).setText("Park");
        DateTimeWithPicker picker = activity.findViewById(R.id.event_date);
        // The first child of the picker opens the date dialog.
        picker.getChildAt(0).performClick();
        settle();
        // Only a showing DatePickerDialog is set and confirmed; older dialogs kept in the shown
        // list are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DatePickerDialog && dialog.isShowing()) {
                ((DatePickerDialog) dialog).updateDate(2031, Calendar.JUNE, 15);
                ((DatePickerDialog) dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
        // This loop runs after the date is confirmed, so it also finds a time dialog that appears
        // only then.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof TimePickerDialog && dialog.isShowing()) {
                ((TimePickerDialog) dialog).updateTime(18, 30);
                ((TimePickerDialog) dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
        // Lets any work started by the pickers finish before the editor is saved.
        settle();
    }

    private void save() {
        // Saving goes through the options menu item, as the user would do it.
        shadowOf(activity).clickMenuItem(AppResources.ViewIdResources.itemSave);
        settle();
    }

    /** Starts the app and adds an event through the events screen's editor. */
    private void addEvent(String name) {
        start();
        navigate(R.id.nav_events);
        // The add item opens an empty editor for a new event.
        shadowOf(activity).clickMenuItem(AppResources.ViewIdResources.itemAdd);
        settle();
        fillEditor(name);
        save();
    }

    @Test
    public void eventsAreListedAddedSearchedEditedAndPicked() {
        addEvent("Picnic");

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof EventListFragment);
        // Two rows: the new event and "My Event", which exists from the start.
        assertEquals(2, list().getCount());
        assertEquals("Picnic", rowText(0, R.id.text1));
        // The row text is also the failure message. 18:30 contains "6:30" in both 12-hour and
        // 24-hour forms, so the check passes with either format.
        assertTrue(rowText(0, R.id.dateText), rowText(0, R.id.dateText).contains("2031"));
        assertTrue(rowText(0, R.id.dateText), rowText(0, R.id.dateText).contains("6:30"));
        // The first event has no time of day.
        assertFalse(rowText(1, R.id.dateText), rowText(1, R.id.dateText).contains(":"));
        // The latest party is the one just saved, so its location must be the "Park" typed into
        // the editor.
        Party picnic = PartyDao.INSTANCE.getLatest(activity);
        assertEquals("Park", picnic.location);

        // Opening search and filtering by "My" leaves only the initial event.
        shadowOf(activity).clickMenuItem(AppResources.ViewIdResources.itemSearch);
        ((EditText) activity.findViewById(AppResources.ViewIdResources.filter)).setText("My");
        settle();
        assertEquals(1, list().getCount());
        assertEquals("My Event", rowText(0, R.id.text1));
        // Closing search clears the filter, and both rows return.
        shadowOf(activity).clickMenuItem(AppResources.ViewIdResources.itemSearch);
        settle();
        assertEquals(2, list().getCount());

        // Picking a row makes it the current party and opens it for editing.
        list().performItemClick(list().getChildAt(0), 0, picnic.id);
        settle();
        // The picked event becomes the current party: its name is the title and its id is the
        // activity's party id.
        assertEquals("Picnic", activity.getTitle().toString());
        assertEquals(picnic.id, activity.getPartyId());
        // Picking a row also opens the party editor in the first container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof PartyEditFragment);
        ((EditText) activity.findViewById(R.id.nameEdit)).setText("Picnic in the park");
        save();
        // The rename shows in row 0 and is stored under the same id.
        assertEquals("Picnic in the park", rowText(0, R.id.text1));
        assertEquals("Picnic in the park", PartyDao.INSTANCE.getById(activity, picnic.id).name);
    }

    @Test
    public void pickersOpenWhenTheScreenTurnsCloseAndTheEditorStays() {
        start();
        navigate(R.id.nav_events);
        shadowOf(activity).clickMenuItem(AppResources.ViewIdResources.itemAdd);
        settle();
        ((DateTimeWithPicker) activity.findViewById(R.id.event_date)).getChildAt(0).performClick();
        settle();
        // Recreating the activity while the date dialog is open must keep the editor in place.
        controller.recreate();
        activity = controller.get();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof PartyEditFragment);
        // Every dialog shown so far, the date dialog included, must be closed after recreation.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void anEventWithoutANameIsNotSaved() {
        // A name of only spaces is typed and saved.
        addEvent("  ");
        // The save is refused, so the editor stays and the latest stored party is still "My
        // Event".
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof PartyEditFragment);
        assertEquals("My Event", PartyDao.INSTANCE.getLatest(activity).name);
    }
}
