/*
 * Shared helpers for tests of the task, shopping and budget list screens. Each helper reads or
 * drives the fragment in R.id.first_fragment of the inherited activity, settling after every click
 * or selection so that the next read sees the updated views. guests() and shoppingRow() go to the
 * data layer directly: one seeds guests of the current party, the other reads a budget row back
 * through BudgetDao.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnonia.app.AppResources;
import com.telnonia.app.event.db.dao.BudgetDao;
import com.telnonia.app.event.party.CostedEvent;
import com.telnonia.app.event.party.Guest;

import org.robolectric.shadows.ShadowAlertDialog;

/** User steps on the task, shopping and budget screens. */
public abstract class ListScreenTestCase extends AppTestCase {

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment);
    }

    /** Text of a view in a list row, or on the screen (row -1). */
    String text(int row, int id) {
        // A negative row reads from the whole screen instead of a list row; the row index counts
        // visible list children, not adapter positions.
        return ((TextView) (row < 0 ? screen().getView() : list().getChildAt(row)).findViewById(id)).getText().toString();
    }

    /** The three totals under the list. */
    String footer() {
        ViewGroup root = (ViewGroup) screen().getView();
        // The totals bar is taken to be the last child of the fragment's root view, with the three
        // totals as its first three children, so a layout change there breaks this helper.
        ViewGroup bar = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        return ((TextView) bar.getChildAt(0)).getText() + " " + ((TextView) bar.getChildAt(1)).getText() + " "
                + ((TextView) bar.getChildAt(2)).getText();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        settle();
    }

    void add() {
        menu(AppResources.ViewIdResources.itemAdd);
    }

    void open(int row) {
        // Passes the row's view, position and id, as a real tap would.
        list().performItemClick(list().getChildAt(row), row, list().getItemIdAtPosition(row));
        settle();
    }

    /** Picks a spinner entry; returns how many lines of the panel show. */
    int pick(int spinner, int position, int panel) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        settle();
        ViewGroup lines = activity.findViewById(panel);
        int shown = 0;
        for (int i = 0; i < lines.getChildCount(); i++) {
            shown += lines.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    EditText line(int panel, int edit, int i) {
        // Finds the edit field inside the panel's i-th child.
        return ((ViewGroup) activity.findViewById(panel)).getChildAt(i).findViewById(edit);
    }

    void lines(int panel, int edit, String... values) {
        // Fills lines from the top; lines beyond the given values keep their text.
        for (int i = 0; i < values.length; i++) {
            line(panel, edit, i).setText(values[i]);
        }
    }

    void longPressDelete(int row) {
        longPress(row, "Delete");
    }

    void assertDialog(int message) {
        // Checks the latest alert's message, then dismisses that alert so a later dialog check
        // does not find it again.
        assertEquals(activity.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestDialog().dismiss();
    }

    /** gender, age, attending: two women, a female teenager and a boy; a male senior declined. */
    void guests() {
        // Only attending is set; the invitation and reply flags keep their defaults.
        for (int[] g : new int[][]{{0, 2, 1}, {0, 2, 1}, {0, 1, 1}, {1, 0, 1}, {1, 3, 0}}) {
            Guest guest = new Guest();
            guest.partyId = activity.getPartyId();
            guest.name = "Guest";
            guest.gender = g[0];
            guest.age = g[1];
            guest.attending = g[2] == 1;
            guest.save(activity);
        }
    }

    /** "cost/paid" of the party's "Shopping List" budget row. */
    String shoppingRow(long party) {
        try (Cursor cursor = activity.getContentResolver().query(BudgetDao.INSTANCE.getContentUri(), null,
                "partyID=? AND internal_Id=1", new String[]{Long.toString(party)}, null)) {
            cursor.moveToFirst();
            CostedEvent row = BudgetDao.INSTANCE.readBudget(cursor);
            return row.weights[0] + "/" + row.paid;
        }
    }
}
