// Stand-in for the support library's SimpleCursorAdapter: the framework's SimpleCursorAdapter
// (mFrom, mTo, ViewBinder, bindView, setViewText ... are the framework's).
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public class SimpleCursorAdapter extends android.widget.SimpleCursorAdapter implements CursorAdapter {
    public SimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }
}
