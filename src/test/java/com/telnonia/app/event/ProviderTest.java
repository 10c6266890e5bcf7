/*
 * Exercises the app's content provider and its database upgrade. One test runs insert, update,
 * query and delete against each table, then checks batches: a back reference links a new task to
 * the party inserted earlier in the same batch, and a failing operation rolls the whole batch
 * back. The other test writes a version-1 database, starts the app so the upgrade runs, and counts
 * the shopping-list budget rows afterwards.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.telnonia.app.event.db.EventDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The content provider and the database upgrade. */
public class ProviderTest extends AppTestCase {

    private static Uri uri(String table) {
        return Uri.parse("content://com.telnonia.app.event/" + table);
    }

    /**
     * Takes alternating column names and values and stores every value as its toString() text.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1].toString());
        }
        return values;
    }

    /**
     * Counts the rows of a table that match the selection; the cursor is closed before returning.
     */
    private int count(String table, String where, String... args) {
        try (Cursor cursor = activity.getContentResolver().query(uri(table), null, where, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void eachTableInsertsQueriesUpdatesDeletesAndAppliesBatches() throws Exception {
        start();
        ContentResolver resolver = activity.getContentResolver();
        // One minimal row per table, in the same order as tables below.
        ContentValues[] rows = {
                values("name", "Party", "date", 1),
                values("partyID", 1, "name", "Task"),
                values("partyID", 1, "name", "Guest", "gender", 0, "age", 0),
                values("partyID", 1, "name", "Milk", "unit", "l", "price", 100, "quantity_type", 0),
                values("partyID", 1, "name", "Band", "cost_type", 0)};
        String[] tables = {"parties", "tasks", "guests", "shopping", "budget"};
        for (int i = 0; i < tables.length; i++) {
            // The inserted row's id is the last path segment of the returned URI.
            String id = resolver.insert(uri(tables[i]), rows[i]).getLastPathSegment();
            assertEquals(1, resolver.update(uri(tables[i]), values("name", "Renamed"), "_id=?", new String[]{id}));
            assertEquals(1, count(tables[i], "_id=? AND name='Renamed'", id));
            assertEquals(1, resolver.delete(uri(tables[i]), "_id=?", new String[]{id}));
            assertEquals(0, count(tables[i], "_id=?", id));
        }

        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(uri("parties")).withValues(rows[0]).build());
        batch.add(ContentProviderOperation.newInsert(uri("tasks")).withValue("name", "Cake")
                .withValueBackReference("partyID", 0).build());
        ContentProviderResult[] results = resolver.applyBatch("com.telnonia.app.event", batch);
        assertEquals(1, count("tasks", "partyID=? AND name='Cake'", Long.toString(ContentUris.parseId(results[0].uri))));

        // A failing operation undoes the whole batch.
        batch.add(ContentProviderOperation.newInsert(uri("tasks")).withValue("partyID", 1).build());
        try {
            resolver.applyBatch("com.telnonia.app.event", batch);
            fail();
        } catch (RuntimeException expected) {
            // Two parties remain: the event the app starts with and the one from the first batch.
            // The party inserted again by the failed batch was rolled back.
            assertEquals(2, count("parties", null));
        }
    }

    @Test
    public void upgradingAVersion1DatabaseAddsTheMissingShoppingListRowsOnce() {
        // A version-1 database: "My Event" has its shopping list row, "Old" has none.
        EventDatabase created = new EventDatabase(RuntimeEnvironment.getApplication());
        // A fresh database, which the comment above says already holds "My Event" and its row,
        // gets a party "Old" with no budget row and is then marked as version 1.
        SQLiteDatabase v1 = created.getDatabase();
        v1.insert("parties", null, values("name", "Old", "date", 1));
        v1.setVersion(1);
        created.close();

        // Starting the app reopens the database, which runs the upgrade.
        start();
        // My Event's row is not added a second time and Old gains one, which gives two
        // shopping-list rows with internal_Id 1.
        assertEquals(2, count("budget", "internal_Id=1 AND name='Shopping List'"));
        assertEquals(1, count("budget", "partyID=(SELECT _id FROM parties WHERE name='Old')"));
    }
}
