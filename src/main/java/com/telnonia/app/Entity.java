package com.telnonia.app;

import android.content.Context;

import java.io.Serializable;

/**
 * A stored row; an id of 0 or below means it is not saved yet.
 */
public abstract class Entity implements Serializable {
    public long id;

    /**
     * Subclasses that keep totals recompute them after calling the base save.
     */
    public abstract void save(Context context);

    public abstract void delete(Context context);
}
