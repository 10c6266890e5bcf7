// Stand-in for the Google Mobile Ads SDK's AdListener: callbacks of a banner load, no-ops by
// default (a() = loaded, a(int) = failed with an error code).
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad finished loading. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }
}
