/*
 * Tests the events list: its long-press edit and delete actions, the confirmation and refusal
 * dialogs, and which party becomes current after a delete. It also checks the list query built by
 * CursorLoaderFactory with a custom selection or an empty exclusion array. Parties are added
 * directly through Party.save, and list rows are located by id because the tests do not assume
 * which of the two parties comes first.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.content.Loader;

import com.telnonia.app.AppResources;
import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.fragment.PartyEditFragment;
import com.telnonia.app.event.party.Party;
import com.telnonia.app.provider.CursorLoaderFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

/** The list tools on the events list, and the rules of deleting events. */
public class ListToolsTest extends AppTestCase {

    /**
     * Saves a party dated now with the given name; callers read the id that save assigns.
     */
    private Party addParty(String name) {
        Party party = new Party();
        party.name = name;
        party.date = new Date();
        party.save(activity);
        return party;
    }

    @Test
    public void longPressEditsOrDeletesAfterConfirmation() {
        start();
        Party second = addParty("Barbecue");
        navigate(R.id.nav_events);
        assertEquals(2, list().getCount());

        // Edit in the long-press menu opens the party editor, and back returns to the list.
        longPress(1, "Edit");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof PartyEditFragment);
        activity.onBackPressed();
        settle();

        // Finds Barbecue's row by id, since the order of the two parties is not assumed.
        int row = list().getItemIdAtPosition(0) == second.id ? 0 : 1;
        longPress(row, "Delete");
        // Cancelling the confirmation keeps both rows; only the positive answer deletes.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list().getCount());

        longPress(row, "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list().getCount());
        // The delete reaches the database, not just the list.
        assertEquals(null, PartyDao.INSTANCE.getById(activity, second.id));
    }

    @Test
    public void listQueriesTakeACustomSelectionAndAnEmptyExclusionList() {
        start();
        addParty("Barbecue");
        // The custom selection keeps only Barbecue, while the empty exclusion array excludes
        // nothing, so both parties load.
        assertEquals(1, count(CursorLoaderFactory.createCursorLoader(activity, PartyDao.INSTANCE, null, null, null,
                "name LIKE 'Barb%'", null, null, null)));
        assertEquals(2, count(CursorLoaderFactory.createCursorLoader(activity, PartyDao.INSTANCE, null, null, null,
                null, null, new long[0], null)));
    }

    private int count(Loader<Cursor> loader) {
        // loadInBackground runs the query on the calling thread; the cursor is closed once it has
        // been counted.
        try (Cursor cursor = ((CursorLoader) loader).loadInBackground()) {
            return cursor.getCount();
        }
    }

    @Test
    public void theLastEnabledEventIsNotDeleted() {
        start();
        navigate(R.id.nav_events);
        // With only the start-up party left, the delete is refused with a message and the party
        // remains.
        longPress(0, "Delete");
        AlertDialog refusal = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_delete_dialog_message), shadowOf(refusal).getMessage().toString());
        assertNotNull(PartyDao.INSTANCE.getLatest(activity));
    }

    @Test
    public void deletingTheCurrentEventFallsBackToTheLatest() {
        start();
        Party first = PartyDao.INSTANCE.getLatest(activity);
        Party second = addParty("Barbecue");
        navigate(R.id.nav_events);
        int row = list().getItemIdAtPosition(0) == second.id ? 0 : 1;
        // Opening Barbecue makes it the current party, so the delete below removes the current
        // party.
        list().performItemClick(list().getChildAt(row), row, second.id);
        settle();
        assertEquals(second.id, activity.getPartyId());
        activity.onBackPressed();
        settle();

        longPress(row, "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        // After the delete, the current party falls back to the start-up party, the latest one
        // left.
        assertEquals(first.id, activity.getPartyId());
    }
}
