// Stand-in for the Google Mobile Ads SDK's MobileAds entry point: initializing only writes a log
// line; there is no ad service behind it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize (stand-in, no ad service)");
    }
}
