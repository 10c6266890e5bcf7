package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The ads banner after the consent answer (job 12). */
public class AdsTest extends AppTestCase {

    private final ConsentInformation consent = ConsentInformation.a(RuntimeEnvironment.getApplication());

    private AdView ad() {
        return activity.findViewById(R.id.adView);
    }

    private String npa() {
        android.os.Bundle extras = ad().getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    /** Picks a choice of the consent form shown at start in the EEA. */
    private void chooseInConsentForm(int which) {
        consent.setInEeaForTest(true);
        start();
        assertNull(ad().getLastRequest());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getClass() == AlertDialog.class) {
                shadowOf((AlertDialog) dialog).clickOnItem(which);
            }
        }
        settle();
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings).isVisible());
    }

    @Test
    public void theConsentStatusDecidesTheRequestAndAFailedLoadHidesTheBanner() {
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        start();
        assertEquals("1", npa());
        assertEquals(View.VISIBLE, ad().getVisibility());
        ad().getAdListener().a(3);
        assertEquals(View.GONE, ad().getVisibility());

        consent.setConsentStatus(ConsentStatus.PERSONALIZED);
        controller.recreate();
        activity = controller.get();
        settle();
        assertNull(npa());
    }

    @Test
    public void inTheEeaTheConsentFormAsksAndItsAnswerIsStored() {
        chooseInConsentForm(1);
        assertEquals("1", npa());
        assertEquals("NON_PERSONALIZED", activity.getSharedPreferences("consent", Context.MODE_PRIVATE)
                .getString("consent", null));
    }

    @Test
    public void theFormsAdFreeChoiceStartsThePurchaseAndFallsBackToAdsWhenUnpaid() {
        chooseInConsentForm(2);
        assertEquals("Billing error", ShadowLog.getLogsForTag("ADS").get(0).msg);
        assertEquals("1", npa());
        assertEquals(View.VISIBLE, ad().getVisibility());
    }
}
