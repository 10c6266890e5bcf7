// Stand-in for the support library's FragmentActivity: a framework Activity whose support
// FragmentManager wraps the framework's (menus, context menus, activity and permission results reach
// the fragments through the framework). Back pops the fragment back stack first. A <fragment> tag that
// names a support fragment becomes a container that the fragment is added to after setContentView.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentActivity extends Activity {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private FragmentManager supportFragmentManager;
    private final List<String[]> layoutFragments = new ArrayList<>();
    private final List<Integer> layoutFragmentIds = new ArrayList<>();

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }

    /** Back pops the fragment back stack first, and leaves the activity only when it is empty. */
    @Override
    public void onBackPressed() {
        android.app.FragmentManager manager = getFragmentManager();
        if (manager.isStateSaved() || !manager.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            String className = attrs.getAttributeValue(null, "class");
            if (className == null) {
                className = attrs.getAttributeValue(ANDROID_NS, "name");
            }
            if (isSupportFragment(className)) {
                FrameLayout container = new FrameLayout(context, attrs);
                layoutFragments.add(new String[]{className, attrs.getAttributeValue(ANDROID_NS, "tag")});
                layoutFragmentIds.add(container.getId());
                return container;
            }
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    private static boolean isSupportFragment(String className) {
        try {
            return className != null && Fragment.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this overload adds the layout's support fragments, after inflation; the support
        // library adds them while the layout is inflated.
        super.setContentView(layoutResID);
        addLayoutFragments();
    }

    /** Adds each layout fragment that the framework did not already restore into its container. */
    private void addLayoutFragments() {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < layoutFragments.size(); i++) {
            int id = layoutFragmentIds.get(i);
            if (manager.findFragmentById(id) == null) {
                String[] fragment = layoutFragments.get(i);
                try {
                    Fragment instance = (Fragment) Class.forName(fragment[0]).getDeclaredConstructor().newInstance();
                    manager.beginTransaction().add(id, instance, fragment[1]).commitNow();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to instantiate fragment " + fragment[0], e);
                }
            }
        }
        layoutFragments.clear();
        layoutFragmentIds.clear();
    }
}
