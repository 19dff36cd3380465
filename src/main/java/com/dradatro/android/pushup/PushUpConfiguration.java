/*
 * Supplies the push-up app's values to the shared configuration: app keys, store URLs, a goal of
 * 100 repetitions, the exercise type, resources and cross-promotion entries. Every
 * edition-dependent answer goes through isPro: store URL, app name, primary promo and client key.
 * These answers therefore need initialize to have run. Unlike the base class, it also reports an
 * analytics event on login.
 */
package com.dradatro.android.pushup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel.CrossPromoAppInfo;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.data.ExerciseDataMigrator;
import com.dradatro.android.pushup.model.ExerciseType;
import com.dradatro.android.pushup.tracking.Analytics;
import com.dradatro.android.pushup.util.CrossPromoUrlBuilder;

public class PushUpConfiguration extends FitnessAppConfiguration {

    @Override
    public final String getAppKey() {
        return "dradatroPushUp";
    }

    @Override
    public final String getProMarketUrl() {
        return "market://details?id=com.dradatro.android.pushup.pro";
    }

    @Override
    public final String getMarketUrl() {
        // A licensed lite install counts as pro through isPro, so it gets the pro store URL.
        return isPro() ? "market://details?id=com.dradatro.android.pushup.pro" :
                "market://details?id=com.dradatro.android.pushup.lite";
    }

    @Override
    public final String getLicensePublicKey() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGWIrb8+AfQJGtIKI65bMa8HsSlQFnA4njy1570LxkLgg0IVQAiiPUUlY0lTmpRpJN4kAsvLQRHQ9cr4Mn8UAk99zWdQ9+lWqA5IrEgCCYmQAP9a5gZnKVjMyGcwxDQT0RU10P62fcgIq4XWhxdRcBuTTkNH2/iofJdEU0j2HfhQIDAQAB";
    }

    @Override
    public final int getGoalCount() {
        return 100;
    }

    @Override
    public final ExerciseType getExerciseType() {
        return ExerciseType.PUSH_UP;
    }

    @Override
    public final String getGoalKey() {
        // The number in the key matches getGoalCount, 100.
        return "pushup_100";
    }

    @Override
    public final float getThreshold() {
        return 0.2F;
    }

    @Override
    public final int getMetValue() {
        return 63;
    }

    @Override
    public final int getPluralsResId() {
        return R.plurals.push_up;
    }

    @Override
    public final void upgradeDatabase(SQLiteDatabase sqLiteDatabase, long oldDbVersion) {
        // Runs the exercise, session and goal migrations in that order on the same database and
        // old version. Each call fetches the migrator singleton with the context stored by
        // initialize, so initialize must come before any upgrade.
        ExerciseDataMigrator.getInstance(getContext()).migratePushUpExerciseData(sqLiteDatabase, oldDbVersion);
        ExerciseDataMigrator.getInstance(getContext()).migratePushUpSessionData(sqLiteDatabase, oldDbVersion);
        ExerciseDataMigrator.getInstance(getContext()).migratePushUpGoalData(sqLiteDatabase, oldDbVersion);
    }

    @Override
    public final String getLitePackageName() {
        return "com.dradatro.android.pushup.lite";
    }

    @Override
    public final String getAppName(Context context) {
        // Resolved again on each call, so a license found later switches the name to pro.
        return context.getString(isPro() ? R.string.app_name_pushup_pro : R.string.app_name_pushup_lite);
    }

    @Override
    public final int getAppNameResId() {
        // Always the pro name resource, whatever the edition; getAppName is the edition-aware
        // variant.
        return R.string.app_name_pushup_pro;
    }

    @Override
    public final int getTutorialDescriptionResId() {
        return R.string.tutorial_description_text_push_up;
    }

    @Override
    public final String getExerciseName() {
        return "pushUps";
    }

    @Override
    public final CrossPromoAppInfo getCrossPromoPrimaryApp() {
        CrossPromoAppInfo result;

        // Only the pro branch sets identifier; the lite branch leaves it as the constructor left
        // it.
        if (isPro()) {
            // if this is the full version show the dradatro pro app to the user
            result = new CrossPromoAppInfo(R.string.dradatro_pro, R.drawable.ic_launcher_dradatro_pro);
            result.identifier = "dradatro_pro";
            result.url = CrossPromoUrlBuilder.build(getContext(), "dradatro", "pro", "cross_promo", "cross_promo_main_fragment");
        } else {
            // else, show the pushup pro app to the user
            result = new CrossPromoAppInfo(R.string.pushups_pro, R.drawable.ic_launcher_pushups_pro);
            result.url = CrossPromoUrlBuilder.build(getContext(), "pushups", "pro", "cross_promo", "cross_promo_main_fragment");
        }

        return result;
    }

    @Override
    public final CrossPromoAppInfo getCrossPromoSecondaryApp() {
        // The remaining promo entries are the same for both editions. They name the lite pull-up,
        // sit-up and squat apps, in that order, skipping this app's own family.
        CrossPromoAppInfo result = new CrossPromoAppInfo(R.string.pullups_lite, R.drawable.ic_launcher_pullups_lite);
        result.identifier = "pullups_lite";
        result.url = CrossPromoUrlBuilder.build(getContext(), "pullups", "lite", "cross_promo", "cross_promo_main_fragment");

        return result;
    }

    @Override
    public final CrossPromoAppInfo getCrossPromoTertiaryApp() {
        CrossPromoAppInfo result = new CrossPromoAppInfo(R.string.situps_lite, R.drawable.ic_launcher_situps_lite);
        result.identifier = "situps_lite";
        result.url = CrossPromoUrlBuilder.build(getContext(), "situps", "lite", "cross_promo", "cross_promo_main_fragment");

        return result;
    }

    @Override
    public final CrossPromoAppInfo getCrossPromoQuaternaryApp() {
        CrossPromoAppInfo result = new CrossPromoAppInfo(R.string.squats_lite, R.drawable.ic_launcher_squats_lite);
        result.identifier = "squats_lite";
        result.url = CrossPromoUrlBuilder.build(getContext(), "squats", "lite", "cross_promo", "cross_promo_main_fragment");

        return result;
    }

    @Override
    public final String getAppSlug() {
        return "pushups";
    }

    @Override
    public final String getShortAppName() {
        return "pushups";
    }

    @Override
    public final String getAppDisplayName() {
        return "dradatro PushUps";
    }

    @Override
    public final String getNotificationTag() {
        return "pushUpNotification";
    }

    @Override
    public final String getAppNamespace() {
        return "com_dradatro_pushups";
    }

    @Override
    public final String getMyFitnessPalKey() {
        // Picks one of two client keys through isPro, so a licensed lite install gets the same key
        // as a pro package.
        return isPro() ? "YOUR_MFP_CLIENT_ID" : "YOUR_MFP_PRO_CLIENT_ID";
    }

    @Override
    public final String getApiKey() {
        return "YOUR_API_KEY";
    }

    @Override
    public final void onLogin() {
        // Overrides the base class's empty hook and sends a fixed event name through the Analytics
        // singleton on each login.
        Analytics.getInstance().trackEvent("login_dradatro");
    }
}
