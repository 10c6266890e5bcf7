// Stand-in for the design library's NavigationView: a drawer panel listing the items of the menu
// resource named by its "menu" layout attribute (app:menu), one clickable text row per item
// (submenus as a grey header followed by their items), under an optional "headerLayout". The
// framework builds the Menu (a PopupMenu's menu, inflated by its MenuInflater); a row click or
// menu.performIdentifierAction(id, 0) reaches the navigation listener. Rows follow the items'
// visibility (item and group), titles and checked state (checked rows are highlighted); getMenu()
// hands out a forwarding Menu that refreshes the rows after every call, and each layout pass
// refreshes them too.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class NavigationView extends FrameLayout {

    private static final int TEXT_COLOR = 0xDE000000;
    private static final int HEADER_TEXT_COLOR = 0x8A000000;
    private static final int CHECKED_BACKGROUND = 0x1F3F51B5;
    private static final int CHECKED_TEXT_COLOR = 0xFF303F9F;

    private final LinearLayout container;
    private final PopupMenu popup;
    private final Menu menu;
    private final Menu menuProxy;
    private final Map<Object, Object> proxies = new IdentityHashMap<>();
    private final Map<Object, Object> targets = new IdentityHashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private View header;
    private OnNavigationItemSelectedListener listener;
    private boolean refreshing;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popup = new PopupMenu(context, this);
        menu = popup.getMenu();
        menuProxy = (Menu) wrap(menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                OnNavigationItemSelectedListener current = listener;
                return current != null && current.onNavigationItemSelected((MenuItem) wrap(item));
            }
        });

        int menuRes = resourceAttribute(attrs, "menu");
        int headerRes = resourceAttribute(attrs, "headerLayout");
        if (headerRes != 0) {
            header = LayoutInflater.from(context).inflate(headerRes, container, false);
        }
        if (menuRes != 0) {
            popup.getMenuInflater().inflate(menuRes, menu);
        }
        rebuildRows();
    }

    private static int resourceAttribute(AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    /** The drawer's menu; changes made through it show in the rows at once. */
    public Menu getMenu() {
        return menuProxy;
    }

    /** Checks the item with that id (if it is checkable), unchecking the previously checked one. */
    public void setCheckedItem(int id) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            check(item);
        }
        refreshRows();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    private void check(MenuItem target) {
        if (!target.isCheckable()) {
            return;
        }
        for (MenuItem item : allItems()) {
            if (item != target && item.isChecked()) {
                item.setChecked(false);
            }
        }
        target.setChecked(true);
    }

    private void onRowClicked(MenuItem item) {
        boolean handled = menu.performIdentifierAction(item.getItemId(), 0);
        if (handled) {
            check(item);
        }
        refreshRows();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        refreshRows();
        int maxWidth = dp(280);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth), MeasureSpec.EXACTLY);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ---- rows ----

    private static final class Row {
        final MenuItem item;
        final MenuItem parent;
        final boolean header;
        final TextView view;

        Row(MenuItem item, MenuItem parent, boolean header, TextView view) {
            this.item = item;
            this.parent = parent;
            this.header = header;
            this.view = view;
        }
    }

    private List<MenuItem> allItems() {
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            items.add(item);
            if (item.hasSubMenu()) {
                SubMenu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    items.add(subMenu.getItem(j));
                }
            }
        }
        return items;
    }

    private void rebuildRows() {
        container.removeAllViews();
        rows.clear();
        if (header != null) {
            container.addView(header);
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                addRow(item, null, true);
                SubMenu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    addRow(subMenu.getItem(j), item, false);
                }
            } else {
                addRow(item, null, false);
            }
        }
        refreshRows();
    }

    private void addRow(final MenuItem item, MenuItem parent, boolean header) {
        TextView view = new TextView(getContext());
        view.setMinHeight(dp(48));
        view.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        view.setPadding(dp(16), 0, dp(16), 0);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (header) {
            view.setTextColor(HEADER_TEXT_COLOR);
        } else {
            view.setTextColor(TEXT_COLOR);
            view.setCompoundDrawablePadding(dp(32));
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setBounds(0, 0, dp(24), dp(24));
                view.setCompoundDrawablesRelative(icon, null, null, null);
            }
            view.setClickable(true);
            view.setFocusable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClicked(item);
                }
            });
        }
        rows.add(new Row(item, parent, header, view));
        container.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private boolean rowsMatchMenu() {
        List<MenuItem> items = allItems();
        if (items.size() != rows.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != rows.get(i).item) {
                return false;
            }
        }
        return true;
    }

    private void refreshRows() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        try {
            if (!rowsMatchMenu()) {
                rebuildRows();
                return;
            }
            for (Row row : rows) {
                MenuItem item = row.item;
                boolean visible = item.isVisible() && (row.parent == null || row.parent.isVisible());
                int visibility = visible ? VISIBLE : GONE;
                if (row.view.getVisibility() != visibility) {
                    row.view.setVisibility(visibility);
                }
                if (!TextUtils.equals(row.view.getText(), item.getTitle())) {
                    row.view.setText(item.getTitle());
                }
                if (row.header) {
                    continue;
                }
                if (row.view.isEnabled() != item.isEnabled()) {
                    row.view.setEnabled(item.isEnabled());
                }
                boolean checked = item.isChecked();
                if (row.view.isActivated() != checked || row.view.getBackground() == null) {
                    row.view.setActivated(checked);
                    row.view.setBackgroundColor(checked ? CHECKED_BACKGROUND : Color.TRANSPARENT);
                    row.view.setTextColor(checked ? CHECKED_TEXT_COLOR : TEXT_COLOR);
                    row.view.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
                }
            }
        } finally {
            refreshing = false;
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    // ---- forwarding Menu / MenuItem / SubMenu that refresh the rows after each call ----

    private Object wrap(Object target) {
        if (target == null || targets.containsKey(target)) {
            return target;
        }
        Class<?> type;
        if (target instanceof SubMenu) {
            type = SubMenu.class;
        } else if (target instanceof Menu) {
            type = Menu.class;
        } else if (target instanceof MenuItem) {
            type = MenuItem.class;
        } else {
            return target;
        }
        Object proxy = proxies.get(target);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(NavigationView.class.getClassLoader(),
                    new Class<?>[]{type}, new Forwarder(target));
            proxies.put(target, proxy);
            targets.put(proxy, target);
        }
        return proxy;
    }

    private Object unwrap(Object value) {
        Object target = value == null ? null : targets.get(value);
        return target != null ? target : value;
    }

    private final class Forwarder implements InvocationHandler {
        private final Object target;

        Forwarder(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0] || target.equals(unwrap(args[0]));
                    case "hashCode":
                        return target.hashCode();
                    default:
                        return target.toString();
                }
            }
            Object[] realArgs = null;
            if (args != null) {
                realArgs = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    realArgs[i] = unwrap(args[i]);
                }
            }
            Object result;
            try {
                result = method.invoke(target, realArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            refreshRows();
            return wrap(result);
        }
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
