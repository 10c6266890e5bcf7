// Stand-in for the in-app billing library's Purchase (obfuscated as org.a.a.a.af): the purchased sku.
package org.a.a.a;

public class af {

    public final String sku;

    public af(String sku) {
        this.sku = sku;
    }
}
