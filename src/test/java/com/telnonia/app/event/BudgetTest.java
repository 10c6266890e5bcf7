/*
 * Checks the budget screen of the current party: the shopping list row cannot be opened or
 * deleted, entries of the four cost types sum into per-row and footer totals, a too-large total is
 * refused, and editing or deleting an entry updates the footer.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.telnonia.app.event.fragment.BudgetFragment;

import org.junit.Test;

/** The budget of the current party. */
public class BudgetTest extends ListScreenTestCase {

    /**
     * Adds one entry: picks the cost type, checks the number of cost lines it shows, fills those
     * lines, checks the total, then saves.
     */
    private void entry(String name, String paid, int costType, int lines, String total, String... costs) {
        add();
        type(R.id.nameEdit, name);
        type(R.id.paidEdit, paid);
        assertEquals(lines, pick(R.id.costTypeSpinner, costType, R.id.costsPanel));
        lines(R.id.costsPanel, R.id.costEdit, costs);
        assertEquals(total, text(-1, R.id.totalCostText));
        menu(R.id.itemSave);
    }

    /**
     * Each row as "name cost" on its own line, followed by the footer text.
     */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            rows.append(text(i, R.id.name)).append(' ').append(text(i, R.id.costText)).append('\n');
        }
        return rows + footer();
    }

    @Test
    public void entriesOfEachCostTypeTotalsAndTheShoppingListRow() {
        start();
        guests();
        navigate(R.id.nav_budget);
        // Before any entry the only row is the shopping list row at position 0; opening or
        // deleting it just shows the shopping message, and the budget screen stays.
        open(0);
        assertDialog(R.string.budget_shopping_message);
        assertTrue(screen() instanceof BudgetFragment);
        longPressDelete(0);
        assertDialog(R.string.budget_shopping_message);

        // Cost type 0 has one line; Hall pays 50 of 120.5, so its row later shows to pay 120.50 −
        // 50.00 = 70.50.
        entry("Hall", "50", 0, 1, "120.5", "120.5");
        // Types 1, 2 and 3 show 2, 4 and 8 cost lines; the expected totals are checked exactly as
        // the screen shows them.
        entry("Food", "", 1, 2, "35.0", "10", "5");
        entry("Drinks", "", 2, 4, "9.0", "1", "2", "3", "4");
        entry("Gifts", "", 3, 8, "15.0", "1", "2", "3", "4", "5", "6", "7", "8");
        // Rows sort by name with the shopping list row among them; footer total 9 + 35 + 15 +
        // 120.5 = 179.50, paid 50.00, remaining 129.50.
        assertEquals("Drinks 9.00 (to pay: 9.00)\nFood 35.00 (to pay: 35.00)\nGifts 15.00 (to pay: 15.00)\n"
                + "Hall 120.50 (to pay: 70.50)\nShopping List 0.00 (to pay: 0.00)\n"
                + "Total: 179.50 Paid: 50.00 Remaining: 129.50", rows());

        // Two lines of 20000000 show a total of "-5899346.0", and saving it brings up the cost
        // minimum message instead.
        entry("Huge", "", 1, 2, "-5899346.0", "20000000", "20000000");
        assertDialog(R.string.cost_min_message);
        // Switching back to type 0 leaves one line, so the total shows the first line's 20000000
        // as "2.0E7".
        assertEquals(1, pick(R.id.costTypeSpinner, 0, R.id.costsPanel));
        assertEquals("2.0E7", text(-1, R.id.totalCostText));
        // Cancelling drops the refused entry, leaving the four entries plus the shopping list row.
        menu(R.id.itemCancel);
        assertEquals(5, list().getCount());

        // Position 3 is Hall in name order (Drinks, Food, Gifts, Hall); its editor shows the saved
        // paid 50.0 and total 120.5.
        open(3);
        assertEquals("Hall 50.0 120.5", text(-1, R.id.nameEdit) + " " + text(-1, R.id.paidEdit) + " " + text(-1, R.id.totalCostText));
        // Paying the full 120.5 brings Hall's to pay down to 0.00.
        type(R.id.paidEdit, "120.5");
        menu(R.id.itemSave);
        // Row 1 is Food; the delete only happens after the positive button.
        longPressDelete(1);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Without Food: 9 + 15 + 120.5 = 144.50 total, 120.50 paid, 144.50 − 120.50 = 24.00
        // remaining.
        assertEquals("Drinks 9.00 (to pay: 9.00)\nGifts 15.00 (to pay: 15.00)\n"
                + "Hall 120.50 (to pay: 0.00)\nShopping List 0.00 (to pay: 0.00)\n"
                + "Total: 144.50 Paid: 120.50 Remaining: 24.00", rows());
    }
}
