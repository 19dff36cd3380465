/*
 * Settings entry that resets the training plan. It clears the stage-chosen, stage-upgraded and
 * plan-completed flags, restores the day override to its default, and replaces the settings screen
 * with the stage choice.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * Drops the chosen stage and its progress flags and returns to the stage choice.
 */
final class ResetPlanClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    ResetPlanClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PushUpAppSettings appSettings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
        appSettings.stageChosen.set(false);
        appSettings.stageUpgraded.set(false);
        appSettings.trainingPlanCompleted.set(false);
        // Restoring the override's default keeps a day picked in the old plan from carrying over
        // into the next one.
        appSettings.trainingDayOverrideDayId.restoreDefaultValue(true);
        Intent intent = new Intent(activity, StageChooseActivity.class);
        // CLEAR_TOP drops any activities above an existing StageChooseActivity in the task, and
        // finishing the settings screen keeps it from staying behind the stage choice.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
