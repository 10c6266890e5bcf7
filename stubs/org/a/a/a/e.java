// Stand-in for the in-app billing library's Billing object (obfuscated as org.a.a.a.e): it takes the
// application context and the key provider and keeps neither; its set of purchased skus starts
// empty. There is no store behind it: every purchase answers UNPAID unless a test marks a sku as
// purchased with setPurchasedForTest.
package org.a.a.a;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class e {

    final Set<String> purchasedSkus = new HashSet<>();

    public e(Context context, c keyProvider) {
    }

    /** Test hook only (the app never calls it): makes the sku count as purchased. */
    public void setPurchasedForTest(String sku) {
        purchasedSkus.add(sku);
    }

    /** Supplies the app's public key; the stand-in does not ask for it. */
    public static abstract class c {
        public abstract String a();
    }
}
