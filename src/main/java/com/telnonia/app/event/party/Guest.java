/*
 * A party guest stored through GuestDao. Each save or delete also refreshes the party's shopping
 * list totals through ShoppingItem.updateTotals.
 */
package com.telnonia.app.event.party;

import android.content.Context;

import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.db.dao.TableDao;

public class Guest extends Event {

    public String lookupKey;
    public int age;


    public long contactId;
    public long invitationId;

    public boolean invitationSent;

    public boolean rsvp;

    public boolean attending;

    public int gender;

    public String email;



    @Override
    protected TableDao getTable() {
        return GuestDao.INSTANCE;
    }

    @Override
    public void delete(Context ctx) {
        super.delete(ctx);
        // Totals are recomputed after the change so the budget entry reflects this row's add or
        // removal.
        ShoppingItem.updateTotals(ctx, partyId);
    }

    @Override
    public void save(Context ctx) {
        // The row is written first, so the recount that follows reads the stored state.
        super.save(ctx);
        ShoppingItem.updateTotals(ctx, partyId);
    }
}
