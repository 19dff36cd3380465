/*
 * Applies the profile the server returns to the local user settings. onSuccess casts the data to
 * UserData and copies each field the server filled in. Fields left null keep their local values.
 * It then marks the user clean, so the local settings again match the server. onError only logs
 * the failure, and no setting changes.
 */
package com.dradatro.android.common.util.network;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.util.Calendar;

/**
 * Copies the profile the server returns after a login into the user settings, which then match
 * the server again (clean).
 */
public class UserProfileCallback implements NetworkListener {

    final Activity activity;

    public UserProfileCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        // The cast throws ClassCastException if the listener is given anything other than a
        // UserData.
        UserData profile = (UserData) data;
        ProjectConfiguration configuration = ApplicationStatus.getInstance().getProjectConfiguration();
        User user = configuration.getUser();
        if (profile.getFirstName() != null) {
            user.firstName.set(profile.getFirstName());
        }
        if (profile.getLastName() != null) {
            user.lastName.set(profile.getLastName());
        }
        if (profile.getGender() != null) {
            user.gender.set(profile.getGender());
        }
        // A birthday of 0 is treated like a missing one, so the local birthday is kept.
        if (profile.getBirthday() != null && profile.getBirthday() != 0L) {
            Calendar birthday = Calendar.getInstance();
            birthday.setTimeInMillis(profile.getBirthday());
            user.birthday.set(birthday);
        }
        if (profile.getCountryCode() != null) {
            user.countryCode.set(profile.getCountryCode());
        }
        if (profile.getHeight() != null) {
            user.height.set(profile.getHeight());
        }
        if (profile.getWeight() != null) {
            user.weight.set(profile.getWeight());
        }
        if (profile.getUnit() != null) {
            // 0 is metric.
            configuration.setMetric(profile.getUnit() == 0);
        }
        // Runs after all the copies above, so the profile values just written are part of what is
        // marked clean.
        user.setClean();
    }

    @Override
    public void onError(int statusCode, Exception exception, String message) {
        // The activity's class name identifies which screen asked for the profile in the log.
        Log2.w(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                "fetching the profile for " + activity.getLocalClassName() + " failed: " + statusCode + " " + message);
    }
}
