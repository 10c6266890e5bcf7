// Stand-in for the in-app billing library's Purchase (obfuscated as org.a.a.a.af): a plain value.
package org.a.a.a;

public class af {

    public final String sku;
    public final String payload;
    public final String packageName;
    public final long time;

    public af(String sku, String payload, String packageName) {
        this.sku = sku;
        this.payload = payload;
        this.packageName = packageName;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", packageName=" + packageName + "}";
    }
}
