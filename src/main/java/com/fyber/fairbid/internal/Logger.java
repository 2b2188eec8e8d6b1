/*
 * Static wrappers over android.util.Log that write debug and info lines under one tag, and
 * automation lines at info level under a separate tag.
 */
package com.fyber.fairbid.internal;

import android.util.Log;

/**
 * The library's log, on android.util.Log. automation lines mark the steps that test automation
 * reads, under a tag of their own.
 */
public final class Logger {
    private static final String TAG = "AdSdk";
    private static final String AUTOMATION_TAG = "AdSdk-Automation";

    /**
     * Private so that the class is used only through its static methods.
     */
    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void automation(String message) {
        Log.i(AUTOMATION_TAG, message);
    }
}
