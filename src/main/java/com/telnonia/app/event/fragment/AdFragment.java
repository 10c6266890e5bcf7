/*
 * Shows a banner ad whose request type follows the user's ad consent, and removes the banner once
 * billing reports a purchase. On attach the fragment registers itself with MainActivity as both
 * purchase and consent listener; the billing error callback, requestConsent and the form-close
 * handler all run loadConsentInfo. loadConsentInfo asks the consent SDK for the current status and
 * then either loads a personalized or non-personalized request or opens the consent form. The
 * form's close handler stores the choice, loads ads and re-runs the consent check. adView is the
 * shared state: once it is null, every later load is skipped.
 */
package com.telnonia.app.event.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnonia.app.event.ConsentListener;
import com.telnonia.app.event.MainActivity;
import com.telnonia.app.event.R;
import com.telnonia.app.event.billing.BillingPrefs;

import java.net.MalformedURLException;
import java.net.URL;

import org.a.a.a.af;
import org.a.a.a.an;

public class AdFragment extends EventActivityFragment implements ConsentListener, an<af> {

    /**
     * Null before onCreateView and after onDestroy or the purchase callback; loadAd returns early
     * while it is null.
     */
    private AdView adView;
    /**
     * Assigned before load() is called, so the form's loaded callback can show it.
     */
    private ConsentForm consentForm;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ad_fragment, container, false);
        assert view != null;

        adView = (AdView) view.findViewById(R.id.adView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment from adding items to the options menu.
        setMenuVisibility(false);
    }

    /**
     * The host must be a MainActivity, because the consent callback casts it; a null activity,
     * such as getActivity() after detach, is ignored.
     */
    private void loadConsentInfo(final Activity activity) {
        if (activity == null)
            return;

        final ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Users in or possibly in the EEA get the settings entry so they can change
                // consent later.
                if (consentInformation.isRequestLocationInEeaOrUnknown())
                    ((MainActivity) activity).setSettingsVisible(true);

                switch (consentStatus) {
                    case PERSONALIZED:
                        loadPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        loadNonPersonalizedAds();
                        break;
                    // Without a stored choice, only EEA or unknown-location users are asked;
                    // everyone else gets personalized ads directly.
                    case UNKNOWN:
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            URL privacyUrl;
                            try {
                                privacyUrl = new URL("https://policy.example/index.php/privacy-policy-event-planner");
                            } catch (MalformedURLException e) {
                                // The URL is a fixed literal, so this only fires if that literal
                                // is malformed.
                                throw new RuntimeException(e);
                            }
                            showConsentForm(activity, privacyUrl);
                        } else
                            loadPersonalizedAds();
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // On failure no request is made, so the banner stays empty.
                Log.e("Consent", errorDescription);
            }
        });
    }

    private void showConsentForm(Context context, URL privacyUrl) {
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        if (consentForm != null)
                            consentForm.show();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // The ad-free option sends the user to restore purchases instead of
                        // loading any ad; a null Boolean counts as not ad-free.
                        if (userPrefersAdFree != null && userPrefersAdFree) {
                            android.support.v4.app.FragmentActivity activity = getActivity();
                            if (activity != null)
                                ((MainActivity) activity).restorePurchases();
                        } else {
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    saveConsentStatus(consentStatus);
                                    loadPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    saveConsentStatus(consentStatus);
                                    loadNonPersonalizedAds();
                                    break;
                                // Closing without a choice gives non-personalized ads and stores
                                // nothing, so the form can be offered again later.
                                case UNKNOWN:
                                    loadNonPersonalizedAds();
                                    break;
                            }
                            // Runs the consent update again after every non-ad-free close.
                            loadConsentInfo(getActivity());
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        // Loading is asynchronous; the form only appears when onConsentFormLoaded fires.
        consentForm.load();
    }

    private void loadPersonalizedAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        loadAd(adRequest);
    }

    private void loadNonPersonalizedAds() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        // The AdMob "npa" extra set to "1" marks the request as non-personalized.
        extras.putString("npa", "1");
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = adRequestBuilder.build();
        loadAd(adRequest);
    }

    private void loadAd(AdRequest adRequest) {
        if (adView == null)
            return;

        // The banner is hidden on any load failure and shown again on the next successful load, so
        // an empty slot takes no space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);

                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adView.setVisibility(View.VISIBLE);
            }
        });
        // Load errors are only logged so a failing ad never crashes the screen.
        try {
            adView.loadAd(adRequest);
        } catch (Exception error) {
            Log.d("EventP", error.getMessage(), error);
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            try {
                adView.destroy();
                // Nulling the field makes any late consent callback skip loadAd.
                adView = null;
            } catch (Exception error) {
                Log.d("EventP", error.getMessage(), error);
            }
        }

        super.onDestroy();
    }

    @Override
    public void a(af purchase) {
        // Hides and destroys the banner and nulls it, so every later load request does nothing for
        // the rest of this fragment's life.
        if (adView != null) {
            try {
                adView.setVisibility(View.GONE);
                adView.destroy();
                adView = null;
            } catch (Exception error) {
                Log.e("ADS", "Failed to disable ads after purchase", error);
            }
        }
    }

    @Override
    public void a(int status, Exception error) {
        Log.e("ADS", "Billing error", error);

        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // Ads are requested again only when BillingPrefs says the user is not ad-free.
        if (!BillingPrefs.isAdFree(activity))
            loadConsentInfo(activity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration is undone in onDetach so MainActivity holds no reference to a detached
        // fragment.
        if (activity != null) {
            ((MainActivity) activity).setPurchaseListener(this);
            ((MainActivity) activity).setConsentListener(this);
        }
    }

    @Override
    public void onDetach() {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            ((MainActivity) activity).setPurchaseListener(null);
            ((MainActivity) activity).setConsentListener(null);
        }
        super.onDetach();
    }

    @Override
    public void onConsentChanged(ConsentStatus status) {
        // Comparing from the constant handles a null status; anything other than PERSONALIZED,
        // including UNKNOWN, gives non-personalized ads.
        if (ConsentStatus.PERSONALIZED.equals(status))
            loadPersonalizedAds();
        else
            loadNonPersonalizedAds();
    }

    @Override
    public void requestConsent() {
        // getActivity() may be null when detached; loadConsentInfo then does nothing.
        loadConsentInfo(getActivity());
    }

    private void saveConsentStatus(ConsentStatus status) {
        Activity activity = getActivity();
        if (activity == null)
            return;

        // Writes the status name and the current time in milliseconds to the "consent" preferences
        // file; apply() commits in the background.
        activity.getSharedPreferences("consent", Context.MODE_PRIVATE)
                .edit()
                .putString("consent", status.name())
                .putLong("consent_date", System.currentTimeMillis())
                .apply();
    }

}
