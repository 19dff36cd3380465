/*
 * Sets up the common SettingsViewModel with push-up variants and exposes them through narrowed
 * getters. It also holds a reminder settings object of its own, which ReminderReceiver reads.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.SettingsViewModel;

/**
 * The settings of the exercise apps: the common ones in their push-up forms, plus the training
 * reminder.
 */
public class PushUpSettingsViewModel extends SettingsViewModel {
    /**
     * Created once with the model and never replaced; there is no setter for it.
     */
    private final NotificationSettings notificationSettings = new NotificationSettings();

    /**
     * The getters below cast the base fields. Any later replacement of these settings must keep
     * the push-up types, or the getters throw ClassCastException.
     */
    public PushUpSettingsViewModel() {
        setGeneralSettings(new PushUpGeneralSettings());
        setAppSettings(new PushUpAppSettings());
        setVoiceFeedbackSettings(new PushUpVoiceFeedbackSettings());
    }

    @Override
    public PushUpGeneralSettings getGeneralSettings() {
        return (PushUpGeneralSettings) generalSettings;
    }

    @Override
    public PushUpAppSettings getAppSettings() {
        return (PushUpAppSettings) appSettings;
    }

    @Override
    public PushUpVoiceFeedbackSettings getVoiceFeedbackSettings() {
        return (PushUpVoiceFeedbackSettings) voiceFeedbackSettings;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }
}
