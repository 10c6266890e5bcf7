/*
 * Adds shopping items of all four quantity types for a party with guests and checks each row's
 * multiplier, price and total, the footer sums, and the budget row kept in cents as total/bought.
 * It then checks an item with no quantities, ticking an item as bought, row reuse while the list
 * is disabled, editing a price and deleting an item.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.telnonia.app.list.ListCallbacks;

import org.junit.Test;

/** The shopping list of the current party and its "Shopping List" budget row. */
public class ShoppingTest extends ListScreenTestCase {

    /**
     * Adds and saves one item; pick returns the number of quantity lines the chosen type shows,
     * which is 1, 2, 4 and 8 for types 0 to 3.
     */
    private void item(String name, String price, int quantityType, int lines, String... quantities) {
        add();
        type(R.id.nameEdit, name);
        type(R.id.priceEdit, price);
        assertEquals(lines, pick(R.id.quantityTypeSpinner, quantityType, R.id.quantitiesPanel));
        lines(R.id.quantitiesPanel, R.id.quantityEdit, quantities);
        menu(R.id.itemSave);
    }

    /** name, multiplier, price and line total of a row */
    private String row(int row) {
        return text(row, R.id.name) + " " + text(row, R.id.quantityText) + " " + text(row, R.id.priceText) + " "
                + text(row, R.id.totalText);
    }

    @Test
    public void itemsOfEachQuantityTypeTheirTotalsAndTheBudgetRow() {
        start();
        guests();
        long party = activity.getPartyId();
        navigate(R.id.nav_shopping_list);
        // Cola: 3 × 1.5 = 4.5.
        item("Cola", "1.5", 0, 1, "3");
        // Cake: 3 females × 1 + 1 male × 2 = 5, and 5 × 2 = 10.
        item("Cake", "2", 1, 2, "1", "2");
        // Chips by age: 1 child × 1 + 1 teenager × 2 + 2 adults × 3 = 9, and 9 × 0.5 = 4.5.
        item("Chips", "0.5", 2, 4, "1", "2", "3", "4");
        // Wine by gender and age: the boy × 2 + the teenage girl × 3 + 2 women × 5 = 15, and 15 ×
        // 10 = 150.
        item("Wine", "10", 3, 8, "1", "2", "3", "4", "5", "6", "7", "8");
        // The rows come back in name order, not in the order they were added.
        assertEquals("Cake 5 2.0 10.0", row(0));
        assertEquals("Chips 9 0.5 4.5", row(1));
        assertEquals("Cola 3 1.5 4.5", row(2));
        assertEquals("Wine 15 10.0 150.0", row(3));
        assertEquals("Total: 169.00 Bought: 0.00 To buy: 169.00", footer());
        // The budget row stores cents: 169.00 in total and nothing bought yet.
        assertEquals("16900/0", shoppingRow(party));

        // A type-3 item with all quantities empty cannot be saved; a dialog is shown and
        // cancelling adds no row.
        item("Nothing", "1", 3, 8);
        assertDialog(R.string.quantity_min_message);
        menu(R.id.itemCancel);
        assertEquals(4, list().getCount());

        ((CheckBox) list().getChildAt(2).findViewById(R.id.done)).performClick();
        settle();
        assertEquals("Total: 169.00 Bought: 4.50 To buy: 164.50", footer());
        assertEquals("16900/450", shoppingRow(party));
        // While the list is disabled, a row rebound to another item shows that item's state.
        ((ListCallbacks) screen()).disableList();
        // A view is created for Cake, which is not bought, and then rebound to Cola, which is
        // bought; the checkbox must show Cola's state.
        View row = list().getAdapter().getView(0, null, list());
        list().getAdapter().getView(2, row, list());
        assertTrue(((CheckBox) row.findViewById(R.id.done)).isChecked());
        ((ListCallbacks) screen()).enableList();

        // Opening Cake shows its saved name, price and two quantity lines.
        list().getChildAt(0).performClick();
        settle();
        assertEquals("Cake 2.0", text(-1, R.id.nameEdit) + " " + text(-1, R.id.priceEdit));
        assertEquals(2, pick(R.id.quantityTypeSpinner, 1, R.id.quantitiesPanel));
        type(R.id.priceEdit, "3");
        menu(R.id.itemSave);
        // The price changes from 2 to 3, so 5 × 3 = 15 and the total rises by 5.00 to 17400 cents.
        assertEquals("Cake 5 3.0 15.0", row(0));
        assertEquals("17400/450", shoppingRow(party));

        // Deleting Wine removes its 150.00 from the total, leaving 2400.
        longPressDelete(3);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, list().getCount());
        assertEquals("2400/450", shoppingRow(party));
    }
}
