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
}
