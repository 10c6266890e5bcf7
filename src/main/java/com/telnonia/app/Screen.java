package com.telnonia.app;

/**
 * One screen of the navigation: its index (also its drawer position), its title and the fragment
 * class that shows it.
 */
public class Screen {
    /**
     * Also the drawer position, so indexes follow the drawer order.
     */
    private final int index;
    private final int titleId;
    private final Class<?> fragmentClass;

    /**
     * All fields are final, so a Screen never changes after construction.
     */
    public Screen(int index, int titleId, Class<?> fragmentClass) {
        this.index = index;
        this.titleId = titleId;
        this.fragmentClass = fragmentClass;
    }

    public int getIndex() {
        return index;
    }

    public int getTitleId() {
        return titleId;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }
}
