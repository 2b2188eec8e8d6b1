/*
 * Implemented by the app. BannerClickCallback, BannerEventTask and BannerShownListener call
 * onClick, onRequestStart and onShow on it.
 */
package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.ImpressionData;

/**
 * The app's listener for banner events. Each call names the banner by its id as a decimal string.
 */
public interface BannerListener {
    void onLoad(String bannerId);

    void onError(String bannerId, BannerError error);

    void onShow(String bannerId, ImpressionData impressionData);

    void onClick(String bannerId);

    void onRequestStart(String bannerId);
}
