/*
 * Receives ads consent changes and asks for consent again.
 */
package com.telnonia.app.event;

import com.google.ads.consent.ConsentStatus;

public interface ConsentListener {
    void onConsentChanged(ConsentStatus status);

    void requestConsent();
}
