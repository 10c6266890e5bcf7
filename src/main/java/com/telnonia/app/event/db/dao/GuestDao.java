/*
 * Converts Guest objects to and from rows of the guests table, and counts a party's attending
 * guests by gender and age code. Optional contact and invitation ids are written as NULL when they
 * are not positive. Stored 1/0 flags come back as booleans by comparing with 1.
 */
package com.telnonia.app.event.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnonia.app.event.party.Guest;

import java.io.Serializable;

public class GuestDao extends TableDao<Guest> {

	public static final GuestDao INSTANCE = new GuestDao();

	@Override
	public ContentValues toValues(Guest g) {
		ContentValues values = new ContentValues();
		values.put("partyID", g.partyId);
		values.put("name", g.name);
		// A contactId of 0 or below means no linked contact, so it is written as NULL rather than
		// as the number.
		if (g.contactId > 0)
			values.put("contactId", g.contactId);
		else
			values.putNull("contactId");
		values.put("contactLkp", g.lookupKey);
		values.put("email", g.email);
		values.put("gender", g.gender);
		values.put("age", g.age);
		// The same rule applies to invitationId: 0 or below becomes NULL.
		if (g.invitationId > 0)
			values.put("invitation_id", g.invitationId);
		else
			values.putNull("invitation_id");
		values.put("invitation_sent", g.invitationSent);
		values.put("rsvp", g.rsvp);
		values.put("attending", g.attending);
		values.put("notes", g.notes);
		return values;
	}

	public Guest readGuest(Cursor cursor) {
		Guest g = new Guest();
		g.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		g.partyId = cursor.getLong(cursor.getColumnIndexOrThrow("partyID"));
		g.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		g.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contactId"));
		g.lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("contactLkp"));
		g.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
		g.gender = cursor.getInt(cursor.getColumnIndexOrThrow("gender"));
		g.age = cursor.getInt(cursor.getColumnIndexOrThrow("age"));
		g.invitationId = cursor.getLong(cursor.getColumnIndexOrThrow("invitation_id"));
		// Only a stored 1 counts as true; any other number reads as false.
		g.invitationSent = cursor.getInt(cursor.getColumnIndexOrThrow("invitation_sent")) == 1;
		g.rsvp = cursor.getInt(cursor.getColumnIndexOrThrow("rsvp")) == 1;
		g.attending = cursor.getInt(cursor.getColumnIndexOrThrow("attending")) == 1;
		g.notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
		return g;
	}

	@Override
	public Guest fromCursor(Cursor cursor) {
		return readGuest(cursor);
	}

	@Override
	public String getTableName() {
		return "guests";
	}

	@Override
	protected String getDatabaseTableName() {
		return "guests";
	}

	/**
	 * Tallies one party's attending guests into eight buckets and writes nothing. Gender 0 goes to
	 * the gender0 fields and any other gender to the gender1 fields, while age must be 0 to 3. For
	 * example, attending guests (gender 0, age 1) and (gender 2, age 3) give gender0Age1 = 1 and
	 * gender1Age3 = 1. A party with no attending guests yields all zeros.
	 */
	public GuestAgeCounts countAttendeesByAge(Context context, long partyId) {

		Cursor cursor = context.getContentResolver().query(INSTANCE.getContentUri(),
				new String[] {"gender", "age"}, "partyID=? AND attending=1",
				new String[] {Long.toString(partyId)}, null);
		assert cursor != null;

		GuestAgeCounts counts = new GuestAgeCounts();
		try {
			while (cursor.moveToNext()) {
				if (cursor.getInt(cursor.getColumnIndexOrThrow("gender")) == 0) {
					switch (cursor.getInt(cursor.getColumnIndexOrThrow("age"))) {
						case 0:
							counts.gender0Age0++;
							break;
						case 1:
							counts.gender0Age1++;
							break;
						case 2:
							counts.gender0Age2++;
							break;
						case 3:
							counts.gender0Age3++;
							break;
						default:
							// An age outside 0 to 3 aborts the whole count, and the finally block
							// still closes the cursor.
							throw new RuntimeException("Unexpected age: "
									+ cursor.getInt(cursor.getColumnIndexOrThrow("age")));
					}
				} else {
					switch (cursor.getInt(cursor.getColumnIndexOrThrow("age"))) {
						case 0:
							counts.gender1Age0++;
							break;
						case 1:
							counts.gender1Age1++;
							break;
						case 2:
							counts.gender1Age2++;
							break;
						case 3:
							counts.gender1Age3++;
							break;
						default:
							throw new RuntimeException("Unexpected age: "
									+ cursor.getInt(cursor.getColumnIndexOrThrow("age")));
					}
				}
			}
		} finally {
			cursor.close();
		}
		return counts;
	}

	/**
	 * Counts returned by countAttendeesByAge, named by gender bucket and age code; every field
	 * starts at 0.
	 */
	public static class GuestAgeCounts implements Serializable {
		public int gender0Age0;		
		public int gender1Age0;
		public int gender0Age1;
		public int gender1Age1;
		public int gender0Age2;
		public int gender1Age2;
		public int gender0Age3;
		public int gender1Age3;
	}

}
