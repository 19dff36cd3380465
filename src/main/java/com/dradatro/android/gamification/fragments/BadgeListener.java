/*
 * Implemented by any activity that hosts the badge fragment. The fragment casts its activity to
 * this type and calls exactly one of the methods per load.
 */
package com.dradatro.android.gamification.fragments;

import com.dradatro.android.gamification.data.Badge;

/**
 * Told by the badge fragment whether its badge could be read.
 */
public interface BadgeListener {
    void onBadgeLoaded(Badge badge);

    /**
     * @param id the id the badge was asked for by, -1 when none was given
     */
    void onLoadFailed(int id);
}
