// Stand-in for the Google consent SDK's ConsentInformation: the consent status is kept in the
// application's SharedPreferences (UNKNOWN until set), and the user counts as in the EEA, or as
// unknown, when the default locale's country is an EEA country or empty. Updates are answered
// later on the main thread from the stored status; no server is asked.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentInformation {

    /** The EU members, Iceland, Liechtenstein and Norway. */
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    private final SharedPreferences preferences;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ConsentInformation(Context application) {
        preferences = application.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    /** The consent information of the context's application. */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /** Answers the stored status asynchronously. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name())));
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        String country = Locale.getDefault().getCountry();
        // Decided from the locale, unlike the consent SDK, which uses the location from the last
        // info update.
        return country.isEmpty() || EEA_COUNTRIES.contains(country);
    }

    /** Stores a status. */
    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).apply();
    }
}
