/*
 * Converts Party objects to and from rows of the parties table, and finds the party with the
 * highest id. The date is stored as epoch milliseconds and the two flags as 1/0, and each is
 * reversed on read.
 */
package com.telnonia.app.event.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnonia.app.event.party.Party;

import java.util.Date;

public class PartyDao extends TableDao<Party> {

	public static final PartyDao INSTANCE = new PartyDao();

	@Override
	public ContentValues toValues(Party p) {
		// _id is left out, so an insert gets a new id and an update never changes it.
		ContentValues initialValues = new ContentValues();
		initialValues.put("name", p.name);
		initialValues.put("location", p.location);
		initialValues.put("date", p.date.getTime());
		initialValues.put("has_time", p.hasTime);
		initialValues.put("enabled", p.enabled);
		initialValues.put("notes", p.notes);
		return initialValues;
	}

	public Party readParty(Cursor cursor) {
		Party p = new Party();
		p.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		p.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		p.location = cursor.getString(cursor.getColumnIndexOrThrow("location"));
		p.date = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
		p.hasTime = cursor.getInt(cursor.getColumnIndexOrThrow("has_time")) == 1;
		p.enabled = cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) == 1;
		p.notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
		return p;
	}

	@Override
	public Party fromCursor(Cursor cursor) {
		return readParty(cursor);
	}

	/**
	 * Returns the party with the largest _id, which under AUTOINCREMENT is the last one inserted,
	 * or null when the table is empty. Only the first row of the descending sort is read, and the
	 * cursor is closed on both paths.
	 */
	public Party getLatest(Context context) {
		Cursor cursor = context.getContentResolver().query(INSTANCE.getContentUri(), null, null, null, "_id DESC");
		assert cursor != null;
		try {
			if (!cursor.moveToFirst())
				return null;

			return readParty(cursor);
		} finally {
			cursor.close();
		}
	}

	@Override
	public String getTableName() {
		return "parties";
	}

	@Override
	protected String getDatabaseTableName() {
		return "parties";
	}
}
