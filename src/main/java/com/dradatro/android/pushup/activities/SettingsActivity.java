/*
 * Builds the settings screen from a preference XML resource and gives each entry an intent or a
 * click or change listener. Several entries are changed or removed based on pro status, read from
 * two sources: ProHelper for notifications, session monitoring and promo codes, and the app
 * configuration for the go-pro entry. The login entry's title, summary and position follow the
 * login state held in the PushUpViewModel singleton. The voice feedback language list is filled at
 * runtime from the voice feedback settings. Each listener receives this activity, and the
 * package-visible helpers that refresh the login entry and build the language summary can be
 * called from within the package.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.PartnerSettingsActivity;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.common.util.tracking.ActivityTracker;
import com.dradatro.android.pushup.tracking.Analytics;
import com.dradatro.android.pushup.pro.ProHelper;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

import java.util.List;

public class SettingsActivity extends SherlockPreferenceActivity
{
    /**
     * Static, so every instance shares it; each new SettingsActivity overwrites it with the
     * configuration value read when that instance is constructed.
     */
    static String cachedConfigValue;
    boolean pendingFlag;
    /**
     * Assigned in onCreate before loadVoiceFeedbackLanguages attaches it. Moving that call earlier
     * would attach a null listener.
     */
    private PreferenceChangeHandler voiceLanguageChangeListener;

    public SettingsActivity()
    {
        // Runs in the constructor, before onCreate, so ApplicationStatus and its configuration
        // must already be set up when Android creates the activity.
        cachedConfigValue = ApplicationStatus.getInstance().getAppConfiguration().getConfigValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayUseLogoEnabled(false);
        setTitle(getResources().getString(R.string.settings));
        // Must precede every findPreference below. Each key used must exist in this resource, or
        // findPreference returns null and the next call on it throws.
        addPreferencesFromResource(R.xml.preferences);
        voiceLanguageChangeListener = new PreferenceChangeHandler(this);
        // Reads and changes the "login" preference, so it can only run after the resource has been
        // loaded.
        updateLoginPreference();
        Preference notificationPref = findPreference("Notification");
        if(ProHelper.getInstance().isPro())
        {
            notificationPref.setIntent(new Intent(this, NotificationSettingsActivity.class));
        } else
        {
            // For non-pro users the entry stays visible but is marked " [PRO]", and tapping it
            // opens the pro URL through ACTION_VIEW instead of the notification settings.
            notificationPref.setTitle((new StringBuilder()).append(notificationPref.getTitle()).append(" [PRO]").toString());
            notificationPref.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ProHelper.getInstance().getProUrl())));
        }
        findPreference("trainingEntryPoint").setIntent(new Intent(this, TrainingDayChooseActivity.class));
        Preference goPro = findPreference("goPro");
        // This check reads the app configuration, not ProHelper, so the two pro flags can disagree
        // and each controls its own entries.
        if(!ApplicationStatus.getInstance().getAppConfiguration().isPro())
        {
            goPro.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ProHelper.getInstance().getProUrl())));
        } else
        {
            getPreferenceScreen().removePreference(goPro);
        }
        findPreference("login").setOnPreferenceClickListener(new LoginClickListener(this));
        findPreference("resetTrainingPlan").setOnPreferenceClickListener(new ResetPlanClickListener(this));
        findPreference("social_network_accounts").setOnPreferenceClickListener(new SocialNetworkClickListener(this));
        Preference rateUs = findPreference("rate_us");
        rateUs.setOnPreferenceClickListener(new RateUsClickListener(this));
        ProHelper.getInstance();
        rateUs.setTitle(R.string.settings_rate_google);
        findPreference("feedback").setOnPreferenceClickListener(new FeedbackClickListener(this));
        findPreference("about").setOnPreferenceClickListener(new AboutClickListener(this));
        findPreference("exit").setOnPreferenceClickListener(new ExitClickListener(this));
        findPreference("invite").setOnPreferenceClickListener(new InviteClickListener(this));
        findPreference("like_button").setOnPreferenceClickListener(new LikeClickListener(this));
        findPreference("shop").setOnPreferenceClickListener(new ShopClickListener(this));
        findPreference("partners").setIntent(new Intent(this, PartnerSettingsActivity.class));
        Preference sessionPref = findPreference("session_m_enabled");
        // The session monitoring entry survives only when the user is pro and Analytics is
        // enabled; in the other three combinations it is removed.
        if(ProHelper.getInstance().isPro())
        {
            if(Analytics.isEnabled(this))
                sessionPref.setOnPreferenceChangeListener(new SessionMonitorChangeListener(this));
            else
                getPreferenceScreen().removePreference(sessionPref);
        } else
        {
            getPreferenceScreen().removePreference(sessionPref);
        }
        Preference promocode = findPreference("promocode");
        if(ProHelper.getInstance().isPro())
            getPreferenceScreen().removePreference(promocode);
        else
            promocode.setOnPreferenceClickListener(new PromoCodeClickListener(this));
        // Runs last so that the shared change listener already exists.
        loadVoiceFeedbackLanguages("vf_selected_language");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityTracker.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ActivityTracker.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        FacebookHelper.handleResume(this);
    }

    /**
     * Fills the list with two parallel arrays, so index i of the labels always matches index i of
     * the values. For a language with id 5, gender 2 and long name "English", the label is
     * "English (" plus the male string plus ")", and the stored value is "5".
     */
    private void loadVoiceFeedbackLanguages(String key)
    {
        ListPreference listPref = (ListPreference)findPreference(key);
        PushUpVoiceFeedbackSettings voiceFeedbackSettings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
        List<VoiceFeedbackLanguageInfo> languageInfos = voiceFeedbackSettings.getLanguageInfos();
        CharSequence entries[] = new CharSequence[languageInfos.size()];
        CharSequence entryValues[] = new CharSequence[languageInfos.size()];
        String male = getString(R.string.settings_male);
        String female = getString(R.string.settings_female);
        for(int i = 0; i < languageInfos.size(); i++)
        {
            VoiceFeedbackLanguageInfo languageInfo = languageInfos.get(i);
            // Only gender 2 maps to the male label; every other value, including unknown ones,
            // shows the female label.
            String gender = languageInfo.getGender() != 2 ? female : male;
            entries[i] = (new StringBuilder()).append(languageInfo.getLanguageLongFormat(this)).append(" (").append(gender).append(")").toString();
            entryValues[i] = String.valueOf(languageInfo.getId());
        }

        listPref.setEntryValues(entryValues);
        listPref.setEntries(entries);
        // An empty language list leaves both arrays empty and sets no default.
        if(languageInfos.size() > 0)
            listPref.setDefaultValue(languageInfos.get(0).getId());
        listPref.setOnPreferenceChangeListener(voiceLanguageChangeListener);
        VoiceFeedbackLanguageInfo vfselectedLanguageInfo = voiceFeedbackSettings.selectedLanguageInfo.get();
        // With no selected language, the list keeps its stored value and its summary from the XML.
        if(vfselectedLanguageInfo != null)
        {
            listPref.setValue(String.valueOf(vfselectedLanguageInfo.getId()));
            listPref.setSummary(buildLanguageSummary(vfselectedLanguageInfo));
        }
    }

    /**
     * Builds the same "name (gender)" label as the list entries, using the same rule of 2 for
     * male, and appends " (" plus the update-available string plus ")" when an update exists. Both
     * places must change together, or the summary will not match the chosen entry.
     */
    String buildLanguageSummary(VoiceFeedbackLanguageInfo languageInfo)
    {
        String male = getString(R.string.settings_male);
        String female = getString(R.string.settings_female);
        String gender = languageInfo.getGender() != 2 ? female : male;
        String result = (new StringBuilder()).append(languageInfo.getLanguageLongFormat(this)).append(" (").append(gender).append(")").toString();
        if(languageInfo.isUpdateAvailable())
            result = (new StringBuilder()).append(result).append(String.format(" (%s)", new Object[] {
                getString(R.string.update_available)
            })).toString();
        return result;
    }

    /**
     * The position is set with setOrder: -1 places the entry ahead of others when logged out, and
     * 1 places it later when logged in. The logged-in summary reads "First Last (email)" or "First
     * Last (Facebook label)".
     */
    final void updateLoginPreference()
    {
        User userSettings = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        if(userSettings.isUserLoggedIn())
        {
            findPreference("login").setTitle(R.string.logout);
            StringBuilder builder = new StringBuilder();
            builder.append(userSettings.firstName.get()).append(" ").append(userSettings.lastName.get());
            builder.append(" (");
            // Only a Dradatro login shows the email. Any other login shows the Facebook label.
            if(userSettings.isDradatroLogin())
                builder.append(userSettings.email.get());
            else
                builder.append(getString(R.string.facebook));
            builder.append(")");
            findPreference("login").setSummary(builder);
            findPreference("login").setOrder(1);
        } else
        {
            findPreference("login").setTitle(R.string.login);
            findPreference("login").setSummary("");
            findPreference("login").setOrder(-1);
        }
    }


}
