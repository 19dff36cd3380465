/*
 * Lazily created singleton that reads everything from the app configuration held by
 * ApplicationStatus. The edition flag is copied once by init and then cached; the ids and the URL
 * are read fresh on each call.
 */
package com.dradatro.android.pushup.pro;

import android.net.Uri;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.FitnessAppConfiguration;

/**
 * The app's edition and store ids: this app's package, the pro app's package and its store page.
 */
public final class ProHelper {
    private static ProHelper instance;

    /**
     * False until init runs; later configuration changes show only after another init call.
     */
    private boolean pro;

    private ProHelper() {
    }

    public static synchronized ProHelper getInstance() {
        if (instance == null) {
            instance = new ProHelper();
        }
        return instance;
    }

    /**
     * Takes the edition from the configuration, licence check included.
     */
    public void init() {
        pro = configuration().isPro();
    }

    public boolean isPro() {
        return pro;
    }

    public String getAppId() {
        return configuration().getContext().getPackageName();
    }

    public String getProAppId() {
        // Reads the id query parameter of the store URL, e.g. a URL ending in ?id=a.b gives a.b;
        // without that parameter the result is null.
        return Uri.parse(getProUrl()).getQueryParameter("id");
    }

    public String getProUrl() {
        return configuration().getProMarketUrl();
    }

    private static FitnessAppConfiguration configuration() {
        return (FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration();
    }
}
