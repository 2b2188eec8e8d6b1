/*
 * Wraps one Android Context, fixed at construction, so components can share it and read it through
 * getApp.
 */
package com.fyber.fairbid.internal;

import android.content.Context;

/**
 * Holds the app's context for the parts of the library that need it. getApp() may be null before
 * the app hands its context in.
 */
public class ContextReference {
    private final Context app;

    public ContextReference(Context app) {
        this.app = app;
    }

    public Context getApp() {
        return app;
    }
}
