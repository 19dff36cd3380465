/*
 * Supplies the sit-up app's values to the shared configuration: app keys, store URLs, a goal of
 * 100 repetitions, resources and cross-promotion entries. Unlike the other exercises, the exercise
 * type is decided per device from the available sensors each time it is asked for. Answers that
 * depend on the edition or on sensors rely on initialize having stored the context and set the
 * edition. Database upgrades are handed to the sit-up migrations of ExerciseDataMigrator.
 */
package com.dradatro.android.pushup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel.CrossPromoAppInfo;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.data.ExerciseDataMigrator;
import com.dradatro.android.pushup.model.ExerciseType;
import com.dradatro.android.pushup.util.CrossPromoUrlBuilder;

public class SitUpConfiguration extends FitnessAppConfiguration {

    @Override
    public final String getAppKey() {
        return "Situp";
    }

    @Override
    public final String getProMarketUrl() {
        return "market://details?id=com.dradatro.android.situp.pro";
    }

    @Override
    public final String getMarketUrl() {
        // Goes through isPro, so a licensed lite install is sent to the pro store URL.
        return isPro() ? "market://details?id=com.dradatro.android.situp.pro" : "market://details?id=com.dradatro.android.situp.lite";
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
        // Queries the sensor service on every call through the stored context, so the answer
        // depends on the device and needs initialize first.
        final SensorManager sensorManager = (SensorManager)getContext().getSystemService(Context.SENSOR_SERVICE);
        final Sensor orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        final Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Either sensor is enough for the richer sit-up type. A device with a magnetic-field
        // sensor but no orientation sensor gets EVEN_BETTER_SIT_UP; a device with neither gets
        // SIT_UP.
        return ((orientation != null) || (magnetic != null)) ? ExerciseType.EVEN_BETTER_SIT_UP : ExerciseType.SIT_UP;
    }

    @Override
    public final String getGoalKey() {
        // The number in the key matches getGoalCount, 100.
        return "situp_100";
    }

    @Override
    public final float getThreshold() {
        return 0.2F;
    }

    @Override
    public final int getMetValue() {
        return 64;
    }

    @Override
    public final int getPluralsResId() {
        return R.plurals.sit_up;
    }

    @Override
    public final void upgradeDatabase(SQLiteDatabase sqLiteDatabase, long oldDbVersion) {
        // Runs the exercise, session and goal migrations in that order on the same database and
        // old version. Each call fetches the migrator singleton with the context stored by
        // initialize.
        ExerciseDataMigrator.getInstance(getContext()).migrateSitUpExerciseData(sqLiteDatabase, oldDbVersion);
        ExerciseDataMigrator.getInstance(getContext()).migrateSitUpSessionData(sqLiteDatabase, oldDbVersion);
        ExerciseDataMigrator.getInstance(getContext()).migrateSitUpGoalData(sqLiteDatabase, oldDbVersion);
    }

    @Override
    public final String getLitePackageName() {
        return "com.dradatro.android.situp.lite";
    }

    @Override
    public final String getAppName(Context context) {
        // Resolved again on each call, so a license found later switches the name to pro.
        return context.getString(isPro() ? R.string.app_name_situp_pro : R.string.app_name_situp_lite);
    }

    @Override
    public final int getAppNameResId() {
        // Always the pro name resource; only getAppName looks at the edition.
        return R.string.app_name_situp_pro;
    }

    @Override
    public final int getTutorialDescriptionResId() {
        return R.string.tutorial_description_text_sit_up;
    }

    @Override
    public final String getExerciseName() {
        return "sitUps";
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
            // else, show the situp pro app to the user
            result = new CrossPromoAppInfo(R.string.situps_pro, R.drawable.ic_launcher_situps_pro);
            result.url = CrossPromoUrlBuilder.build(getContext(), "situps", "pro", "cross_promo", "cross_promo_main_fragment");
        }

        return result;
    }

    @Override
    public final CrossPromoAppInfo getCrossPromoSecondaryApp() {
        // The remaining entries are the same for both editions. They promote the lite pull-up,
        // push-up and squat apps, in that order.
        CrossPromoAppInfo result = new CrossPromoAppInfo(R.string.pullups_lite, R.drawable.ic_launcher_pullups_lite);
        result.identifier = "pullups_lite";
        result.url = CrossPromoUrlBuilder.build(getContext(), "pullups", "lite", "cross_promo", "cross_promo_main_fragment");

        return result;
    }

    @Override
    public final CrossPromoAppInfo getCrossPromoTertiaryApp() {
        CrossPromoAppInfo result = new CrossPromoAppInfo(R.string.pushups_lite, R.drawable.ic_launcher_pushups_lite);
        result.identifier = "pushups_lite";
        result.url = CrossPromoUrlBuilder.build(getContext(), "pushups", "lite", "cross_promo", "cross_promo_main_fragment");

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
        return "situps";
    }

    @Override
    public final String getShortAppName() {
        return "situps";
    }

    @Override
    public final String getAppDisplayName() {
        return "dradatro SitUps";
    }

    @Override
    public final String getNotificationTag() {
        return "sitUpNotification";
    }

    @Override
    public final String getAppNamespace() {
        return "com_dradatro_situps";
    }

    @Override
    public final String getMyFitnessPalKey() {
        // Picks one of two client keys through isPro, so it follows the license state as well as
        // the package name.
        return isPro() ? "YOUR_MFP_CLIENT_ID" : "YOUR_MFP_PRO_CLIENT_ID";
    }

    @Override
    public final String getApiKey() {
        return "YOUR_API_KEY";
    }

}
