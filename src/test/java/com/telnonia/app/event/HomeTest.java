/*
 * Checks the home dashboard of the current party: the task ratio, the budget amounts, and two
 * count tables of guests, one by gender and one by age, each narrowed by the other table's filter
 * spinner. setUpParty stores two tasks, three guests and one costed item, then navigates to events
 * and back to home before anything is read. The tests read table cells row by row and switch the
 * current party with its spinner.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.party.CostedEvent;
import com.telnonia.app.event.party.Guest;
import com.telnonia.app.event.party.Task;
import com.telnonia.app.event.party.Party;

import org.junit.Test;

import java.util.Date;

/** The home dashboard of the current party. */
public class HomeTest extends AppTestCase {

    private void task(long party, String name, boolean done) {
        Task task = new Task();
        task.partyId = party;
        task.name = name;
        task.done = done;
        task.save(activity);
    }

    private void guest(long party, int gender, int age, boolean invited, boolean rsvp, boolean attending) {
        Guest guest = new Guest();
        guest.partyId = party;
        guest.name = "Guest";
        guest.gender = gender;
        guest.age = age;
        guest.invitationSent = invited;
        guest.rsvp = rsvp;
        guest.attending = attending;
        guest.save(activity);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The counts of a table row (after the header row): total, invited, replied, attending, declined. */
    private String row(int table, int index) {
        // index + 1 skips the header row, and the loop starting at 1 skips the label cell, joining
        // the counts with single spaces.
        ViewGroup row = (ViewGroup) ((TableLayout) activity.findViewById(table)).getChildAt(index + 1);
        StringBuilder counts = new StringBuilder();
        for (int i = 1; i < row.getChildCount(); i++) {
            counts.append(((TextView) row.getChildAt(i)).getText()).append(i < row.getChildCount() - 1 ? " " : "");
        }
        return counts.toString();
    }

    private void select(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        settle();
    }

    private long setUpParty() {
        start();
        long party = activity.getPartyId();
        task(party, "Invitations", true);
        task(party, "Cake", false);
        // The guests are a female child who is attending, a male adult who replied but is not
        // attending, and a female adult who was not invited.
        guest(party, 0, 0, true, true, true);
        guest(party, 1, 2, true, true, false);
        guest(party, 0, 2, false, false, false);
        CostedEvent hall = new CostedEvent();
        hall.partyId = party;
        hall.name = "Hall";
        hall.costType = CostedEvent.CostType.TOTAL;
        // weights[0] of 10000 and paid of 2500 show as 100.00 and 25.00, so amounts are kept in
        // hundredths; remaining is 10000 - 2500 = 7500, shown as 75.00.
        hall.weights[0] = 10000;
        hall.paid = 2500;
        hall.save(activity);
        navigate(R.id.nav_events);
        navigate(R.id.nav_home);
        return party;
    }

    @Test
    public void homeShowsTasksBudgetAndGuestsOfTheCurrentParty() {
        setUpParty();
        assertEquals("1/2", text(R.id.tasksText));
        assertEquals("Total: 100.00", text(R.id.budgetTotalText));
        assertEquals("Paid: 25.00", text(R.id.budgetSpentText));
        assertEquals("Remaining: 75.00", text(R.id.budgetRemainingText));
        // Row 0 of each table is the all-guests total; gender row 1 is gender 0 and row 2 is
        // gender 1, and age row 3 is age 2, whose declined count is the male who replied without
        // attending.
        assertEquals("3 2 2 1 1", row(R.id.genderTable, 0));
        assertEquals("2 1 1 1 0", row(R.id.genderTable, 1));
        assertEquals("1 1 1 0 1", row(R.id.genderTable, 2));
        assertEquals("3 2 2 1 1", row(R.id.ageTable, 0));
        assertEquals("2 1 1 0 1", row(R.id.ageTable, 3));

        Party barbecue = new Party();
        barbecue.name = "Barbecue";
        barbecue.date = new Date(0);
        barbecue.save(activity);
        task(barbecue.id, "Charcoal", false);
        settle();
        // Position 1 of the party spinner is Barbecue, which then drives the title, the tasks text
        // and the to-do list.
        select(R.id.currentPartySpinner, 1);
        assertEquals("Barbecue", activity.getTitle().toString());
        assertEquals("0/1", text(R.id.tasksText));
        // The age filter leaves the task ratio unchanged.
        select(R.id.agesFilterSpinner, 3);
        assertEquals("0/1", text(R.id.tasksText));
        navigate(R.id.nav_todo_list);
        assertEquals(barbecue.id, activity.getPartyId());
        assertEquals(1, list().getCount());
        assertEquals("Charcoal", ((TextView) list().getChildAt(0).findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void eachFilterNarrowsTheOtherTable() {
        setUpParty();
        // Age filter position 3 keeps only the two adults (age 2) in the gender table, while the
        // age table still counts all three guests.
        select(R.id.agesFilterSpinner, 3);
        assertEquals("2 1 1 0 1", row(R.id.genderTable, 0));
        assertEquals("1 0 0 0 0", row(R.id.genderTable, 1));
        assertEquals("1 1 1 0 1", row(R.id.genderTable, 2));
        assertEquals("3 2 2 1 1", row(R.id.ageTable, 0));

        // Gender filter position 1 keeps the two females in the age table, and the gender table
        // still applies the age filter.
        select(R.id.genderFilterSpinner, 1);
        assertEquals("2 1 1 1 0", row(R.id.ageTable, 0));
        assertEquals("1 1 1 1 0", row(R.id.ageTable, 1));
        assertEquals("1 0 0 0 0", row(R.id.ageTable, 3));
        assertEquals("1 0 0 0 0", row(R.id.genderTable, 1));
    }
}
