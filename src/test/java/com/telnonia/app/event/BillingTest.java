/*
 * Checks the remove-ads purchase end to end: while unpaid the drawer offers removing ads and the
 * banner loads, and once a purchase of "ad_free" exists the drawer items and the banner go away
 * and the ad-free flag is stored in BillingPrefs.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.telnonia.app.event.billing.BillingPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Remove ads: the billing stand-in answers unpaid unless the test itself sets a purchase. */
public class BillingTest extends AppTestCase {

    private Menu drawer() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Marks the "ad_free" product as bought through the application's getSecrets() for test use.
     */
    private void purchaseInStandIn() {
        ((EventPlannerApplication) RuntimeEnvironment.getApplication()).getSecrets().setPurchasedForTest("ad_free");
    }

    @Test
    public void unpaidShowsRemoveAdsAndAdsUntilAPurchaseHidesBoth() {
        // Unpaid start: the remove-ads item and the banner are visible, and BillingPrefs does not
        // report ad-free.
        start();
        AdView ad = activity.findViewById(R.id.adView);
        assertTrue(drawer().findItem(R.id.nav_remove_ads).isVisible());
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Outside the EEA an unknown consent gets personalized ads.
        assertNull(ad.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        assertFalse(BillingPrefs.isAdFree(activity));

        // Without a purchase the attempt logs under tag "Billing", changes nothing and shows no
        // toast.
        navigate(R.id.nav_remove_ads);
        assertEquals("Billing unavailable: stand-in answers unpaid", ShadowLog.getLogsForTag("Billing").get(0).msg);
        assertTrue(drawer().findItem(R.id.nav_remove_ads).isVisible());
        assertFalse(BillingPrefs.isAdFree(activity));
        assertNull(ShadowToast.getTextOfLatestToast());

        // With a purchase set, the same drawer item now succeeds.
        purchaseInStandIn();
        navigate(R.id.nav_remove_ads);
        // Both remove ads and settings leave the drawer, since there are no ads left to consent
        // to.
        assertFalse(drawer().findItem(R.id.nav_remove_ads).isVisible());
        assertFalse(drawer().findItem(R.id.nav_settings).isVisible());
        assertEquals(View.GONE, ad.getVisibility());
        assertTrue(BillingPrefs.isAdFree(activity));
        // Success is confirmed to the user with a toast.
        assertEquals("Thank you! Ads are now removed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseFoundInTheInventoryAtStartLoadsNoAd() {
        // The purchase is set before start, so the purchase check at startup finds it.
        purchaseInStandIn();
        start();
        assertFalse(drawer().findItem(R.id.nav_remove_ads).isVisible());
        assertFalse(drawer().findItem(R.id.nav_settings).isVisible());
        assertTrue(BillingPrefs.isAdFree(activity));
        // No request at all, not merely a hidden banner.
        assertNull(((AdView) activity.findViewById(R.id.adView)).getLastRequest());
    }
}
