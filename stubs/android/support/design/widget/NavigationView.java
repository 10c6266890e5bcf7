// Stand-in for the design library's NavigationView: a drawer panel with one clickable text row per
// item of the menu resource that its "menu" layout attribute (app:menu) names. The framework builds
// the Menu (a PopupMenu's, inflated by its MenuInflater), so a row click and
// menu.performIdentifierAction(id, 0) both reach the navigation listener. Each layout pass shows the
// items' visibility (item and group) and checked state; checked rows are highlighted.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

public class NavigationView extends ScrollView {
    private final LinearLayout rows;
    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);

        PopupMenu popup = new PopupMenu(context, this);
        menu = popup.getMenu();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With no listener set this throws, whereas the design library's NavigationView
                // treats that case as not handled.
                return listener.onNavigationItemSelected(item);
            }
        });
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                popup.getMenuInflater().inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        // Rows are built only here, so items added to the menu later get no row, unlike the design
        // library.
        for (int i = 0; i < menu.size(); i++) {
            addRow(menu.getItem(i));
        }
    }

    private void addRow(final MenuItem item) {
        TextView row = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(Color.BLACK);
        row.setText(item.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the design library, a handled click checks a checkable item.
                if (menu.performIdentifierAction(item.getItemId(), 0) && item.isCheckable()) {
                    item.setChecked(true);
                }
                requestLayout();
            }
        });
        rows.addView(row);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setCheckedItem(int id) {
        MenuItem item = menu.findItem(id);
        if (item != null && item.isCheckable()) {
            item.setChecked(true);
        }
        requestLayout();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            View row = rows.getChildAt(i);
            row.setVisibility(item.isVisible() ? VISIBLE : GONE);
            row.setBackgroundColor(item.isChecked() ? 0xFFC5CAE9 : Color.TRANSPARENT);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
