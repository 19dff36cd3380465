/*
 * Process-wide root of the push-up view models, created lazily by getInstance and kept in the base
 * class's static instance field. The constructor installs a PushUpSettingsViewModel first, because
 * both the metric flag copied into registration and the MainViewModel are built from it. Lifetimes
 * differ: main is fixed at construction, while history, go-pro and cross-promo are created once
 * and then reused. Social sharing is rebuilt on every create call. The activity-bound getters
 * return null until their create method has run.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.viewmodel.ViewModel;

public class PushUpViewModel extends ViewModel {
    private CrossPromoViewModel crossPromoViewModel;
    private GoProViewModel goProViewModel;
    private HistoryViewModel historyViewModel;
    private final MainViewModel mainViewModel;
    private SocialSharingViewModel socialSharingViewModel;

    private PushUpViewModel() {
        this.settingsViewModel = new PushUpSettingsViewModel();
        // Uses registrationViewModel, which this class never assigns, so the superclass must
        // already have set it.
        this.registrationViewModel.getRegistration4ViewModel().setMetric(this.settingsViewModel.getGeneralSettings().isMetric());
        this.mainViewModel = new MainViewModel(getSettingsViewModel());
    }

    public static PushUpViewModel getInstance() {
        if (instance == null) {
            instance = new PushUpViewModel();
        }
        // The cast assumes instance was filled here; if another ViewModel subclass set it first,
        // this throws ClassCastException.
        return (PushUpViewModel) instance;
    }

    @Override
    public PushUpSettingsViewModel getSettingsViewModel() {
        return (PushUpSettingsViewModel) this.settingsViewModel;
    }

    public MainViewModel getMainViewModel() {
        return this.mainViewModel;
    }

    public void createSocialSharingViewModel(Activity activity) {
        // Unlike the go-pro and cross-promo models, this replaces any earlier instance, binding it
        // to the latest activity.
        this.socialSharingViewModel = new SocialSharingViewModel(activity);
    }

    public SocialSharingViewModel getSocialSharingViewModel() {
        return this.socialSharingViewModel;
    }

    public void createGoProViewModel(Activity activity) {
        if (this.goProViewModel == null) {
            this.goProViewModel = new GoProViewModel(activity);
        }
    }

    public GoProViewModel getGoProViewModel() {
        return this.goProViewModel;
    }

    /**
     * Only the first activity is kept; later calls with another activity leave the existing model
     * and its context unchanged.
     */
    public void createCrossPromoViewModel(Activity activity) {
        if (this.crossPromoViewModel == null) {
            this.crossPromoViewModel = new CrossPromoViewModel(activity);
        }
    }

    public CrossPromoViewModel getCrossPromoViewModel() {
        return this.crossPromoViewModel;
    }

    @Override
    public void setApplicationContext(Context context) {
        super.setApplicationContext(context);
        // Runs after the base setup, passing the same context on to the voice-feedback settings.
        this.settingsViewModel.getVoiceFeedbackSettings().init(context);
    }

    public HistoryViewModel getHistoryViewModel() {
        if (this.historyViewModel == null) {
            this.historyViewModel = new HistoryViewModel();
        }
        return this.historyViewModel;
    }
}
