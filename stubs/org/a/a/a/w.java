// Stand-in for the in-app billing library's Inventory (obfuscated as org.a.a.a.w) with its
// request (d), callback (a_2), loaded inventory (c) and per-type product list (b).
package org.a.a.a;

import java.util.Collections;
import java.util.Set;

public class w {

    /** What to load. */
    public static class d {

        /** New request. */
        public static d b() {
            return new d();
        }

        /** Also load all purchases (the stand-in always lists them). */
        public d c() {
            return this;
        }
    }

    /** Receives the loaded inventory. */
    public interface a_2 {
        void a(c inventory);
    }

    /** The loaded inventory. */
    public static class c {

        private final Set<String> purchasedSkus;

        c(Set<String> purchasedSkus) {
            this.purchasedSkus = purchasedSkus;
        }

        /** Products of a type; only "inapp" is supported. */
        public b a(String type) {
            return "inapp".equals(type) ? new b(true, purchasedSkus) : new b(false, Collections.<String>emptySet());
        }
    }

    /** Products of one type. */
    public static class b {

        /** Whether the type is supported. */
        public boolean b;

        private final Set<String> purchasedSkus;

        b(boolean supported, Set<String> purchasedSkus) {
            this.b = supported;
            this.purchasedSkus = purchasedSkus;
        }

        /** Whether the sku is purchased. */
        public boolean a(String sku) {
            return purchasedSkus.contains(sku);
        }
    }
}
