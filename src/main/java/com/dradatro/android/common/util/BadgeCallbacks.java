/*
 * Callback for the end of a share; ShareHelper sends the share code and an optional text.
 */
package com.dradatro.android.common.util;

/**
 * Told by ShareHelper how a share ended. sharedOn: 2 = Facebook, 4 = Twitter, 8 = another app.
 */
public interface BadgeCallbacks {
    void onShareFinished(int sharedOn, boolean successful, String messageText);

    void onShareError(int sharedOn, String snackbarText);
}
