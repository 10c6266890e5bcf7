// Stand-in for the support library's FragmentManager, handing on to the framework's.
package android.support.v4.app;

public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    final android.app.FragmentManager fragmentManager;

    FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fragmentManager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return Fragment.ownerOf(fragmentManager.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.ownerOf(fragmentManager.findFragmentByTag(tag));
    }

    public void popBackStack() {
        fragmentManager.popBackStack();
    }

    public void popBackStack(String name, int flags) {
        fragmentManager.popBackStack(name, flags);
    }
}
