/*
 * List fragment backed by a Cursor: a SimpleCursorAdapter shows each row's name column, and the
 * subclass's createLoader() supplies the loader, given the current filter and the excluded
 * selectedIds. Each finished load swaps the adapter's cursor, closes the progress dialog and
 * rebuilds the options menu. Context menu choices edit or delete the long-pressed row by its id.
 */
package com.telnonia.app.list;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.telnonia.app.AppResources;
import com.telnonia.app.Entity;

public abstract class CursorListFragment<T extends Entity> extends BaseListFragment<T, Cursor> implements CursorListCallbacks<T> {

    protected CursorAdapter adapter;

    /**
     * The cursor must contain a "name" column for the header title. Item ids 1 and 2 map to edit
     * and delete in onContextItemSelected().
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
                                           ContextMenu.ContextMenuInfo menuInfo) {
        if (canEdit() || canDelete()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            Cursor cursor = (Cursor)adapter.getItem(info.position);
            menu.setHeaderTitle(cursor.getString(cursor.getColumnIndex("name")));
            if (canEdit()) {
                menu.add(0, 1, 0, AppResources.StringResources.edit);
            }
            if (canDelete()) {
                menu.add(0, 2, 0, AppResources.StringResources.delete);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // Without adapter menu info there is no row to act on.
        if (info == null) {
            return false;
        }

        // Ids other than 1 and 2 are still reported as handled.
        switch (item.getItemId()) {
            case 1:
                showItem(info.id);
                break;
            case 2:
                deleteItem(info.id);
                break;

        }

        return true;
    }

    public CursorAdapter createAdapter(){
        // The adapter starts with no cursor, and rows appear once onLoadFinished() supplies one.
        return new SimpleCursorAdapter(getActivity(), AppResources.LayoutResources.list_item,
                null, new String[]{"name"},
                new int[]{AppResources.ViewIdResources.text1}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader 0, the one this class starts, is created here.
        if (id != 0) {
            return null;
        }

        // Args are null for unfiltered loads from load(), which gives a null filter.
        String filter = null;
        if(args != null) {
            filter = args.getString("filter");
        }

        return createLoader(filter, selectedIds);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 0) {
            // changeCursor() swaps in the new cursor and closes the old one.
            adapter.changeCursor(cursor);
            onCursorLoaded(cursor);

            if (progressDialog != null && progressDialog.isShowing()) {
                dismissProgress();
            }
        }

        // Rebuilding the menu lets onPrepareOptionsMenu show or hide delete according to whether
        // the list is now empty.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == 0) {
            if (progressDialog != null && progressDialog.isShowing()) {
                dismissProgress();
            }

            // The adapter drops its cursor so it no longer holds the one the loader has released.
            adapter.changeCursor(null);
        }
    }

    /**
     * Hook for subclasses, called after each new cursor is in the adapter.
     */
    public void onCursorLoaded(Cursor data) {

    }

    @Override
    protected void setupAdapter() {
        adapter = createAdapter();
        setListAdapter(adapter);
    }
}
