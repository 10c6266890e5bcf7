/*
 * Checks the ads banner and the consent flow with Robolectric: outside the EEA ads load at once
 * with no consent form, while in the EEA the consent form is shown first and no ad is requested
 * until it is answered. The answer decides whether the ad request carries the "npa" extra, and it
 * must hold across settings changes and activity recreation.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The ads banner after the consent answer; consent applies in the EEA (de-rDE), not in en-rUS. */
public class AdsTest extends AppTestCase {

    private AdView ad() {
        return activity.findViewById(R.id.adView);
    }

    /**
     * Reads the "npa" value of the last request's AdMob extras; a request without that bundle
     * gives null, which these tests treat as personalized.
     */
    private String npa() {
        android.os.Bundle extras = ad().getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    private boolean settingsShown() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings).isVisible();
    }

    /** The consent form on screen, or null. */
    private AlertDialog consentForm() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Exact class comparison skips AlertDialog subclasses such as date or time pickers.
            if (dialog.isShowing() && dialog.getClass() == AlertDialog.class) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Picks a choice of the consent form shown at start in the EEA. */
    private void chooseInConsentForm(int which) {
        start();
        // Before the answer no ad may be requested, and the settings item is visible because
        // consent applies.
        assertNull(ad().getLastRequest());
        assertTrue(settingsShown());
        shadowOf(consentForm()).clickOnItem(which);
        settle();
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideTheEeaPersonalizedAdsLoadUnaskedAndAFailedLoadHidesTheBanner() {
        // In en-rUS no consent form appears, settings stays hidden, and the first request has no
        // "npa" extra.
        start();
        assertNull(consentForm());
        assertFalse(settingsShown());
        assertNotNull(ad().getLastRequest());
        assertNull(npa());
        assertEquals(View.VISIBLE, ad().getVisibility());
        // A failed load switches the banner from VISIBLE to GONE.
        ad().getAdListener().onAdFailedToLoad(3);
        assertEquals(View.GONE, ad().getVisibility());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheConsentFormAsksAndAConsentChangedInSettingsHolds() {
        // Item 1 is the non-personalized choice: the request gets "npa" = "1" and the status name
        // is written to the "consent" preferences.
        chooseInConsentForm(1);
        assertEquals("1", npa());
        assertEquals("NON_PERSONALIZED", activity.getSharedPreferences("consent", Context.MODE_PRIVATE)
                .getString("consent", null));

        // Answering personalized in settings triggers a new request without "npa".
        answerSettings(R.id.personalizedButton);
        assertNull(npa());
        // After recreation the stored consent is reused: no form is shown, and the request is
        // again without "npa".
        controller.recreate();
        activity = controller.get();
        settle();
        assertNull(consentForm());
        assertNotNull(ad().getLastRequest());
        assertNull(npa());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void theFormsAdFreeChoiceStartsThePurchaseAndFallsBackToAdsWhenUnpaid() {
        // Item 2 is the ad-free choice; with no purchase, the first "ADS" log entry is "Billing
        // error" and ads still load, non-personalized and visible.
        chooseInConsentForm(2);
        assertEquals("Billing error", ShadowLog.getLogsForTag("ADS").get(0).msg);
        assertEquals("1", npa());
        assertEquals(View.VISIBLE, ad().getVisibility());
    }
}
