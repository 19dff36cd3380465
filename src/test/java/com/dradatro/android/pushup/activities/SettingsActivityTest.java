/*
 * Checks the lite settings screen, which is opened afresh before each test. The reminder entry
 * leads to the pro app's store page, logging out returns to login selection, and resetting the
 * plan returns to the stage choice. Choosing a voice language updates the shared settings model
 * and the entry's summary. Preference clicks and changes go straight to the listeners the screen
 * installed.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.ListPreference;
import android.preference.Preference;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.viewmodel.PushUpSettingsViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class SettingsActivityTest {

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    // The view model is a shared instance, so values set on it here are the ones the screen reads
    // and changes.
    private final PushUpSettingsViewModel model = PushUpViewModel.getInstance().getSettingsViewModel();
    private SettingsActivity settings;

    @Before
    public void open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void liteEditionLinksTheReminderToTheProApp() {
        Preference reminder = settings.findPreference("Notification");
        assertTrue(reminder.getTitle().toString().endsWith(" [PRO]"));
        // In the lite edition the reminder opens the store page for the pro package instead of a
        // screen.
        assertEquals("market://details?id=com.dradatro.android.pullup.pro", reminder.getIntent().getDataString());
    }

    @Test
    public void loggingOutReturnsToTheLoginSelection() {
        User user = model.getUserSettings();
        // An id and an email make the user count as logged in, so the click logs the user out.
        user.id.set(5L);
        user.email.set("anna@example.org");
        click("login");
        assertFalse(user.isUserLoggedIn());
        assertEquals(LoginSelectionActivity.class.getName(), nextScreen());
    }

    @Test
    public void resettingThePlanReturnsToTheStageChoice() {
        model.getAppSettings().stageChosen.set(true);
        click("resetTrainingPlan");
        assertFalse(model.getAppSettings().isStageChosen());
        assertEquals(StageChooseActivity.class.getName(), nextScreen());
    }

    @Test
    public void choosingAVoiceLanguageSelectsIt() {
        ListPreference languages = (ListPreference) settings.findPreference("vf_selected_language");
        // Picks entry 0 unless it is already selected, and entry 1 otherwise, so the change is
        // always real. This needs at least two languages.
        int other = languages.getValue().equals(languages.getEntryValues()[0]) ? 1 : 0;
        languages.getOnPreferenceChangeListener().onPreferenceChange(languages, languages.getEntryValues()[other]);
        // Entry values are the language ids written as text.
        assertEquals(languages.getEntryValues()[other], String.valueOf(model.getVoiceFeedbackSettings().selectedLanguageInfo.get().getId()));
        assertEquals(languages.getEntries()[other], languages.getSummary());
    }

    // Invokes the click listener directly. A key without such a listener throws a
    // NullPointerException.
    private void click(String key) {
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private String nextScreen() {
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }
}
