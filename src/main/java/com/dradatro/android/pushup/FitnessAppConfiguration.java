/*
 * Holds the settings shared by a family of single-exercise fitness apps and routes most user-state
 * reads and writes through the settings of the PushUpViewModel singleton. initialize must run
 * first. It stores the Context, decides the pro edition from the package name, and reads analytics
 * keys, version data and an app secret from the package meta-data. It then calls the onInitialize
 * hook and builds the analytics reporter. Subclasses supply the exercise-specific values through
 * the abstract methods: goal, exercise type, store URLs, cross-promotion entries and database
 * migration. Most other members are final, so the shared behaviour cannot be overridden.
 */
package com.dradatro.android.pushup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;

import com.dradatro.android.analytics.AnalyticsReporter;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.analytics.AppAnalyticsReporter;
import com.dradatro.android.common.util.license.LicenseChecker;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.tracking.Tracker;
import com.dradatro.android.common.version.VersionInfo;
import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel.CrossPromoAppInfo;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.StageChooseActivity;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.model.ExerciseType;
import com.dradatro.android.pushup.tracking.AppTracker;
import com.dradatro.android.pushup.util.CrossPromoUrlBuilder;
import com.dradatro.android.pushup.util.ExerciseHelper;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Locale;
import java.util.Vector;

public abstract class FitnessAppConfiguration extends ProjectConfiguration {

    private boolean tutorialEnabled = true;
    /**
     * Starts as true and is only reset in initialize, so isPro reports pro for any call made
     * before initialize.
     */
    private boolean proVersion = true;
    private final VersionInfo appInfo = new VersionInfo();
    private String appSecret = "";
    private String flurryApiKey = "";
    private String googleAnalyticsId = "";
    /**
     * Created only for non-pro packages, so it stays null in a pro package; isPro checks for null
     * before using it.
     */
    private LicenseChecker licenseChecker;
    private AppTracker tracker;
    private AnalyticsReporter analytics;
    /**
     * Null until initialize runs. getContext, hasSession, the cross-promo builders and getTypeface
     * all read it, so they need initialize first.
     */
    private Context context;

    public final Context getContext() {
        return context;
    }

    @Override
    public final Tracker getTracker() {
        return tracker;
    }

    @Override
    public final void initialize(Context context) {
        tracker = new AppTracker();
        this.context = context;
        // Any package name containing the substring "pro" counts as pro: a name ending in
        // ".pullup.pro" gives true, one ending in ".pullup.lite" gives false.
        proVersion = context.getApplicationInfo().packageName.contains("pro");

        // A lite package gets a license checker so that isPro can still report pro once a license
        // is held.
        if (!proVersion) {
            licenseChecker = LicenseChecker.getInstance(context);
        }

        // Any exception during the lookup resets both keys to empty strings. This includes a
        // missing meta-data bundle, which throws when getString is called on null.
        try {
            Bundle metaData = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, PackageManager.GET_META_DATA).applicationInfo.metaData;
            flurryApiKey = metaData.getString("FLURRY_API_KEY");
            googleAnalyticsId = metaData.getString("GOOGLE_ANALYTICS_ID");
        } catch (PackageManager.NameNotFoundException e) {
            flurryApiKey = "";
            googleAnalyticsId = "";
        } catch (Exception e) {
            flurryApiKey = "";
            googleAnalyticsId = "";
        }

        // This second lookup only logs on failure. Fields set before the exception keep their
        // values: the version fields can be filled while appSecret stays "".
        try {
            String packageName = context.getApplicationInfo().packageName;
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            appInfo.versionName = packageInfo.versionName;
            appInfo.versionCode = packageInfo.versionCode;
            appSecret = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString("APP_SECRET");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("dradatroFitnessApps", "DradatroPushUpApplicationStatus::initialize, namenotFoundEx", e);
        } catch (Exception e) {
            Logger.error("dradatroFitnessApps", "DradatroPushUpApplicationStatus::initialize, ex", e);
        }

        // The hook runs after the fields above are set, so a subclass can use getContext and isPro
        // inside it. The analytics reporter is built afterwards from the subclass's
        // getAppDisplayName.
        onInitialize(context);

        analytics = new AppAnalyticsReporter(context, getAppDisplayName());
    }

    @Override
    public final boolean isPro() {
        // Pro when the package name marks it pro, or when a lite package's license checker reports
        // a license.
        return (this.proVersion || (this.licenseChecker != null && this.licenseChecker.isLicensed()));
    }

    /**
     * The edition the package names: "pro" or "lite".
     */
    public final String getAppVariant() {
        // Follows only the package name, not the license: a licensed lite install returns "lite"
        // here while isPro returns true.
        return proVersion ? "pro" : "lite";
    }

    @Override
    public final String getLogTag() {
        return "dradatroFitnessApps";
    }

    @Override
    public final boolean isFeatureEnabled() {
        return true;
    }

    public abstract int getGoalCount();

    public abstract ExerciseType getExerciseType();

    public abstract String getGoalKey();

    @Override
    public final Class<?> getMainActivityClass() {
        // Sends the user to the stage chooser until app settings record that a stage was chosen.
        return (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageChosen()) ? MainActivity.class : StageChooseActivity.class;
    }

    @Override
    public final User getUser() {
        return PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
    }

    @Override
    public void onLogin() {
        //empty implementation
    }

    @Override
    public final void startMainActivity(Activity activity) {
        // A null activity is only logged, and nothing is started.
        if (activity == null) {
            Logger.warn("dradatroFitnessApps", "PushUpConfiguration::updateDb, activity == null");
        } else {
            Intent intent = new Intent(activity, getMainActivityClass());
            // CLEAR_TOP removes any activities above an existing instance of the target in the
            // task. Finishing the caller keeps Back from returning to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public final void setUserId(long userId) {
        PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().id.set(userId);
    }

    @Override
    public final void setMetric(Boolean metric) {
        PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().setMetric(metric);
    }

    @Override
    public final void acceptTermsAndConditions() {
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().termsAndConditionsAccepted.set(true);
    }

    @Override
    public final boolean isTermsAndConditionsAccepted() {
        return PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().termsAndConditionsAccepted.get();
    }

    @Override
    public final String getFlurryApiKey() {
        return flurryApiKey;
    }

    public final boolean isFullVersion() {
        return isPro();
    }

    @Override
    public final boolean isTutorialEnabled() {
        return tutorialEnabled;
    }

    public final boolean hasSession() {
        // A session counts only when the database holds a session id other than -1 and can also
        // load that session.
        return (PushUpDatabase.getInstance(context).getSessionId() != -1) && (PushUpDatabase.getInstance(context).getSession() != null);
    }

    @Override
    public final Vector<WhatsNewViewModel> getWhatsNew() {
        return new Vector<>();
    }

    @Override
    public final String getTermsVersion() {
        return "_v1";
    }

    @Override
    public final String getTermsUrl() {
        String language = Locale.getDefault().getLanguage();
        // Any language other than en or de falls back to English: "fr" yields the terms_en.html
        // asset.
        if (language == null || language == "" || (!language.equals("en") && !language.equals("de"))) {
            language = "en";
        }
        return "file:///android_asset/terms/terms_" + language + ".html";
    }

    public final CrossPromoAppInfo getCrossPromoProApp() {
        CrossPromoAppInfo result;

        // Both branches pass the same campaign and placement strings to the URL builder; only the
        // app slug and the resources differ.
        if (isPro()) {
            // if this is the full version show the pedometer pro app to the user
            result = new CrossPromoAppInfo(R.string.pedometer_pro, R.drawable.ic_launcher_pedometer_pro);
            result.url = CrossPromoUrlBuilder.build(context, "pedometer", "pro", "cross_promo", "cross_promo_main_fragment");
        } else {
            // else, show the dradatro pro app to the user
            result = new CrossPromoAppInfo(R.string.dradatro_pro, R.drawable.ic_launcher_dradatro_pro);
            result.url = CrossPromoUrlBuilder.build(context, "dradatro", "pro", "cross_promo", "cross_promo_main_fragment");
        }

        return result;
    }

    public final CrossPromoAppInfo getCrossPromoLiteApp() {
        // Does not depend on the edition: every caller gets the same lite entry.
        CrossPromoAppInfo result = new CrossPromoAppInfo(R.string.dradatro_lite, R.drawable.ic_launcher_dradatro_lite);
        result.url = CrossPromoUrlBuilder.build(context, "dradatro", "lite", "cross_promo", "cross_promo_main_fragment");

        return result;
    }

    @Override
    public final Typeface getTypeface() {
        // Loads the typeface through the helper on each call, using the context stored by
        // initialize.
        return ExerciseHelper.loadTypeface(context);
    }

    public abstract CrossPromoAppInfo getCrossPromoPrimaryApp();

    public abstract CrossPromoAppInfo getCrossPromoSecondaryApp();

    public abstract CrossPromoAppInfo getCrossPromoTertiaryApp();

    public abstract CrossPromoAppInfo getCrossPromoQuaternaryApp();

    public abstract int getPluralsResId();

    /**
     * Receives the open database and its previous version; subclasses run their exercise-specific
     * migrations here.
     */
    public abstract void upgradeDatabase(SQLiteDatabase database, long oldVersion);

    public abstract String getLitePackageName();

    public abstract String getMarketUrl();

    public abstract String getMyFitnessPalKey();

    public abstract String getAppDisplayName();

    public abstract String getApiKey();

    public abstract float getThreshold();

    public abstract int getMetValue();

    public abstract int getAppNameResId();

    public static String getReferralShopUrl() {
        // Reads the default locale on each call, so a German device gets locale=de appended.
        return "http://referrals.fitness.example/shop?locale=" + Locale.getDefault().getLanguage();
    }

    public abstract int getTutorialDescriptionResId();

    public abstract String getExerciseName();

}
