package com.telnonia.app.provider;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.List;

public class CursorLoaderFactory implements DataColumns {

    /**
     * Builds the WHERE clause from "1=1" so every optional part can be appended as " AND …". The
     * sort order defaults to "name". A customSelection comes first, joined by " AND ".
     */
    public static Loader<Cursor> createCursorLoader(final Context context, final TableHandler handler, String[] projection, String columnPrefix, String filter, String customSelection, String sortBy, long[] selection, String extraSelection) {
        String defaultSortBy = "name";
        if (sortBy == null) {
            sortBy = defaultSortBy;
        }

        String customSelectionPrefix = "";
        if (customSelection != null) {
            customSelectionPrefix = customSelection + " AND ";
        }

        String selectionPrefix = "";
        if (columnPrefix != null) {
            selectionPrefix = columnPrefix;
        }

        String whereCondition = customSelectionPrefix + "1=1";
        List<String> whereValues = new ArrayList<String>();

        if (filter != null && !"".equals(filter)) {
            whereCondition += " AND (" + selectionPrefix + "name LIKE ?) ";
            // The filter is passed as a bound argument wrapped in %…%, so "ab" matches "%ab%".
            whereValues.add(String.format("%%%s%%", filter));
        }

        if (selection != null) {
            // The ids are inlined as numbers. With ids {3,7} this gives "_id NOT IN (3,7) ", and with
            // none "_id NOT IN () ", which SQLite takes as excluding nothing.
            whereCondition += " AND " + selectionPrefix + "_id NOT IN (";

            for (long selectedId : selection) {
                whereCondition += selectedId + ",";
            }

            if (selection.length > 0) {
                whereCondition = whereCondition.substring(0, whereCondition.length() - 1);
            }
            whereCondition += ") ";
        }

        if (extraSelection != null) {
            // Appended raw, so it must begin with its own " AND ".
            whereCondition += extraSelection;
        }

        String[] selectionArgs = null;
        if (whereValues.size() > 0) {
            selectionArgs = whereValues.toArray(new String[whereValues.size()]);
        }

        return new CursorLoader(context,
                handler.getContentUri(),
                projection,
                whereCondition,
                selectionArgs,
                sortBy);
    }
}
