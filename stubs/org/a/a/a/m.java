// Stand-in for the in-app billing library's Checkout factory (obfuscated as org.a.a.a.m): makes a
// client for one activity on top of the application's billing object.
package org.a.a.a;

import android.app.Activity;

public final class m {

    private m() {
    }

    public static a_2 a(Activity activity, e billing) {
        return new a_2(billing);
    }
}
