/*
 * Converts ShoppingItem objects to and from rows of the shopping table. The quantity type goes
 * through its integer value, the eight-entry weights array maps onto quantity1 to quantity8, and
 * done is stored as 1 or 0 and read back as true only for 1. TableDao uses toValues for inserts
 * and updates, and fromCursor when loading a single row.
 */
package com.telnonia.app.event.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnonia.app.event.party.ShoppingItem;

public class ShoppingDao extends TableDao<ShoppingItem> {

	public static final ShoppingDao INSTANCE = new ShoppingDao();

	@Override
	public ContentValues toValues(ShoppingItem s) {
		ContentValues values = new ContentValues();
		values.put("partyID", s.partyId);
		values.put("name", s.name);
		values.put("done", s.done);
		values.put("unit", s.unit);
		values.put("price", s.price);
		// quantityType must not be null here; readItem passes its getValue result back to
		// QuantityType.fromValue.
		values.put("quantity_type", s.quantityType.getValue());
		// weights needs at least eight entries, and entry i goes to column quantity(i+1).
		values.put("quantity1", s.weights[0]);
		values.put("quantity2", s.weights[1]);
		values.put("quantity3", s.weights[2]);
		values.put("quantity4", s.weights[3]);
		values.put("quantity5", s.weights[4]);
		values.put("quantity6", s.weights[5]);
		values.put("quantity7", s.weights[6]);
		values.put("quantity8", s.weights[7]);
		values.put("notes", s.notes);
		return values;
	}

	/**
	 * Reads the cursor's current row, which the caller must have positioned. The weights array of
	 * the new ShoppingItem is filled in place, so it must already hold eight entries.
	 */
	public ShoppingItem readItem(Cursor cursor) {
		ShoppingItem s = new ShoppingItem();
		s.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		s.partyId = cursor.getLong(cursor.getColumnIndexOrThrow("partyID"));
		s.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		s.done = cursor.getInt(cursor.getColumnIndexOrThrow("done")) == 1;
		s.unit = cursor.getString(cursor.getColumnIndexOrThrow("unit"));
		s.price = cursor.getInt(cursor.getColumnIndexOrThrow("price"));
		s.quantityType = ShoppingItem.QuantityType.fromValue(cursor.getInt(cursor.getColumnIndex("quantity_type")));
		s.weights[0] = cursor.getInt(cursor.getColumnIndexOrThrow("quantity1"));
		s.weights[1] = cursor.getInt(cursor.getColumnIndexOrThrow("quantity2"));
		s.weights[2] = cursor.getInt(cursor.getColumnIndexOrThrow("quantity3"));
		s.weights[3] = cursor.getInt(cursor.getColumnIndexOrThrow("quantity4"));
		s.weights[4] = cursor.getInt(cursor.getColumnIndexOrThrow("quantity5"));
		s.weights[5] = cursor.getInt(cursor.getColumnIndexOrThrow("quantity6"));
		s.weights[6] = cursor.getInt(cursor.getColumnIndexOrThrow("quantity7"));
		s.weights[7] = cursor.getInt(cursor.getColumnIndexOrThrow("quantity8"));
		s.notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
		return s;
	}

	@Override
	public ShoppingItem fromCursor(Cursor cursor) {
		return readItem(cursor);
	}

	@Override
	public String getTableName() {
		return "shopping";
	}

	@Override
	protected String getDatabaseTableName() {
		return "shopping";
	}
}
