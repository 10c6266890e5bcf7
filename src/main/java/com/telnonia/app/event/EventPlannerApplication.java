/*
 * Application subclass that records itself as a static instance when constructed and starts the
 * mobile ads and analytics services in onCreate. It also builds the secrets field from a callback
 * whose string comes from xorChars.
 */
package com.telnonia.app.event;

import com.google.android.gms.ads.MobileAds;
import com.telnonia.app.BaseApplication;
import com.telnonia.app.event.analytics.AnalyticsLogger;

import org.a.a.a.e;

public class EventPlannerApplication extends BaseApplication {

    /**
     * The singleton instance of the application.
     */
    private static EventPlannerApplication instance;

    /**
     * The instance is set in the constructor, which runs before onCreate, so getInstance is
     * non-null once the application object exists.
     */
    public EventPlannerApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, "");
        AnalyticsLogger.initialize(this);
    }

    /**
     * Gets the Application instance.
     */
    public static EventPlannerApplication getInstance() {
        return instance;
    }

    private final e secrets = new e(this, new e.c() {
        @Override
        public String a() {
            return EventPlannerApplication.this
                    .xorChars(
                            "",
                            39);
        }
    });

    public e getSecrets() {
        return secrets;
    }

    // XORs every character of the string with the given value.
    private String xorChars(String s, int c) {
        // Applying the same key again restores the input, since XOR is its own inverse.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= c;
        }
        return String.valueOf(chars);
    }
}
