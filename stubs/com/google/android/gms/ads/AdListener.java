// Stand-in for the Google Mobile Ads SDK's AdListener: callbacks of a banner load, no-ops by
// default.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad finished loading. */
    public void onAdLoaded() {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
