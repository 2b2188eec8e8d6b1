/*
 * Wraps the app-supplied custom parameters. The getter returns the same map instance, so the
 * caller and this object share it.
 */
package com.fyber.fairbid.ads.rewarded;

import java.util.Map;

/**
 * The app's options for a rewarded request: the custom parameters that go with its completion.
 */
public class RewardedOptions {
    private final Map<String, String> customParameters;

    public RewardedOptions(Map<String, String> customParameters) {
        this.customParameters = customParameters;
    }

    public Map<String, String> getCustomParameters() {
        return customParameters;
    }
}
