/*
 * Serves five event tables through one content provider. Each URI is matched to a code, the code
 * picks a TableHandler that runs the SQL on the shared database, and the provider then registers
 * or posts change notifications. applyBatch runs the base batch loop inside one database
 * transaction so its operations commit together.
 */
package com.telnonia.app.event;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.telnonia.app.event.db.EventDatabase;
import com.telnonia.app.event.db.dao.BudgetDao;
import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.db.dao.ShoppingDao;
import com.telnonia.app.event.db.dao.TaskDao;
import com.telnonia.app.provider.TableHandler;

import java.util.ArrayList;

public class DataProvider extends ContentProvider {
    /**
     * Opened once in onCreate and passed to every handler call.
     */
    private SQLiteDatabase database;

    private static final UriMatcher uriMatcher;

    static {

        // Any URI outside the five paths below matches NO_MATCH, which getType turns into null and
        // findView turns into an exception.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Codes 1 to 5 must match the keys in viewMappings; paths are single segments, so a URI
        // such as parties/7 does not match.
        uriMatcher.addURI("com.telnonia.app.event", "parties", 1);
        uriMatcher.addURI("com.telnonia.app.event", "tasks", 2);
        uriMatcher.addURI("com.telnonia.app.event", "guests", 3);
        uriMatcher.addURI("com.telnonia.app.event", "shopping", 4);
        uriMatcher.addURI("com.telnonia.app.event", "budget", 5);
    }

    /**
     * Indexed by matcher code; get returns null for a code with no entry.
     */
    private static final SparseArray<TableHandler> viewMappings = new SparseArray<TableHandler>(5);

    static {
        viewMappings.put(1, PartyDao.INSTANCE);
        viewMappings.put(2, TaskDao.INSTANCE);
        viewMappings.put(3, GuestDao.INSTANCE);
        viewMappings.put(4, ShoppingDao.INSTANCE);
        viewMappings.put(5, BudgetDao.INSTANCE);
    }

    @Override
    public boolean onCreate() {
        database = new EventDatabase(getContext()).getDatabase();
        return (database != null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        try {
            TableHandler view = viewMappings.get(uriMatcher.match(uri));
            Cursor cursor = view.query(getContext(), database, uri, projection, selection, selectionArgs, sortOrder);
            Uri notifyUri = view.getNotifyUri();
            // The cursor watches the handler's notify URI, so it hears changes posted there.
            cursor.setNotificationUri(getContext().getContentResolver(), notifyUri);
            return cursor;
        } catch (RuntimeException ex) {
            Log.e("EventProvider", "Error while trying to execute query uri: " + uri.toString(), ex);
            throw ex;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            TableHandler view = findView(uri);
            long id = view.insert(getContext(), database, uri, values);
            Uri notifyUri = view.getContentUri();
            // Posts on the handler's content URI after the row is written.
            getContext().getContentResolver().notifyChange(notifyUri, null);
            return view.getUriForId(id);
        } catch (RuntimeException ex) {
            Log.e("EventProvider", "Error while trying to execute insert uri: " + uri.toString(), ex);
            throw ex;
        }
    }

    /**
     * Used by insert, update and delete: an unmatched URI throws a RuntimeException naming the URI
     * instead of yielding a null handler.
     */
    protected TableHandler findView(Uri uri) {
        TableHandler view = viewMappings.get(uriMatcher.match(uri));
        if (view == null) {
            throw new RuntimeException(String.format("No view registered for path: %s", uri.toString()));
        }
        return view;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        TableHandler view = findView(uri);
        int updated = view.update(getContext(), database, uri, values, selection, selectionArgs);
        // Observers are notified only if rows changed; delete follows the same rule.
        if (updated > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return updated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        TableHandler view = findView(uri);
        int deleted = view.delete(getContext(), database, uri, selection, selectionArgs);
        if (deleted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deleted;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The base applyBatch applies each operation through this provider's insert, update and
        // delete, so one transaction spans them all.
        database.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            // Skipped if any operation throws, so endTransaction then rolls back the whole batch.
            database.setTransactionSuccessful();
            return results;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        // Matched URIs give a directory type built from the last segment; for example, budget
        // gives vnd.android.cursor.dir/vnd.com.telnonia.app.event.budget.
        return uriMatcher.match(uri) == UriMatcher.NO_MATCH ? null
                : "vnd.android.cursor.dir/vnd.com.telnonia.app.event." + uri.getLastPathSegment();
    }
}
