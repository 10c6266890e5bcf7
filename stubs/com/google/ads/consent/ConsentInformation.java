// Stand-in for the Google consent SDK's ConsentInformation: one object per application holding a
// consent status (UNKNOWN until set) and an "in EEA" flag (false until a test sets it). Updates
// are answered later on the main thread from these fields; no server is asked.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static ConsentInformation instance;
    private static Context instanceContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private volatile boolean inEea;

    private ConsentInformation() {
    }

    /** The instance of the context's application. */
    public static synchronized ConsentInformation a(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instanceContext != app) {
            instance = new ConsentInformation();
            instanceContext = app;
        }
        return instance;
    }

    /** requestConsentInfoUpdate: answers the stored status asynchronously. */
    public void a(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(consentStatus);
            }
        });
    }

    /** isRequestLocationInEeaOrUnknown. */
    public boolean e() {
        return inEea;
    }

    /** Stores a status (tests, and the stand-in consent form). */
    public void setConsentStatus(ConsentStatus status) {
        this.consentStatus = status == null ? ConsentStatus.UNKNOWN : status;
    }

    /** Test hook: the stored status. */
    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    /** Test hook: whether the user counts as in the EEA (consent required). */
    public void setInEeaForTest(boolean inEea) {
        this.inEea = inEea;
    }
}
