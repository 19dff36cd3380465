/*
 * Binds the main screen to the user and general settings. The constructor wires two derived
 * observables to their setting sources. The record flag and the motivation number are plain
 * observables that other code sets, and the result screen reads them through the shared
 * PushUpViewModel.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.model.TrainingSession;

import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.Observable;

/**
 * The main screen's model: the user's name (or the not-logged-in text), whether units are metric,
 * and the login command.
 */
public class MainViewModel {
    /**
     * The screen showing the model; the not-logged-in text is read from it.
     */
    public Activity activity;

    /**
     * Recomputed from the user's first and last name observables.
     */
    public final DependentObservable<String> userName;
    /**
     * Recomputed from the general settings' unit system.
     */
    public final DependentObservable<Boolean> isMetric;
    public final Command login = new MainLoginCommand(this);
    /** Set when the last session beat the record. */
    public final Observable<Boolean> newRecord = new Observable<Boolean>(Boolean.class, Boolean.FALSE);
    /** The motivation clip (0 to 5) for a session without a record. */
    public final Observable<Integer> motivationNumber = new Observable<Integer>(Integer.class, Integer.valueOf(-1));

    /**
     * The settings must already hold user and general settings, because their observables become
     * the dependencies here. The activity field stays null until a caller assigns it.
     */
    public MainViewModel(PushUpSettingsViewModel settings) {
        User user = settings.getUserSettings();
        userName = new MainUserNameObservable(this, String.class, user.firstName, user.lastName);
        isMetric = new MainIsMetricObservable(this, Boolean.class, settings.getGeneralSettings().unitSystem);
    }

    /** The session started last, as stored now; null before the first. */
    public TrainingSession getSession() {
        // Fetched from the database singleton with the application context on every call, so this
        // model caches nothing.
        return PushUpDatabase.getInstance(PushUpViewModel.getInstance().getApplicationContext()).getSession();
    }
}
