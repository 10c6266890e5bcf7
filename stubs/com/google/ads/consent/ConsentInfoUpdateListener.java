// Stand-in for the Google consent SDK's ConsentInfoUpdateListener: the status on success, an error
// description on failure.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
