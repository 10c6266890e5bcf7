// Stand-in for the in-app billing library's activity client (obfuscated as org.a.a.a.a_2): answers
// on the main thread, asynchronously. The inventory says "inapp" is supported and lists as
// purchased only the skus a test set on the billing object; a purchase of any other sku ends in
// an error. Answers due after d() (stop) are dropped.
package org.a.a.a;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    /** Response code of an unavailable billing service. */
    private static final int BILLING_UNAVAILABLE = 3;

    private final e billing;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean stopped;

    a_2(e billing) {
        this.billing = billing;
    }

    /** start */
    public void b() {
        stopped = false;
    }

    /** stop: pending and later answers are dropped. */
    public void d() {
        stopped = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Loads the inventory and hands it to the listener later. */
    public void a(w.d request, final w.a_2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new w.c(billing.purchasedSkus));
            }
        });
    }

    /** Starts a purchase; succeeds only for a sku a test set as purchased. */
    public void a(String type, final String sku, String payload, final an<af> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (billing.purchasedSkus.contains(sku)) {
                    listener.a(new af(sku));
                } else {
                    listener.a(BILLING_UNAVAILABLE, new Exception("Billing unavailable: stand-in answers unpaid"));
                }
            }
        });
    }

    /** Activity results never belong to the stand-in. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void post(Runnable answer) {
        if (!stopped) {
            mainHandler.post(answer);
        }
    }
}
