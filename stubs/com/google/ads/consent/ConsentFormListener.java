// Stand-in for the Google consent SDK's ConsentFormListener: no-op callbacks of the consent form
// (a() loaded, b() opened, a(status, adFree) closed, a(String) error).
package com.google.ads.consent;

public abstract class ConsentFormListener {

    /** The form finished loading. */
    public void a() {
    }

    /** The form was opened. */
    public void b() {
    }

    /** The form was closed with the user's choice. */
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** The form failed. */
    public void a(String errorDescription) {
    }
}
