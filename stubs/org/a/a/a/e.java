// Stand-in for the in-app billing library's Billing object (obfuscated as org.a.a.a.e): it holds
// the application context and the key provider (only stored, never read) and a set of purchased
// skus that starts empty. There is no store behind it: every purchase answers UNPAID unless a test
// marks a sku as purchased with setPurchasedForTest.
package org.a.a.a;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class e {

    private final Context context;
    private final c keyProvider;
    private final Set<String> purchasedSkus = new HashSet<>();

    public e(Context context, c keyProvider) {
        this.context = context;
        this.keyProvider = keyProvider;
    }

    /** Test hook only (the app never calls it): makes the sku count as purchased. */
    public void setPurchasedForTest(String sku) {
        synchronized (purchasedSkus) {
            purchasedSkus.add(sku);
        }
    }

    /** Test hook only: forgets every purchase set by tests. */
    public void clearPurchasesForTest() {
        synchronized (purchasedSkus) {
            purchasedSkus.clear();
        }
    }

    /** Whether a test marked the sku as purchased. */
    boolean isPurchased(String sku) {
        synchronized (purchasedSkus) {
            return purchasedSkus.contains(sku);
        }
    }

    /** Snapshot of the purchased skus. */
    Set<String> purchasedSkus() {
        synchronized (purchasedSkus) {
            return new HashSet<>(purchasedSkus);
        }
    }

    /** Supplies the app's public key; the stand-in only keeps it. */
    public static abstract class c {
        public abstract String a();
    }
}
