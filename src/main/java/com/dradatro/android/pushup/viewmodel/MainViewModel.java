package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;

import com.dradatro.android.common.viewmodel.User;

import gueei.binding.Command;
import gueei.binding.DependentObservable;

/**
 * The main screen's model: the user's name (or the not-logged-in text), whether units are metric,
 * and the login command.
 */
public class MainViewModel {
    /**
     * The screen showing the model; the not-logged-in text is read from it.
     */
    public Activity activity;

    public final DependentObservable<String> userName;
    public final DependentObservable<Boolean> isMetric;
    public final Command login = new MainViewModel$3(this);

    public MainViewModel(PushUpSettingsViewModel settings) {
        User user = settings.getUserSettings();
        userName = new MainViewModel$1(this, String.class, user.firstName, user.lastName);
        isMetric = new MainViewModel$2(this, Boolean.class, settings.getGeneralSettings().unitSystem);
    }
}
