// Stand-in for the Google Mobile Ads SDK's AdView: a plain TextView that, like a banner with no ad
// yet, stays blank until an ad loads and then reads "Ad" on a light yellow strip. Loading remembers
// the request and reports "loaded" to the listener later on the main thread; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics()));
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** Remembers the request; the listener is told "loaded" asynchronously. */
    public void loadAd(AdRequest request) {
        lastRequest = request;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setText("Ad");
                setBackgroundColor(0xFFFFF59D);
                // Throws when no listener was set, unlike the Mobile Ads SDK, which loads without
                // one.
                adListener.onAdLoaded();
            }
        });
    }

    /** A pending "loaded" is dropped. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Test hook: the request passed to the last load, or null. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }

}
