/*
 * Declares the interface of the cross-promotion screen. A subclass provides app info for two pro
 * and four lite slots, and a click handler for each slot. initialize does nothing unless a
 * subclass overrides it.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Context;

/**
 * The cross-promotion tiles: two pro apps and four lite apps, each shown from its app info and opened
 * on a click.
 */
public abstract class AbstractCrossPromoViewModel {

    /**
     * An app on offer: its name and icon, and where its page is.
     */
    public static class CrossPromoAppInfo {
        /**
         * The name and icon resource ids are fixed at construction.
         */
        public final int nameResId;
        public final int iconResId;
        /**
         * url and identifier are public and stay null until assigned.
         */
        public String url;
        public String identifier;

        public CrossPromoAppInfo(int nameResId, int iconResId) {
            this.nameResId = nameResId;
            this.iconResId = iconResId;
        }
    }

    /**
     * Does nothing by default; a subclass overrides it when its tiles need the context.
     */
    public void initialize(Context context) {
    }

    public abstract void onPro1Clicked();

    public abstract void onPro2Clicked();

    public abstract void onLite1Clicked();

    public abstract void onLite2Clicked();

    public abstract void onLite3Clicked();

    public abstract void onLite4Clicked();

    public abstract CrossPromoAppInfo getPro1AppInfo();

    public abstract CrossPromoAppInfo getPro2AppInfo();

    public abstract CrossPromoAppInfo getLite1AppInfo();

    public abstract CrossPromoAppInfo getLite2AppInfo();

    public abstract CrossPromoAppInfo getLite3AppInfo();

    public abstract CrossPromoAppInfo getLite4AppInfo();
}
