package com.telnonia.app.event.party;

import android.content.Context;

import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.db.dao.TableDao;

public class Item extends Event {

    public String label;
    public int position;


    public long timestamp;
    public long sortKey;

    public boolean checked;

    public boolean paidFlag;

    public boolean deleted;

    public int quantity;

    public String note;



    @Override
    protected TableDao getTable() {
        return GuestDao.INSTANCE;
    }

    @Override
    public void delete(Context ctx) {
        super.delete(ctx);
        // Totals are recomputed after the change so the budget entry reflects this row's add or
        // removal; rowId is passed as the party id.
        Summary.updateTotals(ctx, rowId);
    }

    @Override
    public void save(Context ctx) {
        super.save(ctx);
        Summary.updateTotals(ctx, rowId);
    }
}
