/*
 * A party entity stored through PartyDao, with location, date and flags. A first save sends one
 * batch to the content provider authority; later saves update through Event.save. Delete removes
 * the budget, shopping, task and guest rows that carry the party's id, then the party row. It also
 * clears the stored default party preference when that preference names this party.
 */
package com.telnonia.app.event.party;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.telnonia.app.event.db.dao.BudgetDao;
import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.db.dao.ShoppingDao;
import com.telnonia.app.event.db.dao.TableDao;
import com.telnonia.app.event.db.dao.TaskDao;

import java.util.ArrayList;
import java.util.Date;

/**
 * A party; inserting a new one also creates its shopping list budget entry.
 */
public class Party extends Event {

    public String location;

    public Date date;

    public boolean enabled = true;
    public boolean hasTime;

    @Override
    protected TableDao getTable() {
        return PartyDao.INSTANCE;
    }

    @Override
    public void save(Context context) {
        // An id above zero means the row already exists, so only an update is needed.
        if(id > 0)
            super.save(context);
        else {
            ArrayList<ContentProviderOperation> ops= new ArrayList<>();

            ops.add(ContentProviderOperation.newInsert(getTable().getContentUri()).withValues(PartyDao.INSTANCE.toValues(Party.this)).build());


            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(BudgetDao.INSTANCE.getContentUri());
            // Back reference 0 fills partyID with the id from the first operation's result, which
            // is the party insert. This ties the budget row to the new party within the same
            // batch.
            builder.withValueBackReference("partyID", 0);
            builder.withValue("name", "Shopping List");
            // internal_Id 1 marks this entry as the shopping list row that ShoppingItem.updateTotals
            // writes to.
            builder.withValue("internal_Id", 1);
            // With the TOTAL cost type, costOf returns the first weight unchanged, whatever the
            // attendees.
            builder.withValue("cost_type", CostedEvent.CostType.TOTAL.getValue());
            ops.add(builder.build());

            try {
                ContentProviderResult[] results = context.getContentResolver().applyBatch("com.telnonia.app.event", ops);
                // The party's id is read from the URI of the first result; the budget row's id is
                // not kept.
                id = getTable().getIdFromUri(results[0].uri);
            } catch (RemoteException e) {
                // Both failure kinds are rethrown unchecked, so id keeps its previous unsaved
                // value when the batch fails.
                throw new RuntimeException(e.getMessage(), e);
            } catch (OperationApplicationException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    /**
     * Removes this party and all its dependent rows from db,
     * and removes it as default, for the overall selected currentParty process
     */
    @Override
    public void delete(Context context) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newDelete(BudgetDao.INSTANCE.getContentUri())
                .withSelection("partyID=?", new String[]{String.valueOf(id)}).build());

        ops.add(ContentProviderOperation.newDelete(ShoppingDao.INSTANCE.getContentUri())
                .withSelection("partyID=?", new String[]{String.valueOf(id)}).build());

        ops.add(ContentProviderOperation.newDelete(TaskDao.INSTANCE.getContentUri())
                .withSelection("partyID=?", new String[]{String.valueOf(id)}).build());

        ops.add(ContentProviderOperation.newDelete(GuestDao.INSTANCE.getContentUri())
                .withSelection("partyID=?", new String[]{String.valueOf(id)}).build());

        ops.add(ContentProviderOperation.newDelete(PartyDao.INSTANCE.getContentUri())
                .withSelection("_id=?", new String[]{String.valueOf(id)}).build());
        try {
            context.getContentResolver().applyBatch("com.telnonia.app.event",  ops);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference is cleared only after the batch returns without an exception.
            if (id == prefs.getLong("party", 0))
                prefs.edit().remove("party").commit();
        } catch (RemoteException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (OperationApplicationException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
