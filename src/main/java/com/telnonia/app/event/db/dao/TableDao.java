/*
 * Base class for the per-table DAOs, with two halves. The Context methods build a content URI from
 * getTableName and go through the ContentResolver, using toValues to turn entities into
 * ContentValues and fromCursor to turn rows back into entities. The TableHandler methods run the
 * same operations directly on a given SQLiteDatabase, using getDatabaseTableName.
 */
package com.telnonia.app.event.db.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.telnonia.app.Entity;
import com.telnonia.app.event.db.EventTable;
import com.telnonia.app.provider.TableHandler;

public abstract class TableDao<T extends Entity> implements TableHandler, EventTable {

	@Override
	public Uri getContentUri() {
		return Uri.parse(String.format("content://com.telnonia.app.event/%s", getTableName()));
	}
	
	@Override
	public Uri getUriForId(Long id) {
		return ContentUris.withAppendedId(getContentUri(), id);
	}

	/**
	 * Returns null when no row has this id, and closes the cursor on both paths.
	 */
	public T getById(Context context, long id) {
		Cursor cursor = queryById(context, id);
		try {
			if (!cursor.moveToFirst())
				return null;
			
			return fromCursor(cursor);
		} finally {
			cursor.close();
		}
	}

	public Cursor queryById(Context context, long id) {
		return context.getContentResolver().query(getContentUri(), null, "_id=?", new String[] {Long.toString(id)}, null);
	}
	
	public long insertEntity(Context context, T entity) {
		return getIdFromUri(context.getContentResolver().insert(getContentUri(), toValues(entity)));
	}

	public void updateEntity(Context context, long id, T entity) {
		context.getContentResolver().update(getContentUri(), toValues(entity), "_id=?", new String[] {Long.toString(id)});
	}

	public void deleteById(Context context, long id) {
		context.getContentResolver().delete(getContentUri(), "_id=?", new String[] {Long.toString(id)});		
	}
	
	public long getIdFromUri(Uri uri) {
		return Long.parseLong(uri.getPathSegments().get(1));
	}

	public abstract ContentValues toValues(T entity);

	public abstract T fromCursor(Cursor cursor);
	
	@Override
	public Cursor query(Context context, SQLiteDatabase database, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String t = getDatabaseTableName();
		// A null table name makes each handler method do nothing and return null, -1 or 0.
		return t != null ? database.query(t, projection, selection, selectionArgs, null, null, sortOrder) : null;
	}

	@Override
	public long insert(Context context, SQLiteDatabase database, Uri uri, ContentValues values) {
		String t = getDatabaseTableName();
		// insertOrThrow raises SQLException on a failed insert, such as a missing NOT NULL column,
		// instead of returning -1.
		return t != null ? database.insertOrThrow(t, null, values) : -1;
	}

	@Override
	public int update(Context context, SQLiteDatabase database, Uri uri, ContentValues values, String where,
			String[] whereArgs) {

		String t = getDatabaseTableName();
		return t != null ? database.update(t, values, where, whereArgs) : 0;
	}

	@Override
	public int delete(Context context, SQLiteDatabase database, Uri uri, String where, String[] whereArgs) {
		String t = getDatabaseTableName();
		return t != null ? database.delete(t, where, whereArgs) : 0;
	}
	
	@Override
	public Uri getNotifyUri() {
		return getContentUri();
	}

	protected abstract String getDatabaseTableName();

}
