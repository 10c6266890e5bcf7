/*
 * Opens and creates the app's SQLite database, file "eventPlan.db" at schema version 2, with five
 * tables: parties, plus tasks, guests, shopping and budget rows that point at a party through
 * partyID. A fresh database also gets one default party and that party's built-in shopping list
 * budget row. Upgrading from version 1 back-fills that budget row. The constructor opens the
 * writable database at once, so onCreate or onUpgrade runs during construction, and getDatabase
 * hands out that one connection.
 */
package com.telnonia.app.event.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnonia.app.event.party.CostedEvent;

public class EventDatabase extends SQLiteOpenHelper implements EventTable {
	private SQLiteDatabase database;
	private Context context;

	public EventDatabase(Context context) {
		super(context, "eventPlan.db", null, 2);
		this.context = context;
		// getWritableDatabase runs onCreate or onUpgrade when needed, so the schema is current
		// once the constructor returns.
		this.database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE parties(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT NOT NULL, " + "location TEXT, "
				+ "date INTEGER NOT NULL, "
				+ "has_time INTEGER NOT NULL DEFAULT 1, "
				+ "enabled INTEGER NOT NULL DEFAULT 1, " + "notes TEXT)");

		db.execSQL("CREATE TABLE tasks(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "partyID INTEGER NOT NULL, " + "name TEXT NOT NULL, "
				+ "done INTEGER NOT NULL DEFAULT 1, " + "notes TEXT)");

		db.execSQL("CREATE TABLE guests(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "partyID INTEGER NOT NULL, "
				+ "name TEXT NOT NULL, "
				+ "contactId INTEGER NULL, "
				+ "contactLkp TEXT, "
				+ "email TEXT, "
				+ "gender INTEGER NOT NULL, "
				+ "age INTEGER NOT NULL, "
				+ "invitation_id INTEGER NULL, "
				+ "invitation_sent INTEGER NOT NULL DEFAULT 1, "
				+ "rsvp INTEGER NOT NULL DEFAULT 1, "
				+ "attending INTEGER NOT NULL DEFAULT 1, " + "notes TEXT)");

		db.execSQL("CREATE TABLE shopping(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "partyID INTEGER NOT NULL, "
				+ "name TEXT NOT NULL, "
				+ "done INTEGER NOT NULL DEFAULT 1, "
				+ "unit TEXT NOT NULL, "
				+ "price INTEGER NOT NULL, "
				+ "quantity_type INTEGER NOT NULL, "
				+ "quantity1 INTEGER NULL, "
				+ "quantity2 INTEGER NULL, "
				+ "quantity3 INTEGER NULL, "
				+ "quantity4 INTEGER NULL, "
				+ "quantity5 INTEGER NULL, "
				+ "quantity6 INTEGER NULL, "
				+ "quantity7 INTEGER NULL, "
				+ "quantity8 INTEGER NULL, "
				+ "notes TEXT)");

		// BudgetDao maps cost1 to cost8 onto the eight slots of a CostedEvent's weights array, and
		// internal_Id marks built-in rows.
		db.execSQL("CREATE TABLE budget(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "partyID INTEGER NOT NULL, "
				+ "name TEXT NOT NULL, "
				+ "internal_Id INTEGER NULL, "
				+ "paid INTEGER NULL, "
				+ "cost_type INTEGER NOT NULL, "
				+ "cost1 INTEGER NULL, "
				+ "cost2 INTEGER NULL, "
				+ "cost3 INTEGER NULL, "
				+ "cost4 INTEGER NULL, "
				+ "cost5 INTEGER NULL, "
				+ "cost6 INTEGER NULL, "
				+ "cost7 INTEGER NULL, "
				+ "cost8 INTEGER NULL, " + "notes TEXT)");
		ContentValues initialValues = new ContentValues();
		initialValues.put("name", "My Event");
		initialValues.put("date", System.currentTimeMillis());
		// Booleans are stored as 1 or 0, and the DAOs read them back by comparing with 1.
		initialValues.put("has_time", false);
		initialValues.put("enabled", true);
		// rowId is the new party's _id, used below as partyID so that the default budget row
		// belongs to this party.
		long rowId = db.insert("parties", null, initialValues);
		
		// Clearing drops the party columns, which the budget table lacks and would reject on
		// insert.
		initialValues.clear();
		initialValues.put("partyID", rowId);
		initialValues.put("name", "Shopping List");
		initialValues.put("internal_Id", 1);
		initialValues.put("cost_type", CostedEvent.CostType.TOTAL.getValue());
		db.insert("budget", null, initialValues);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a stored version of 1 needs work; any other old version changes nothing.
		switch (oldVersion) {
			case 1:
				addMissingBudgets(db);
				break;
	}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
	
	// Adds the built-in shopping list budget entry to every party that has none yet.
	private void addMissingBudgets(SQLiteDatabase db) {
		db.beginTransaction();
		Cursor cursor = null;
		try {
			ContentValues values = new ContentValues();
			values.put("internal_Id", 1);
			values.put("name", "Shopping List");
			values.put("cost_type", CostedEvent.CostType.TOTAL.getValue());
			
			// NOT EXISTS makes this repeatable: with parties 3 and 5, where 3 already has an
			// internal_Id 1 row, only 5 is returned, so only one insert is made.
			cursor = db.rawQuery("SELECT _id FROM parties p WHERE NOT EXISTS (SELECT 1 FROM budget WHERE internal_Id=1 AND partyID=p._id)", null);
			while (cursor.moveToNext()) {
				values.put("partyID", cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
				db.insert("budget", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			if (cursor != null)
				cursor.close();
			// endTransaction commits only if setTransactionSuccessful was reached, so an exception
			// from the query or any insert rolls back every insert made here.
			db.endTransaction();
		}
	}

}
