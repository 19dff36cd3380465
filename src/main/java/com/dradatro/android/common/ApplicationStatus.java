/*
 * A lazily created singleton whose init picks the project configuration by matching whole segments
 * of the package name against the keys in CONFIGURATIONS, instantiates that class by reflection
 * and initialises it with the application. Both configuration getters return that same object,
 * which is null until init has run. App settings come from the ViewModel singleton, not from the
 * configuration.
 */
package com.dradatro.android.common;

import android.app.Application;

import com.dradatro.android.common.viewmodel.AppSettings;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the running app's configuration: the one of the exercise its package names, e.g.
 * com.dradatro.android.pullup.lite runs PullUpConfiguration.
 */
public class ApplicationStatus {
    private static final String[][] CONFIGURATIONS = {
            {"pushup", "com.dradatro.android.pushup.PushUpConfiguration"},
            {"pullup", "com.dradatro.android.pushup.PullUpConfiguration"},
            {"situp", "com.dradatro.android.pushup.SitUpConfiguration"},
            {"squats", "com.dradatro.android.pushup.SquatsConfiguration"}};

    private static ApplicationStatus instance;

    private ProjectConfiguration configuration;

    public static synchronized ApplicationStatus getInstance() {
        if (instance == null) {
            instance = new ApplicationStatus();
        }
        return instance;
    }

    public void init(Application application) {
        List<String> packageNames = Arrays.asList(application.getPackageName().split("\\."));
        // Every matching entry overwrites configuration, so if two keys match the later one in the
        // array wins; if none matches, configuration is still null when initialize is called
        // below.
        for (String[] entry : CONFIGURATIONS) {
            if (packageNames.contains(entry[0])) {
                try {
                    configuration = (ProjectConfiguration) Class.forName(entry[1]).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        configuration.initialize(application);
    }

    public ProjectConfiguration getAppConfiguration() {
        return configuration;
    }

    public ProjectConfiguration getProjectConfiguration() {
        return configuration;
    }

    public AppSettings getAppSettings() {
        return ViewModel.getInstance().getSettingsViewModel().getAppSettings();
    }
}
