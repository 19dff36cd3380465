/*
 * Supplies the squats variant's fixed settings to the shared fitness-app code by overriding
 * FitnessAppConfiguration: identifiers, names, resource ids, store links, goal values and
 * cross-promotion entries. Several answers depend on the inherited isPro() flag, so one class
 * serves both the lite and pro builds. getContext() feeds both the data migrator and the promotion
 * link builder. No state of its own is kept, and each getter returns a constant or builds a fresh
 * object per call.
 */
package com.dradatro.android.pushup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.model.ExerciseType;
import com.dradatro.android.pushup.data.ExerciseDataMigrator;
import com.dradatro.android.pushup.util.CrossPromoUrlBuilder;

public class SquatsConfiguration extends FitnessAppConfiguration
{

    @Override
    public final String getAppSlug()
    {
        return "squats";
    }

    @Override
    public final String getApiKey()
    {
        return "YOUR_API_KEY";
    }

    @Override
    public final String getAppDisplayName() {
        return "dradatro Squats";
    }

    @Override
    public final String getAppKey() {
        return "dradatroSquats";
    }

    @Override
    public final int getAppNameResId()
    {
        // This always returns the pro name resource, whatever isPro() says. getAppName below is
        // the variant that picks lite or pro at runtime.
        return R.string.app_name_squats_pro;
    }

    @Override
    public final String getAppName(Context context)
    {
        // The name is resolved through the given context, so the localized string is returned, and
        // lite builds get the lite string.
        return context.getString(isPro() ? R.string.app_name_squats_pro : R.string.app_name_squats_lite);
    }

    @Override
    public final String getExerciseName()
    {
        return "squats";
    }

    @Override
    public final ExerciseType getExerciseType()
    {
        return ExerciseType.BETTER_SQUAT;
    }

    @Override
    public final String getGoalKey()
    {
        return "squats_150";
    }

    @Override
    public final int getGoalCount()
    {
        // The goal count 150 and the number in the goal key above are separate literals, so
        // changing the goal means changing both.
        return 150;
    }

    @Override
    public final String getAppNamespace()
    {
        return "com_dradatro_squats";
    }

    @Override
    public final String getLitePackageName()
    {
        return "com.dradatro.android.squats.lite";
    }

    @Override
    public final String getMarketUrl()
    {
        // Lite builds link to the lite listing. getProMarketUrl always points at the pro listing,
        // regardless of the flag.
        if(isPro())
        {
            return "market://details?id=com.dradatro.android.squats.pro";
        }
        else
        {
            return "market://details?id=com.dradatro.android.squats.lite";
        }
    }

    @Override
    public final String getProMarketUrl()
    {
        return "market://details?id=com.dradatro.android.squats.pro";
    }

    @Override
    public final String getMyFitnessPalKey() {
        return isPro()? "YOUR_MFP_CLIENT_ID" : "YOUR_MFP_PRO_CLIENT_ID";
    }

    @Override
    public final int getMetValue()
    {
        return 66;
    }

    @Override
    public final String getNotificationTag() {
        return "squatsNotification";
    }

    @Override
    public final String getLicensePublicKey()
    {
        // This is a Base64-encoded public key, handed back unchanged on each call.
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGWIrb8+AfQJGtIKI65bMa8HsSlQFnA4njy1570LxkLgg0IVQAiiPUUlY0lTmpRpJN4kAsvLQRHQ9cr4Mn8UAk99zWdQ9+lWqA5IrEgCCYmQAP9a5gZnKVjMyGcwxDQT0RU10P62fcgIq4XWhxdRcBuTTkNH2/iofJdEU0j2HfhQIDAQAB";
    }

    @Override
    public final int getPluralsResId()
    {
        return R.plurals.squats;
    }

    @Override
    public final float getThreshold()
    {
        return 0.4F;
    }

    @Override
    public final int getTutorialDescriptionResId()
    {
        return R.string.tutorial_description_text_squats;
    }

    @Override
    public final String getShortAppName()
    {
        return "squats";
    }

    @Override
    public final void upgradeDatabase(SQLiteDatabase db, long oldVersion)
    {
        // The three upgrades run in this order on the same database and old version. Each call fetches
        // the upgrader again from the current context.
        ExerciseDataMigrator.getInstance(getContext()).migrateSquatsExerciseData(db, oldVersion);
        ExerciseDataMigrator.getInstance(getContext()).migrateSquatsSessionData(db, oldVersion);
        ExerciseDataMigrator.getInstance(getContext()).migrateSquatsGoalData(db, oldVersion);
    }

    @Override
    public final AbstractCrossPromoViewModel.CrossPromoAppInfo getCrossPromoPrimaryApp() {
        // Pro users are offered the dradatro pro app, tagged with an identifier. Lite users are
        // offered the squats pro upgrade, which gets no identifier.
        if (isPro()) {
            // A new info object is built on each call, so a caller can set fields on it without
            // affecting later calls.
            AbstractCrossPromoViewModel.CrossPromoAppInfo pro = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.dradatro_pro, R.drawable.ic_launcher_dradatro_pro);
            pro.identifier = "dradatro_pro";
            // Across every promotion entry in this class, only the first two string arguments to
            // the link builder differ. The last two tracking labels stay the same.
            pro.url = CrossPromoUrlBuilder.build(getContext(), "dradatro", "pro", "cross_promo", "cross_promo_main_fragment");
            return pro;
        } else {
            AbstractCrossPromoViewModel.CrossPromoAppInfo pro = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.squats_pro, R.drawable.ic_launcher_squats_pro);
            pro.url = CrossPromoUrlBuilder.build(getContext(), "squats", "pro", "cross_promo", "cross_promo_main_fragment");
            return pro;
        }
    }

    @Override
    public final AbstractCrossPromoViewModel.CrossPromoAppInfo getCrossPromoSecondaryApp() {
        // The secondary, tertiary and quaternary entries do not depend on isPro(). Each one
        // promotes the lite edition of a sibling exercise app and sets an identifier.
        AbstractCrossPromoViewModel.CrossPromoAppInfo lite = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.pullups_lite, R.drawable.ic_launcher_pullups_lite);
        lite.identifier = "pullups_lite";
        lite.url = CrossPromoUrlBuilder.build(getContext(), "pullups", "lite", "cross_promo", "cross_promo_main_fragment");
        return lite;
    }

    @Override
    public final AbstractCrossPromoViewModel.CrossPromoAppInfo getCrossPromoTertiaryApp() {
        AbstractCrossPromoViewModel.CrossPromoAppInfo lite = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.pushups_lite, R.drawable.ic_launcher_pushups_lite);
        lite.identifier = "pushups_lite";
        lite.url = CrossPromoUrlBuilder.build(getContext(), "pushups", "lite", "cross_promo", "cross_promo_main_fragment");
        return lite;
    }

    @Override
    public final AbstractCrossPromoViewModel.CrossPromoAppInfo getCrossPromoQuaternaryApp() {
        AbstractCrossPromoViewModel.CrossPromoAppInfo lite = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.situps_lite, R.drawable.ic_launcher_situps_lite);
        lite.identifier = "situps_lite";
        lite.url = CrossPromoUrlBuilder.build(getContext(), "situps", "lite", "cross_promo", "cross_promo_main_fragment");
        return lite;
    }
}
