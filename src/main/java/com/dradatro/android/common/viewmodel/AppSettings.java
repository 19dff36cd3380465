/*
 * Groups the app-wide Setting objects, each bound to its key in the shared preferences and read
 * only when get is called. The terms key is derived from the configured terms version. The auth
 * token is not kept in settings; it is read from ServerClient.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.settings.Setting;
import com.dradatro.android.webservice.ServerClient;

/**
 * The app's own state: starts, installed version, terms accepted, and what the server allows.
 */
public class AppSettings {
    /**
     * These strings are the preference keys. Renaming one makes the value stored under the old
     * name invisible, so the default applies again.
     */
    public static final String KEY_APP_START_COUNT = "appStartCount";
    public static final String KEY_INSTALLED_VERSION = "installedVersion";
    public static final String KEY_VOICE_FEEDBACK_INITIAL_DOWNLOAD = "voiceFeedbackInitialDownload";
    public static final String KEY_TERMS_AND_CONDITIONS_ACCEPTED = "termsAndConditionsAccepted";
    public static final String KEY_ALLOW_APP_RATING = "allowAppRating";
    public static final String KEY_ENABLE_CROSS_PROMO_SCREEN = "enableCrossPromoScreen";
    public static final String KEY_LOGIN_REQUIRED_FOR_PROMO_CODE = "loginRequiredForPromoCode";
    public static final String KEY_AD_REQUEST_INTERVAL = "adRequestInterval";

    /**
     * Each field is created when AppSettings is constructed, but it reads no preference until get
     * is called.
     */
    public Setting<Integer> appStartCount = new Setting<Integer>(Integer.class, KEY_APP_START_COUNT, 0);
    public Setting<Integer> installedVersion = new Setting<Integer>(Integer.class, KEY_INSTALLED_VERSION, 0);
    public Setting<Boolean> voiceFeedbackInitialDownload = new Setting<Boolean>(Boolean.class, KEY_VOICE_FEEDBACK_INITIAL_DOWNLOAD, true);
    /**
     * Accepting one version of the terms does not accept the next: the key carries the terms version.
     */
    public Setting<Boolean> termsAndConditionsAccepted = new Setting<Boolean>(Boolean.class,
            KEY_TERMS_AND_CONDITIONS_ACCEPTED + ApplicationStatus.getInstance().getAppConfiguration().getTermsVersion(), false);
    public Setting<Boolean> allowAppRating = new Setting<Boolean>(Boolean.class, KEY_ALLOW_APP_RATING, true);
    public Setting<Boolean> enableCrossPromoScreen = new Setting<Boolean>(Boolean.class, KEY_ENABLE_CROSS_PROMO_SCREEN, true);
    public Setting<Boolean> loginRequiredForPromoCode = new Setting<Boolean>(Boolean.class, KEY_LOGIN_REQUIRED_FOR_PROMO_CODE, false);
    /**
     * Seconds between ad requests.
     */
    public Setting<Integer> adRequestInterval = new Setting<Integer>(Integer.class, KEY_AD_REQUEST_INTERVAL, 60);

    /**
     * The web service's session token of the signed-in user (the client keeps it from the login).
     */
    public String getAuthToken() {
        // This is read from ServerClient on each call and is not stored among these settings.
        return ServerClient.getAuthToken();
    }
}
