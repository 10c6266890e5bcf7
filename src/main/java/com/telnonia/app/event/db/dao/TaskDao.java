package com.telnonia.app.event.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnonia.app.event.party.Note;

public class TaskDao extends TableDao<Note> {

	public static final TaskDao INSTANCE = new TaskDao();

	@Override
	public ContentValues toValues(Note n) {
		ContentValues values = new ContentValues();
		values.put("partyID", n.rowId);
		values.put("name", n.name);
		// active is stored in done as 1 or 0; only 1 reads back as true.
		values.put("done", n.active);
		values.put("notes", n.notes);
		return values;
	}

	public Note readTask(Cursor cursor) {
		Note n = new Note();
		n.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		n.rowId = cursor.getLong(cursor.getColumnIndexOrThrow("partyID"));
		n.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		n.active = cursor.getInt(cursor.getColumnIndexOrThrow("done")) == 1;
		n.notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
		return n;
	}

	@Override
	public Note fromCursor(Cursor cursor) {
		return readTask(cursor);
	}

	@Override
	public String getTableName() {
		return "tasks";
	}

	@Override
	protected String getTableName2() {
		return "tasks";
	}
}
