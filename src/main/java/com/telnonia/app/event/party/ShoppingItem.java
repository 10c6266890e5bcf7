/*
 * A shopping list item stored through ShoppingDao. Its total comes from its weights and quantity
 * type, measured against the party's attendee counts. Each save or delete re-runs updateTotals,
 * which sums every item of the party into the cost and paid columns of the party's shopping list
 * budget row. totalOf mirrors CostedEvent.costOf and uses the same weights layout.
 */
package com.telnonia.app.event.party;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnonia.app.event.db.dao.BudgetDao;
import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.db.dao.ShoppingDao;
import com.telnonia.app.event.db.dao.TableDao;

public class ShoppingItem extends Event {

    public QuantityType quantityType;
    public int price;

    public boolean done;

    public String unit = "pcs.";

    /**
     * This class saves standard values for: total = [0],    persons[0,1][0,1,2,3]
     */
    public int[] weights = new int[8];

    @Override
    protected TableDao getTable() {
        return ShoppingDao.INSTANCE;
    }

    /**
     * Recomputes the cost and paid totals of the party's shopping list budget entry.
     */
    public static void updateTotals(Context context, long party) {
        // Attendee counts are fetched once and reused for every item in the loop.
        final GuestDao.GuestAgeCounts attendees = GuestDao.INSTANCE.countAttendeesByAge(context, party);
        Cursor cursor = context.getContentResolver().query(ShoppingDao.INSTANCE.getContentUri(), null, "partyID=?", new String[]{Long.toString(party)}, null);
        int paid = 0;
        int costs = 0;
        try {
            // With no items the loop is skipped and both totals are written as 0.
            while(cursor.moveToNext()) {
                ShoppingItem item = ShoppingDao.INSTANCE.readItem(cursor);
                int total = item.totalOf(attendees);
                // Cost per row is quantity times total. Example: quantity 2, TOTAL weight 15 gives
                // 30; if done it also adds 30 to paid.
                costs += item.price * total;
                if (item.done)
                    paid += item.price * total;
            }
        } finally {
            // Closed in finally, so an exception while reading an item does not leave the cursor
            // open.
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("paid", paid);
        values.put("cost1", costs);
        // Only the row with internal_Id 1 for this party is updated. If no such row exists, the
        // update changes nothing and raises no error.
        context.getContentResolver().update(BudgetDao.INSTANCE.getContentUri(), values, "partyID=? AND internal_Id=1", new String[]{Long.toString(party)});

    }

    /**
     * Example for PER_GENDER: weights 2 and 1, three guests of gender 0 and four of gender 1 give
     * 2*3 + 1*4 = 10. In PER_GENDER_AGE the weight index is 2*age+gender, so weights[5] pairs with
     * gender 1 in age group 2.
     */
    public int totalOf(GuestDao.GuestAgeCounts attendees) {
        switch (quantityType) {
            case TOTAL:
                return weights[0];
            case PER_GENDER:
                return weights[0] * (attendees.gender0Age0 + attendees.gender0Age1 + attendees.gender0Age2 + attendees.gender0Age3) +
                        weights[1] * (attendees.gender1Age0 + attendees.gender1Age1 + attendees.gender1Age2 + attendees.gender1Age3);
            case PER_AGE:
                return weights[0] * (attendees.gender0Age0 + attendees.gender1Age0) +
                        weights[1] * (attendees.gender0Age1 + attendees.gender1Age1) +
                        weights[2] * (attendees.gender0Age2 + attendees.gender1Age2) +
                        weights[3] * (attendees.gender0Age3 + attendees.gender1Age3);
            case PER_GENDER_AGE:
                return weights[0] * attendees.gender0Age0 + weights[1] * attendees.gender1Age0 +
                        weights[2] * attendees.gender0Age1 + weights[3] * attendees.gender1Age1 +
                        weights[4] * attendees.gender0Age2 + weights[5] * attendees.gender1Age2 +
                        weights[6] * attendees.gender0Age3 + weights[7] * attendees.gender1Age3;
        }
        throw new RuntimeException("Unexpected quantity type: " + quantityType);
    }

    @Override
    public void delete(Context ctx) {
        super.delete(ctx);
        updateTotals(ctx, partyId);
    }

    @Override
    public void save(Context ctx) {
        // updateTotals runs after the write, so the new or changed item is included in the sums.
        super.save(ctx);
        updateTotals(ctx, partyId);
    }

    public enum QuantityType {
        TOTAL(0), PER_GENDER(1), PER_AGE(2), PER_GENDER_AGE(3);

        private int value;

        QuantityType(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for a value that matches no constant, such as 4.
         */
        public static QuantityType fromValue(int val) {
            for (QuantityType type : QuantityType.values()) {
                if (type.value == val)
                    return type;
            }
            return null;
        }
    }

}
