/*
 * Drives the main activity under Robolectric through the drawer's support-mail and privacy
 * entries, the settings dialog's consent and remove-ads answers, and a few navigation steps. It
 * then checks the started intents, the ad banner's last request and the messages written to the
 * log. Each test calls the inherited start() first, and the log tests clear ShadowLog right after
 * it so that only messages from the steps under test are seen.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Drawer extras and analytics events. */
public class ExtrasTest extends AppTestCase {

    /**
     * Collects the message text of every entry logged under the given tag, in logging order, so
     * assertions can compare plain strings.
     */
    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void supportMailPrivacyPolicyAndSettingsAnswer() {
        start();
        navigate(R.id.nav_send);
        // The mail entry starts a chooser rather than the mail intent itself, so the mail intent
        // is unwrapped from EXTRA_INTENT below.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@planner-support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Event Planner support", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        navigate(R.id.nav_privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://planner-support.example/index.php/privacy-policy-event-planner",
                privacy.getDataString());

        // The consent answer reaches the banner: the next request asks for non-personalized ads.
        answerSettings(R.id.nonPersonalizedButton);
        AdView ad = activity.findViewById(R.id.adView);
        // The consent flag travels in the AdMob adapter's network extras, where npa set to "1"
        // marks the request as non-personalized.
        assertEquals("1", ad.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void settingsRemoveAdsStartsThePurchaseWhichTheStandInEndsUnpaid() {
        start();
        AdView ad = activity.findViewById(R.id.adView);
        // Keeps the listener from the first load; the assertion below expects a different listener
        // object, compared by identity, after the settings answer.
        Object firstLoad = ad.getAdListener();
        ShadowLog.clear();
        answerSettings(R.id.removeAdsButton);
        // The single remove-ads answer must produce exactly one Billing message.
        assertEquals(1, logs("Billing").size());
        // The purchase error falls back to the consent flow, so the banner loads again.
        assertTrue(logs("ADS").contains("Billing error"));
        assertTrue(ad.getAdListener() != firstLoad);
    }

    @Test
    public void navigationAndActionsAreLogged() {
        start();
        // Clearing here drops the entries from start-up; contains() is used below because other
        // analytics entries may interleave with the expected ones.
        ShadowLog.clear();
        navigate(R.id.nav_events);
        shadowOf(activity).clickMenuItem(com.telnonia.app.AppResources.ViewIdResources.itemAdd);
        settle();
        activity.onBackPressed();
        List<String> events = logs("FirebaseAnalytics");
        assertTrue(events.toString(), events.contains(
                "logEvent select_content Bundle[{content_type=drawer_menu, item_id=nav_events}]"));
        assertTrue(events.toString(), events.contains(
                "setCurrentScreen Events com.telnonia.app.event.fragment.EventListFragment"));
        assertTrue(events.toString(), events.contains(
                "logEvent select_content Bundle[{content_type=menu_button, item_id=events_add}]"));
        // Going back from the add screen is expected to log go_back with item_id 1.
        assertTrue(events.toString(), events.contains("logEvent go_back Bundle[{item_id=1}]"));
    }
}
