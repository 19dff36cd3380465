/*
 * All three static hooks are empty, so calling them in any order or any number of times changes
 * nothing; the private constructor stops instantiation.
 */
package com.dradatro.android.common.init;

/**
 * Set-up of the common layer once the first screen is up. The Application has already set up
 * settings, web service, binding and images, so nothing is left to do here.
 */
public final class CommonInitializer {

    private CommonInitializer() {
    }

    public static void initialize() {
    }

    /**
     * A login begins; the common layer has nothing to hold back while it runs.
     */
    public static void onLoginStarted() {
    }

    /**
     * A login has ended, either way.
     */
    public static void onLoginFinished() {
    }
}
