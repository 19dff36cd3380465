/*
 * Forwards warnings and errors to android.util.Log with the caller's tag. For errors, the
 * throwable's stack trace is appended.
 */
package com.dradatro.android.common.util.logging;

import android.util.Log;

/**
 * Warnings and errors, with the cause's stack trace, to the platform log.
 */
public final class Logger {

    private Logger() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
