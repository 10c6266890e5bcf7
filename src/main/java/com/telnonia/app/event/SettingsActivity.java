/*
 * Offers three choices and ends with RESULT_OK and one extra naming the choice; the two consent
 * buttons also store the status before answering.
 */
package com.telnonia.app.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Settings: remove ads, or change the ads consent. The answer goes back to MainActivity as the
 * "remove_ads" flag or the "consent" status name; a changed consent is stored first.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        findViewById(R.id.removeAdsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag is sent back; nothing is stored here, so what removing ads does is
                // up to the caller.
                answer(new Intent().putExtra("remove_ads", true));
            }
        });
        findViewById(R.id.personalizedButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in ConsentInformation before answering, so the new status persists even
                // after this result has been handled.
                ConsentInformation.getInstance(SettingsActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                answer(new Intent().putExtra("consent", ConsentStatus.PERSONALIZED.name()));
            }
        });
        findViewById(R.id.nonPersonalizedButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as above: store NON_PERSONALIZED, then report its enum name as the
                // "consent" extra.
                ConsentInformation.getInstance(SettingsActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                answer(new Intent().putExtra("consent", ConsentStatus.NON_PERSONALIZED.name()));
            }
        });
    }

    /**
     * Every answer is RESULT_OK; the caller tells the choices apart only by which extra is
     * present.
     */
    private void answer(Intent data) {
        // The result must be set before finish(), or the caller would not receive it.
        setResult(RESULT_OK, data);
        finish();
    }
}
