// Stand-in for the Google consent SDK's ConsentInfoUpdateListener: a(ConsentStatus) on success,
// a(String) with an error description on failure.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void a(ConsentStatus consentStatus);

    void a(String errorDescription);
}
