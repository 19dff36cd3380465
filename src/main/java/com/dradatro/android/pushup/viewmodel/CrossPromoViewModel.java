/*
 * Backs the cross-promotion screen, whose six slots each map to one app entry in the app-wide
 * FitnessAppConfiguration. Every call reads that entry fresh from ApplicationStatus; nothing is
 * cached here. A slot's getter and its click handler read the same entry, so tapping a slot opens
 * the URL of the app it shows. A click opens that URL with the stored context and then records a
 * download_crosspromo analytics event.
 */
package com.dradatro.android.pushup.viewmodel;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.tracking.ActivityTracker;
import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.util.ExerciseHelper;
import com.dradatro.android.pushup.tracking.Analytics;

public class CrossPromoViewModel extends AbstractCrossPromoViewModel {
    private Context context;

    public CrossPromoViewModel(Context context) {
        // Kept for the object's lifetime because onClick needs a context to open URLs.
        this.context = context;
        initialize(context);
    }

    /**
     * Slot names and configuration names differ: Pro1 uses Primary, Pro2 Pro, Lite1 Secondary,
     * Lite2 Tertiary, Lite3 Quaternary and Lite4 Lite. Changing one mapping means changing both
     * the handler and the matching getter.
     */
    @Override
    public void onPro1Clicked() {
        // The cast assumes the running configuration is a FitnessAppConfiguration; any other type
        // fails here with ClassCastException.
        onClick(((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoPrimaryApp());
    }

    @Override
    public void onPro2Clicked() {
        onClick(((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoProApp());
    }

    @Override
    public void onLite1Clicked() {
        onClick(((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoSecondaryApp());
    }

    @Override
    public void onLite2Clicked() {
        onClick(((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoTertiaryApp());
    }

    @Override
    public void onLite3Clicked() {
        onClick(((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoQuaternaryApp());
    }

    @Override
    public void onLite4Clicked() {
        onClick(((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoLiteApp());
    }

    /**
     * Shared by all six click handlers. appInfo must be non-null because its url field is read
     * directly. The URL is opened before the event is tracked, so if openUrl throws, no event is
     * recorded.
     */
    private void onClick(AbstractCrossPromoViewModel.CrossPromoAppInfo appInfo) {
        ExerciseHelper.openUrl(this.context, appInfo.url);
        Analytics.getInstance().trackEvent("download_crosspromo");
        ActivityTracker.getInstance();
    }

    /**
     * Returns the same entry onPro1Clicked opens, so what the slot displays matches where it
     * leads.
     */
    @Override
    public AbstractCrossPromoViewModel.CrossPromoAppInfo getPro1AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoPrimaryApp();
    }

    @Override
    public AbstractCrossPromoViewModel.CrossPromoAppInfo getPro2AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoProApp();
    }

    @Override
    public AbstractCrossPromoViewModel.CrossPromoAppInfo getLite1AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoSecondaryApp();
    }

    @Override
    public AbstractCrossPromoViewModel.CrossPromoAppInfo getLite2AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoTertiaryApp();
    }

    @Override
    public AbstractCrossPromoViewModel.CrossPromoAppInfo getLite3AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoQuaternaryApp();
    }

    @Override
    public AbstractCrossPromoViewModel.CrossPromoAppInfo getLite4AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getCrossPromoLiteApp();
    }
}
