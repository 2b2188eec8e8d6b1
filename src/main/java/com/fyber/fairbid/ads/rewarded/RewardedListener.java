/*
 * Implemented by the app. The callbacks mirror FullscreenEventHandler's abstract methods, with ids
 * passed as strings, and onCompletion adds a userRewarded flag.
 */
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.ImpressionData;

/**
 * The app's listener for rewarded ads. Each call names the ad by its id as a decimal string.
 */
public interface RewardedListener {
    void onShow(String id, ImpressionData impressionData);

    void onShowFailure(String id, ImpressionData impressionData);

    void onClick(String id);

    void onHide(String id);

    void onAvailable(String id);

    void onUnavailable(String id);

    void onCompletion(String id, boolean userRewarded);

    void onRequestStart(String id);
}
