/*
 * Per-table operations a content provider delegates to: update, delete, insert and query on an
 * open database, plus the table's name and its content, per-row and notification URIs.
 * CursorLoaderFactory builds its loaders on getContentUri().
 */
package com.telnonia.app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public interface TableHandler {
    int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs);
    int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs);
    long insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values);
    Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    Uri getUriForId(Long id);
    String getTableName();
    Uri getContentUri();
    Uri getNotifyUri();
}
