/*
 * Forwards log calls to android.util.Log. The tag and message are passed through unchanged, with
 * no filtering and no level of its own.
 */
package com.dradatro.android.common.util.logging;

import android.util.Log;

/**
 * The app's log: writes to the platform log under the caller's tag, in the short (d/i/v/w/e) and the
 * long (debug/info) forms the code calls.
 */
public final class Log2 {

    private Log2() {
    }

    /**
     * The platform log needs no set-up.
     */
    public static void init() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Same as d; the long names exist for the call sites that use them.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * The throwable's stack trace is appended to the log entry.
     */
    public static void debug(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
