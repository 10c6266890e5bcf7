/*
 * Converts CostedEvent objects to and from rows of the budget table. The eight-slot weights array
 * maps onto columns cost1 to cost8, and the cost type maps onto its integer value. TableDao
 * supplies the ContentResolver and SQLite plumbing, so this class only supplies the column mapping
 * and the table name.
 */
package com.telnonia.app.event.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnonia.app.event.party.CostedEvent;

public class BudgetDao extends TableDao<CostedEvent> {

	public static final BudgetDao INSTANCE = new BudgetDao();

	@Override
	public ContentValues toValues(CostedEvent c) {
		ContentValues values = new ContentValues();
		values.put("partyID", c.partyId);
		values.put("name", c.name);
		// internalId 1 is the built-in shopping list entry added for each party.
		values.put("internal_Id", c.internalId);
		values.put("paid", c.paid);
		// costType is stored through getValue and restored through CostType.fromValue in
		// readBudget, so the two must stay inverse; a null costType throws here.
		values.put("cost_type", c.costType.getValue());
		// weights needs at least eight entries, or this throws ArrayIndexOutOfBoundsException.
		values.put("cost1", c.weights[0]);
		values.put("cost2", c.weights[1]);
		values.put("cost3", c.weights[2]);
		values.put("cost4", c.weights[3]);
		values.put("cost5", c.weights[4]);
		values.put("cost6", c.weights[5]);
		values.put("cost7", c.weights[6]);
		values.put("cost8", c.weights[7]);
		values.put("notes", c.notes);
		return values;
	}

	/**
	 * Reads the row at the cursor's current position, so the caller must have moved the cursor
	 * onto a row, and every column must be in the projection. The weights array that a new
	 * CostedEvent already holds is filled in place, so it must have eight slots.
	 */
	public CostedEvent readBudget(Cursor cursor) {
		CostedEvent c = new CostedEvent();
		c.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		c.partyId = cursor.getLong(cursor.getColumnIndexOrThrow("partyID"));
		c.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		c.internalId = cursor.getInt(cursor.getColumnIndexOrThrow("internal_Id"));
		c.paid = cursor.getInt(cursor.getColumnIndexOrThrow("paid"));
		c.costType = CostedEvent.CostType.fromValue(cursor.getInt(cursor.getColumnIndex("cost_type")));
		c.weights[0] = cursor.getInt(cursor.getColumnIndexOrThrow("cost1"));
		c.weights[1] = cursor.getInt(cursor.getColumnIndexOrThrow("cost2"));
		c.weights[2] = cursor.getInt(cursor.getColumnIndexOrThrow("cost3"));
		c.weights[3] = cursor.getInt(cursor.getColumnIndexOrThrow("cost4"));
		c.weights[4] = cursor.getInt(cursor.getColumnIndexOrThrow("cost5"));
		c.weights[5] = cursor.getInt(cursor.getColumnIndexOrThrow("cost6"));
		c.weights[6] = cursor.getInt(cursor.getColumnIndexOrThrow("cost7"));
		c.weights[7] = cursor.getInt(cursor.getColumnIndexOrThrow("cost8"));
		c.notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
		return c;
	}

	@Override
	public CostedEvent fromCursor(Cursor cursor) {
		return readBudget(cursor);
	}

	@Override
	public String getTableName() {
		return "budget";
	}

	@Override
	protected String getDatabaseTableName() {
		return "budget";
	}
}
