package com.dradatro.android.common.viewmodel;

/**
 * The ViewModel of the application settings.
 * 
 * 
 */
public class SettingsViewModel {

    /**
     * General settings for this application.
     */
    protected GeneralSettings generalSettings;

    /**
     * User specific settings for this application.
     */
    protected User userSettings;

    /**
     * VoiceFeedback specific settings for this app.
     */
    protected VoiceFeedbackSettings voiceFeedbackSettings;

    /**
     * App specific settings for this app.
     */
    protected AppSettings appSettings;

    /**
     * Exact, case-sensitive key strings. This class only defines them and never reads them.
     */
    public static final String KEY_ABOUT = "about";
    public static final String KEY_WHATS_NEW_TOUR = "ShowWhatsNewTour";
    public static final String KEY_INVITE_FRIEND = "invite";
    public static final String KEY_FEEDBACK_RT = "feedback";
    public static final String KEY_GO_TO_SHOP = "shop";
    public static final String KEY_GENERAL_SETTINGS = "GeneralSettings";
    public static final String KEY_USER_DATA = "userData";
    public static final String KEY_VOICE_FEEDBACK = "voiceFeedbackSettings";
    public static final String KEY_SOCIAL_NETWORK_ACCOUNTS = "social_network_accounts";
    public static final String KEY_LOGIN = "login";
    public static final String KEY_RATE_US = "rate_us";
    public static final String KEY_PROMO_CODE = "promocode";
    public static final String KEY_GOLD_MEMBER = "gold";
    public static final String KEY_LIKE_BUTTON = "like_button";
    public static final String KEY_PARTNERS = "partners";

    /**
     * Constructor.
     */
    public SettingsViewModel() {
        // Only userSettings is created here. General, voice feedback and app settings stay null
        // until their setters run.
        userSettings = new User();
    }

    /**
     * @return the generalSettings
     */
    public GeneralSettings getGeneralSettings() {
        // Null until setGeneralSettings is called.
        return generalSettings;
    }

    /**
     * @param generalSettings
     *            the generalSettings to set
     */
    public void setGeneralSettings(GeneralSettings generalSettings) {
        // Stores the given instance itself; null is accepted.
        this.generalSettings = generalSettings;
    }

    /**
     * @return the userSettings
     */
    public User getUserSettings() {
        // Non-null from construction unless setUserSettings is given null.
        return userSettings;
    }

    /**
     * @param userSettings
     *            the userSettings to set
     */
    public void setUserSettings(User userSettings) {
        // Stores the given instance itself; null replaces the instance created by the constructor.
        this.userSettings = userSettings;
    }

    /**
     * @return the voiceFeedbackSettings
     */
    public VoiceFeedbackSettings getVoiceFeedbackSettings() {
        // Null until setVoiceFeedbackSettings is called.
        return voiceFeedbackSettings;
    }

    /**
     * @param voiceFeedbackSettings
     *            the voiceFeedbackSettings to set
     */
    public void setVoiceFeedbackSettings(VoiceFeedbackSettings voiceFeedbackSettings) {
        this.voiceFeedbackSettings = voiceFeedbackSettings;
    }

    /**
     * @return the appSettings
     */
    public AppSettings getAppSettings() {
        // Null until setAppSettings is called.
        return appSettings;
    }

    /**
     * @param appSettings
     *            the appSettings to set
     */
    public void setAppSettings(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

}
