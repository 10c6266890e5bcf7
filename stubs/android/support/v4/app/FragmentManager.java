// Stand-in for the support library's FragmentManager, handing on to the framework's: a() is
// beginTransaction, a(int)/a(String) find a fragment by id/tag, b() pops the back stack and
// a(String, int) pops it by name and flags.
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

    public FragmentTransaction a() {
        return beginTransaction();
    }

    public Fragment findFragmentById(int id) {
        return Fragment.ownerOf(fragmentManager.findFragmentById(id));
    }

    public Fragment a(int id) {
        return findFragmentById(id);
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.ownerOf(fragmentManager.findFragmentByTag(tag));
    }

    public Fragment a(String tag) {
        return findFragmentByTag(tag);
    }

    public void b() {
        fragmentManager.popBackStack();
    }

    public void a(String name, int flags) {
        fragmentManager.popBackStack(name, flags);
    }
}
