/*
 * Adds push-up preferences to the shared GeneralSettings: a mute switch, plus flags that record
 * whether the Facebook invite and the enable-notification dialog have already appeared. Those
 * three default to false.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.settings.Setting;
import com.dradatro.android.common.viewmodel.GeneralSettings;

public class PushUpGeneralSettings extends GeneralSettings {
    public static final String KEY_ENABLE_NOTIFICATION_DIALOG_WAS_SHOWN = "notificationDialogWasShown";
    public static final String KEY_FACEBOOK_INVITE_WAS_SHOWN = "facebookInviteWasShown";
    public static final String KEY_MUTE = "mute";
    public static final String KEY_SESSION_M = "session_m_enabled";
    public Setting<Boolean> mute = new Setting(Boolean.class, KEY_MUTE, Boolean.valueOf(false));
    public Setting<Boolean> facebookInviteWasShown = new Setting(Boolean.class, KEY_FACEBOOK_INVITE_WAS_SHOWN, Boolean.valueOf(false));
    public Setting<Boolean> enableNotificationDialogWasShown = new Setting(Boolean.class, KEY_ENABLE_NOTIFICATION_DIALOG_WAS_SHOWN, Boolean.valueOf(false));
    /**
     * The default depends on the app configuration: true when it is not pro, false when it is.
     * ApplicationStatus must already hold a configuration when this object is created, since it is
     * read during field initialization.
     */
    public Setting<Boolean> sessionMEnabled = new Setting(Boolean.class, KEY_SESSION_M, Boolean.valueOf(!ApplicationStatus.getInstance().getAppConfiguration().isPro()));

    /**
     * Writes back the negated current value, so two calls restore the original setting.
     */
    public void toggleMute() {
        this.mute.set(Boolean.valueOf(!this.mute.get().booleanValue()));
    }
}
