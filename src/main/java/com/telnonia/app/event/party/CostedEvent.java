/*
 * A budget entry stored through BudgetDao. Its cost comes from the weights array, read according
 * to costType, with attendee counts split by two genders and four age groups. costOf does the
 * pricing, and CostType maps each mode to and from the integer stored for it.
 */
package com.telnonia.app.event.party;

import com.telnonia.app.event.db.dao.BudgetDao;
import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.db.dao.TableDao;

public class CostedEvent extends Event {

    public CostType costType;
    public int internalId;

    public int paid;

    /**
     * This class saves standard values for: total = [0],    persons[0,1][0,1,2,3]
     */
    @SuppressWarnings("FieldCanBeLocal")
    public int[] weights = new int[8];


    @Override
    protected TableDao getTable() {
        return BudgetDao.INSTANCE;
    }

    /**
     * Returns a sum of weight times head count, except TOTAL, which ignores attendees. Example for
     * PER_AGE: weights 5,3,0,0, three attendees in age group 0 and four in age group 1 give 5*3 +
     * 3*4 = 27. PER_GENDER_AGE uses weight index 2*age+gender.
     */
    public int costOf(GuestDao.GuestAgeCounts attendees) {
        switch (costType) {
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
        throw new RuntimeException("Unexpected cost type: " + costType);
    }

    public enum CostType {
        TOTAL(0), PER_GENDER(1), PER_AGE(2), PER_GENDER_AGE(3);

        private int value;

        CostType(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null when no constant has the given value.
         */
        public static CostType fromValue(int val) {
            for (CostType type : CostType.values()) {
                if (type.value == val)
                    return type;
            }
            return null;
        }
    }
}
