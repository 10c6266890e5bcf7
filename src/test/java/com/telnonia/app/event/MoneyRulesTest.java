/*
 * Checks the money rules from three sides: the guest weighting that budget costs and shopping
 * quantities share, the bought and total sums each party's shopping-list budget row holds, and the
 * range filters on the quantity and price fields. The guest-based tests call start() and then
 * guests(), so the current party has guests to count before any sum is checked. The range-filter
 * test needs no activity; it calls each InputFilter directly.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.InputFilter;
import android.text.SpannedString;

import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.party.CostedEvent;
import com.telnonia.app.event.party.Party;
import com.telnonia.app.event.party.ShoppingItem;
import com.telnonia.app.filter.DoubleRangeFilter;
import com.telnonia.app.filter.IntRangeFilter;

import org.junit.Test;

import java.util.Date;

/** Rules under the shopping list and the budget: weighting by attending guests, the shopping totals, input ranges. */
public class MoneyRulesTest extends ListScreenTestCase {

    @Test
    public void costsAndQuantitiesWeighTheAttendingGuestsByType() {
        start();
        guests();
        // The per-age-and-gender attendee counts of the current party; both the cost and the
        // quantity are computed from this one result.
        GuestDao.GuestAgeCounts counts = GuestDao.INSTANCE.countAttendeesByAge(activity, activity.getPartyId());
        // Each slot's weight is a different power of ten, so each slot's count shows up as its own
        // decimal digit of the result. For type 2, for example, 211 reads as 2 in the third slot,
        // 1 in the second and 1 in the first.
        int[] weights = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000};
        // 3 female (teenager, 2 adults) and 1 male (child); by gender and age: girl 0, boy 1, ...
        int[] expected = {1, 3 + 10, 1 + 10 + 2 * 100, 10 + 100 + 2 * 10000};
        // Types 0 to 3 are the same for costs and items, so one loop checks that both classes
        // weigh the counts in the same way.
        for (int type = 0; type < 4; type++) {
            CostedEvent cost = new CostedEvent();
            cost.costType = CostedEvent.CostType.fromValue(type);
            cost.weights = weights;
            ShoppingItem item = new ShoppingItem();
            item.quantityType = ShoppingItem.QuantityType.fromValue(type);
            item.weights = weights;
            assertEquals(expected[type], cost.costOf(counts));
            assertEquals(expected[type], item.totalOf(counts));
        }
    }

    /**
     * Saves an item for any party; the quantities go into the first weights slots in order, so one
     * value fills slot 0 and two values fill slots 0 and 1.
     */
    private ShoppingItem item(long party, boolean bought, int price, int type, int... quantities) {
        ShoppingItem item = new ShoppingItem();
        item.partyId = party;
        item.name = "Guest";
        item.done = bought;
        item.price = price;
        item.quantityType = ShoppingItem.QuantityType.fromValue(type);
        System.arraycopy(quantities, 0, item.weights, 0, quantities.length);
        item.save(activity);
        return item;
    }

    @Test
    public void updateTotalsWritesThePricedQuantitiesOfOnePartyToItsShoppingListRow() {
        start();
        guests();
        long party = activity.getPartyId();
        Party other = new Party();
        other.name = "Other";
        other.date = new Date();
        other.save(activity);

        // A bought item of type 0 with price 150 and quantity 2 adds 300 to both the total and the
        // bought sum.
        item(party, true, 150, 0, 2);
        // Cake is type 1 and not bought, with 1 per female and 2 per male: 3×1 + 1×2 = 5, and 5 ×
        // 200 = 1000 goes only into the total.
        ShoppingItem cake = item(party, false, 200, 1, 1, 2);
        // An item of another party must not count here: 5 × 999 = 4995, both total and bought, on
        // that party's row only.
        item(other.id, true, 999, 0, 5);
        // The row reads total/bought, so 1300/300 here.
        assertEquals((300 + 5 * 200) + "/300", shoppingRow(party));
        assertEquals("4995/4995", shoppingRow(other.id));
        // Deleting an item takes its 1000 back out of the party's total.
        cake.delete(activity);
        assertEquals("300/300", shoppingRow(party));
    }

    private CharSequence typed(InputFilter filter, String before, String typed) {
        return typed(filter, before, typed, before.length(), before.length());
    }

    /** Types over before's span from start to end, where the cursor or selection is. */
    private CharSequence typed(InputFilter filter, String before, String typed, int start, int end) {
        // Per the InputFilter contract, a null result keeps the typed text and an empty string
        // drops it. The filter is given the text before the change and the span it replaces, so
        // the value it checks is the text that would result.
        return filter.filter(typed, 0, typed.length(), new SpannedString(before), start, end);
    }

    @Test
    public void rangeFiltersKeepOnlyNumbersWithinTheirBounds() {
        InputFilter quantity = new IntRangeFilter(0, 99999);
        // 9999 plus 9 gives 99999, which equals the maximum and is kept.
        assertNull(typed(quantity, "9999", "9"));
        // 999990 exceeds 99999 and is dropped.
        assertEquals("", typed(quantity, "99999", "0"));
        assertEquals("", typed(quantity, "", "-"));
        // An integer filter drops a decimal point.
        assertEquals("", typed(quantity, "1", "."));
        InputFilter price = new DoubleRangeFilter(0, 9999999);
        // 12.5 lies within the price range and is kept.
        assertNull(typed(price, "12", ".5"));
        assertNull(typed(price, "999999", "9"));
        // 9999999.1 is just above the maximum and is dropped.
        assertEquals("", typed(price, "9999999", ".1"));
        assertEquals("", typed(price, "", "."));

        // Typed at the cursor or over a selection, not appended.
        assertEquals("", typed(new IntRangeFilter(0, 150), "12", "3", 0, 0));
        // Replacing the first two nines with 1 leaves 1999, which is kept.
        assertNull(typed(quantity, "99999", "1", 0, 2));
        // Inserted before "1.5", the digits make 99999991.5, which exceeds the maximum.
        assertEquals("", typed(price, "1.5", "9999999", 0, 0));
        assertNull(typed(price, "9999999", "1", 0, 7));
        // A minus sign below zero, and a first digit below the minimum, can be typed.
        assertNull(typed(new IntRangeFilter(-10, 10), "", "-"));
        // "-1" is outside -10..-5, but it can still grow into -10, so it is kept.
        assertNull(typed(new DoubleRangeFilter(-10, -5), "-", "1"));
        // A lone 2 is below 10 but can become 20, so it is kept.
        assertNull(typed(new DoubleRangeFilter(10, 100), "", "2"));
        // A minus sign is dropped when the minimum is not below zero.
        assertEquals("", typed(new IntRangeFilter(10, 100), "", "-"));
    }

    @Test
    public void unsavedQuantitiesAndCostsSurviveRecreation() {
        start();
        guests();
        // Opens the shopping list editor and sets quantity type 1, which shows two quantity lines,
        // then recreates before anything is saved.
        navigate(R.id.nav_shopping_list);
        add();
        pick(R.id.quantityTypeSpinner, 1, R.id.quantitiesPanel);
        lines(R.id.quantitiesPanel, R.id.quantityEdit, "1", "2");
        activity = controller.recreate().get();
        settle();
        assertEquals("1 2", line(R.id.quantitiesPanel, R.id.quantityEdit, 0).getText() + " "
                + line(R.id.quantitiesPanel, R.id.quantityEdit, 1).getText());
        // Leaves the shopping editor without saving before moving on to the budget.
        menu(R.id.itemCancel);

        navigate(R.id.nav_budget);
        add();
        pick(R.id.costTypeSpinner, 1, R.id.costsPanel);
        lines(R.id.costsPanel, R.id.costEdit, "10", "5");
        activity = controller.recreate().get();
        settle();
        // The shown total uses the cost lines typed before recreation: 3 females × 10 + 1 male × 5
        // = 35.0.
        assertEquals("35.0", text(-1, R.id.totalCostText));
    }
}
