// Stand-in for the view id helper library's ViewIdGenerator: forwards to View.generateViewId().
package com.widget.util.ids;

import android.view.View;

public final class ViewIdGenerator {

    private ViewIdGenerator() {
    }

    public static int generate() {
        return View.generateViewId();
    }
}
