/*
 * Converts Task objects to and from rows of the tasks table, while TableDao does the querying and
 * writing.
 */
package com.telnonia.app.event.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnonia.app.event.party.Task;

public class TaskDao extends TableDao<Task> {

	public static final TaskDao INSTANCE = new TaskDao();

	@Override
	public ContentValues toValues(Task n) {
		ContentValues values = new ContentValues();
		values.put("partyID", n.partyId);
		values.put("name", n.name);
		// done is stored as 1 or 0; only 1 reads back as true.
		values.put("done", n.done);
		values.put("notes", n.notes);
		return values;
	}

	/**
	 * Reads the cursor's current row, which the caller must have positioned, and expects all five
	 * columns; partyID is copied as stored.
	 */
	public Task readTask(Cursor cursor) {
		Task n = new Task();
		n.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		n.partyId = cursor.getLong(cursor.getColumnIndexOrThrow("partyID"));
		n.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		n.done = cursor.getInt(cursor.getColumnIndexOrThrow("done")) == 1;
		n.notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
		return n;
	}

	@Override
	public Task fromCursor(Cursor cursor) {
		return readTask(cursor);
	}

	@Override
	public String getTableName() {
		return "tasks";
	}

	@Override
	protected String getDatabaseTableName() {
		return "tasks";
	}
}
