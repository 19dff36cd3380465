/*
 * The contract between the shared code and one concrete app: nearly everything is an abstract
 * getter or action a subclass must supply, while three methods have defaults a subclass may
 * override. The resource ids used by those defaults come from the R class of the pullup lite
 * package.
 */
package com.dradatro.android.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import com.dradatro.android.common.util.tracking.Tracker;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * What the common code asks of an app: its edition, keys, names, screens and the user's settings.
 * ApplicationStatus creates the app's configuration and initialises it at start.
 */
public abstract class ProjectConfiguration {

    /**
     * Abstract here; ApplicationStatus.init calls it once the configuration has been created by
     * reflection.
     */
    public abstract void initialize(Context context);

    /**
     * Runs at the end of initialize, for a configuration that has more to set up.
     */
    protected void onInitialize(Context context) {
    }

    public abstract boolean isPro();

    public abstract boolean isFeatureEnabled();

    public abstract boolean isTutorialEnabled();

    public abstract Tracker getTracker();

    public abstract String getLogTag();

    public abstract String getAppKey();

    public abstract String getAppName(Context context);

    public abstract String getAppSlug();

    public abstract String getShortAppName();

    public abstract String getAppNamespace();

    public abstract String getNotificationTag();

    public abstract String getProMarketUrl();

    public abstract String getLicensePublicKey();

    public abstract String getFlurryApiKey();

    public abstract Typeface getTypeface();

    /** The exercise's name, a plurals resource. */
    public abstract int getPluralsResId();

    /** The kcal of 100 repetitions of the exercise. */
    public abstract int getMetValue();

    public abstract Vector<WhatsNewViewModel> getWhatsNew();

    public abstract User getUser();

    public abstract void setUserId(long userId);

    /**
     * Takes a boxed Boolean, so a caller can pass null as well as true or false.
     */
    public abstract void setMetric(Boolean metric);

    public abstract void onLogin();

    public abstract Class<?> getMainActivityClass();

    public abstract void startMainActivity(Activity activity);

    public abstract String getTermsVersion();

    public abstract String getTermsUrl();

    public abstract void acceptTermsAndConditions();

    public abstract boolean isTermsAndConditionsAccepted();

    /**
     * Class names of the fragments of the registration additions; none unless an app adds some.
     */
    public ArrayList<String> getRegistrationAdditions() {
        // A fresh empty list on every call, so a caller may add to it without affecting later
        // calls.
        return new ArrayList<String>();
    }

    /**
     * The benefits of registering that the registration benefits show.
     */
    public ArrayList<RegistrationBenefit> getRegistrationBenefits() {
        // Copied from Arrays.asList into a new ArrayList so the result can grow or shrink; the
        // order is leaderboard, backup, badges, each pairing a drawable with a string.
        return new ArrayList<RegistrationBenefit>(Arrays.asList(
                new RegistrationBenefit(R.drawable.registration_benefit_leaderboard, R.string.login_benefit_leaderboard),
                new RegistrationBenefit(R.drawable.registration_benefit_backup, R.string.login_benefit_backup),
                new RegistrationBenefit(R.drawable.registration_benefit_badges, R.string.login_benefit_badges)));
    }

    /**
     * The value the configuration is known by: its app key.
     */
    public String getConfigValue() {
        // Delegates, so a subclass that overrides getAppKey changes this value too, unless it
        // overrides getConfigValue itself.
        return getAppKey();
    }
}
