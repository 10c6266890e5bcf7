/*
 * Adds a cursor loader factory to the list callbacks, taking the filter text (null when there is
 * none) and the ids to exclude.
 */
package com.telnonia.app.list;

import android.database.Cursor;
import android.support.v4.content.Loader;

import com.telnonia.app.Entity;

public interface CursorListCallbacks<T extends Entity> extends ListCallbacks<T> {
    Loader<Cursor> createLoader(String filter, long[] excludedIds);
}
