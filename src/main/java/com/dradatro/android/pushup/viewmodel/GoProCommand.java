/*
 * Button command that opens the pro app's store page and records the tap as the "download_pro"
 * analytics event.
 */
package com.dradatro.android.pushup.viewmodel;

import android.view.View;

import com.dradatro.android.common.util.MarketUtil;
import com.dradatro.android.pushup.tracking.Analytics;
import com.dradatro.android.pushup.pro.ProHelper;

import gueei.binding.Command;

class GoProCommand extends Command {
    /**
     * Read on each invoke, so the store page opens from whatever activity the view model holds at
     * that moment.
     */
    final GoProViewModel viewModel;

    GoProCommand(GoProViewModel goProViewModel) {
        this.viewModel = goProViewModel;
    }

    /**
     * Opens the market page of the pro app id using the activity stored on the view model, then
     * tracks "download_pro".
     */
    @Override
    public void Invoke(View view, Object... args) {
        MarketUtil.openMarketPage(this.viewModel.activity, ProHelper.getInstance().getProAppId());
        Analytics.getInstance().trackEvent("download_pro");
    }
}
