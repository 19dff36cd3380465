/*
 * Returns a fragment without arguments; unless the caller sets some, it reports a failed load with
 * id -1.
 */
package com.dradatro.android.gamification.fragments;

import android.support.v4.app.Fragment;

/**
 * Makes the fragment that shows a badge.
 */
public final class BadgeFragmentFactory {
    private BadgeFragmentFactory() {
    }

    public static Fragment create() {
        return new BadgeFragment();
    }
}
