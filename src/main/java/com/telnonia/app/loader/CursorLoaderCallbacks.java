/*
 * Per-listener cursor loader hooks that DataSource forwards LoaderManager events to; DataSource
 * treats a null from createLoader as declining that id.
 */
package com.telnonia.app.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

public interface CursorLoaderCallbacks {
    public Loader<Cursor> createLoader(int id, Bundle args);
    public void onLoadFinished(Loader<Cursor> loader, Cursor data);
    public void onLoaderReset(Loader<Cursor> loader);
}
