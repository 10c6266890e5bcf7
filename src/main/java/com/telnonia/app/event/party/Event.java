package com.telnonia.app.event.party;

import android.content.Context;

import com.telnonia.app.Entity;
import com.telnonia.app.event.db.dao.TableDao;

/**
 * Base class of the stored entities; the table returned by {@link #getTable()} handles
 * their storage.
 */
public abstract class Event extends Entity {

    public long partyId;


    public String name;




    public String notes;

    protected abstract TableDao getTable();

    /**
     * Removes this entity from db by its id.
     */
    @Override
    public void delete(Context ctx) {
        // Deletes by id only; subclasses that keep derived totals call this first and then
        // recompute.
        getTable().deleteById(ctx, id);
    }

    /**
     * Saves the field data
     */
    @Override
    public void save(Context ctx) {
        // An id above zero means the row already exists and is updated; otherwise it is inserted
        // and the new id is stored, so a second save updates instead of inserting again.
        if(id > 0)
            getTable().updateEntity(ctx, id, this);
        else
            id = getTable().insertEntity(ctx, this);
    }

    @Override
    public String toString() {
        return name;
    }
}
