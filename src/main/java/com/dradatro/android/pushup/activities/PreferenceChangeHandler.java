/*
 * Handles a new pick in the voice language list. It looks up the language by its numeric id,
 * stores it as the selected language and updates the summary.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.viewmodel.VoiceFeedbackSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The voice language list: selects the chosen language (stored by its id) and shows it as the summary.
 */
final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity activity;

    PreferenceChangeHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        VoiceFeedbackSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
        // The list stores ids as strings; a value that is not numeric makes Integer.valueOf throw
        // NumberFormatException.
        VoiceFeedbackLanguageInfo languageInfo = settings.getLanguageInfo(Integer.valueOf(newValue.toString()));
        settings.selectedLanguageInfo.set(languageInfo);
        // The activity builds the summary text, so the list and its initial summary read the same
        // way.
        preference.setSummary(activity.buildLanguageSummary(languageInfo));
        return true;
    }
}
