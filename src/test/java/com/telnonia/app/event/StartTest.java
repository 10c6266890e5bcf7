/*
 * Checks the first launch: home opens on the summary for a new event named "My Event", which is
 * the latest party and the current party, and has exactly one budget row, "Shopping List" with
 * internal id 1. The drawer starts open, and an activity built later in the same test starts with
 * it closed.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.telnonia.app.event.db.dao.BudgetDao;
import com.telnonia.app.event.fragment.SummaryFragment;
import com.telnonia.app.event.party.Party;
import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.party.CostedEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void opensOnHomeWithTheNewDatabasesEventAndTheDrawerOnlyOnFirstStart() {
        start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof SummaryFragment);
        assertEquals("My Event", activity.getTitle().toString());
        assertTrue(activity.getActionBar() != null);
        // On the first start the drawer is open at the start edge.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));

        Party party = PartyDao.INSTANCE.getLatest(activity);
        assertEquals("My Event", party.name);
        assertEquals(party.id, activity.getPartyId());
        try (Cursor budget = activity.getContentResolver().query(BudgetDao.INSTANCE.getContentUri(), null,
                "partyID=?", new String[]{Long.toString(party.id)}, null)) {
            assertTrue(budget.moveToFirst());
            CostedEvent row = BudgetDao.INSTANCE.readBudget(budget);
            assertEquals("Shopping List", row.name);
            assertEquals(1, row.internalId);
            // The new event's budget holds only its shopping-list row.
            assertEquals(1, budget.getCount());
        }

        // A second activity in the same app data is no longer a first start, so its drawer stays
        // closed.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertFalse(((DrawerLayout) second.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }
}
