// Stand-in for the Google consent SDK's ConsentStatus: the user's answer about ad personalization.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
