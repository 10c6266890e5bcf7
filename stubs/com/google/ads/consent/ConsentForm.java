// Stand-in for the Google consent SDK's ConsentForm: instead of a web form it shows a plain
// android.app.AlertDialog listing the enabled choices (Personalized / Non-personalized / Ad-free).
// A choice is stored in ConsentInformation and reported to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private static final String PERSONALIZED_LABEL = "Personalized ads";
    private static final String NON_PERSONALIZED_LABEL = "Non-personalized ads";
    private static final String AD_FREE_LABEL = "Ad-free (purchase)";

    private final Context context;
    private final ConsentFormListener listener;
    private final boolean personalized;
    private final boolean nonPersonalized;
    private final boolean adFree;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.personalized = builder.personalized;
        this.nonPersonalized = builder.nonPersonalized;
        this.adFree = builder.adFree;
    }

    /** Reports "loaded" asynchronously. */
    public void load() {
        // Loading never fails here and onConsentFormError is never called, unlike the SDK, whose
        // form loads web content and reports failures that way.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    /** Reports "opened" and shows the choices in a dialog. */
    public void show() {
        // The dialog is shown even if load was never called, where the SDK reports
        // onConsentFormError for a form that has not loaded.
        listener.onConsentFormOpened();

        final List<String> labels = new ArrayList<>();
        if (personalized) {
            labels.add(PERSONALIZED_LABEL);
        }
        if (nonPersonalized) {
            labels.add(NON_PERSONALIZED_LABEL);
        }
        if (adFree) {
            labels.add(AD_FREE_LABEL);
        }

        String title = "How should ads use your data?";
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(false)
                .setItems(labels.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        choose(labels.get(which));
                    }
                })
                .create();
        dialog.show();
    }

    private void choose(String label) {
        ConsentStatus status;
        Boolean userPrefersAdFree = Boolean.FALSE;
        if (PERSONALIZED_LABEL.equals(label)) {
            status = ConsentStatus.PERSONALIZED;
        } else if (NON_PERSONALIZED_LABEL.equals(label)) {
            status = ConsentStatus.NON_PERSONALIZED;
        } else {
            // Ad-free: no personalization wanted while the purchase is pending or if it fails.
            status = ConsentStatus.NON_PERSONALIZED;
            userPrefersAdFree = Boolean.TRUE;
        }
        ConsentInformation.getInstance(context).setConsentStatus(status);
        listener.onConsentFormClosed(status, userPrefersAdFree);
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        /**
         * privacyUrl is ignored in this stub, whereas the SDK's form shows it as the link to the
         * app's privacy policy.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            this.personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            this.nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            this.adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
