// Stand-in for the support library's CursorAdapter as the app uses it: the adapters it gets are
// framework cursor adapters (see SimpleCursorAdapter); a() is getCursor and b(Cursor) changeCursor.
package android.support.v4.widget;

import android.database.Cursor;
import android.widget.ListAdapter;

public interface CursorAdapter extends ListAdapter {
    Cursor a();

    void b(Cursor cursor);
}
