/*
 * Supplies the pull-up app's values to the shared configuration: app keys, store URLs, a goal of
 * 20 repetitions, the exercise type, resources and cross-promotion entries. Every
 * edition-dependent answer goes through isPro: store URL, app name, primary promo and client key.
 * These answers therefore rely on initialize having set the edition and, for lite packages, the
 * license checker. Database upgrades are handed to the pull-up migrations of ExerciseDataMigrator.
 */
package com.dradatro.android.pushup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel.CrossPromoAppInfo;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.data.ExerciseDataMigrator;
import com.dradatro.android.pushup.model.ExerciseType;
import com.dradatro.android.pushup.util.CrossPromoUrlBuilder;

public class PullUpConfiguration extends FitnessAppConfiguration {

    @Override
    public final String getAppKey() {
        return "dradatroPullUp";
    }

    @Override
    public final String getProMarketUrl() {
        return "market://details?id=com.dradatro.android.pullup.pro";
    }

    @Override
    public final String getMarketUrl() {
        // Goes through isPro rather than the package name, so a licensed lite install also gets
        // the pro store URL.
        return this.isPro() ? "market://details?id=com.dradatro.android.pullup.pro" :
                "market://details?id=com.dradatro.android.pullup.lite";
    }

    @Override
    public final String getLicensePublicKey() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGWIrb8+AfQJGtIKI65bMa8HsSlQFnA4njy1570LxkLgg0IVQAiiPUUlY0lTmpRpJN4kAsvLQRHQ9cr4Mn8UAk99zWdQ9+lWqA5IrEgCCYmQAP9a5gZnKVjMyGcwxDQT0RU10P62fcgIq4XWhxdRcBuTTkNH2/iofJdEU0j2HfhQIDAQAB";
    }

    @Override
    public final int getGoalCount() {
        return 20;
    }

    @Override
    public final ExerciseType getExerciseType() {
        return ExerciseType.BETTER_PULL_UP;
    }

    @Override
    public final String getGoalKey() {
        // The number in the key matches getGoalCount, 20.
        return "pullup_20";
    }

    @Override
    public final float getThreshold() {
        return 0.2F;
    }

    @Override
    public final int getMetValue() {
        return 65;
    }

    @Override
    public final int getPluralsResId() {
        return R.plurals.pull_up;
    }

    @Override
    public final void upgradeDatabase(SQLiteDatabase sqLiteDatabase, long oldDbVersion) {
        // Runs the exercise, session and goal migrations in that order on the same database, each
        // given the old version. Each call fetches the migrator singleton with the context stored
        // by initialize.
        ExerciseDataMigrator.getInstance(getContext()).migratePullUpExerciseData(sqLiteDatabase, oldDbVersion);
        ExerciseDataMigrator.getInstance(getContext()).migratePullUpSessionData(sqLiteDatabase, oldDbVersion);
        ExerciseDataMigrator.getInstance(getContext()).migratePullUpGoalData(sqLiteDatabase, oldDbVersion);
    }

    @Override
    public final String getLitePackageName() {
        return "com.dradatro.android.pullup.lite";
    }

    @Override
    public final String getAppName(Context context) {
        // Resolved again on each call, so the name changes as soon as a license makes isPro true.
        return context.getString(isPro() ? R.string.app_name_pullup_pro : R.string.app_name_pullup_lite);
    }

    @Override
    public final int getAppNameResId() {
        // Always the pro name resource, unlike getAppName, which switches on the edition.
        return R.string.app_name_pullup_pro;
    }

    @Override
    public final int getTutorialDescriptionResId() {
        return R.string.tutorial_description_text_pull_up;
    }

    @Override
    public final String getExerciseName() {
        return "pullUps";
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
            // else, show the pullup pro app to the user
            result = new CrossPromoAppInfo(R.string.pullups_pro, R.drawable.ic_launcher_pullups_pro);
            result.url = CrossPromoUrlBuilder.build(getContext(), "pullups", "pro", "cross_promo", "cross_promo_main_fragment");
        }

        return result;
    }

    @Override
    public final CrossPromoAppInfo getCrossPromoSecondaryApp() {
        // The secondary, tertiary and quaternary entries do not depend on the edition. They
        // promote the lite push-up, sit-up and squat apps, in that order.
        CrossPromoAppInfo result = new CrossPromoAppInfo(R.string.pushups_lite, R.drawable.ic_launcher_pushups_lite);
        result.identifier = "pushups_lite";
        result.url = CrossPromoUrlBuilder.build(getContext(), "pushups", "lite", "cross_promo", "cross_promo_main_fragment");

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
        return "pullups";
    }

    @Override
    public final String getShortAppName() {
        return "pullups";
    }

    @Override
    public final String getAppDisplayName() {
        return "dradatro PullUps";
    }

    @Override
    public final String getNotificationTag() {
        return "pullUpNotification";
    }

    @Override
    public final String getAppNamespace() {
        return "com_dradatro_pullups";
    }

    @Override
    public final String getMyFitnessPalKey() {
        // Picks one of two client keys by edition through isPro, so it also follows the license
        // state.
        return isPro() ? "YOUR_MFP_CLIENT_ID" : "YOUR_MFP_PRO_CLIENT_ID";
    }

    @Override
    public final String getApiKey() {
        return "YOUR_API_KEY";
    }
}
