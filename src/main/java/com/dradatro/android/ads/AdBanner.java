/*
 * The constructor does the whole set-up: it creates the network view, adds it to the given space
 * and starts loading at once. destroy takes the view out of that space before destroying it.
 */
package com.dradatro.android.ads;

import android.app.Activity;
import android.view.ViewGroup;

import ads.AdNetworkView;

/**
 * The ad banner of a screen: the ad network's banner view placed in the given space and loaded.
 */
public class AdBanner {
    private final ViewGroup space;
    private final AdNetworkView view;

    public AdBanner(Activity activity, ViewGroup space) {
        this.space = space;
        this.view = new AdNetworkView(activity);
        space.addView(this.view);
        this.view.loadAd();
    }

    public void destroy() {
        this.space.removeView(this.view);
        this.view.destroy();
    }
}
