// Stand-in for the support library's CursorAdapter as the app uses it: the adapters it gets are
// framework cursor adapters (see SimpleCursorAdapter).
package android.support.v4.widget;

import android.database.Cursor;
import android.widget.ListAdapter;

public interface CursorAdapter extends ListAdapter {
    Cursor getCursor();

    void changeCursor(Cursor cursor);
}
