/*
 * One network's answer to an ad request. adInfo records the requested ad type, and adResponse is
 * null when the network did not fill. Tracking URLs are reached only through adResponse, so they
 * exist only for a successful result. createdAt and loadedAt are stored as given, in milliseconds.
 */
package adsdk.internal.core.network.model;

import adsdk.internal.core.mediation.TrackingUrls;

import com.fyber.fairbid.internal.Constants;

/**
 * The result of asking one network for an ad: what was asked (adInfo), the ad's response when
 * the network filled, and when the result was created and loaded, in milliseconds.
 */
public class NetworkResult {
    public final AdInfo adInfo;
    public final AdResponse adResponse;
    public final long createdAt;
    public final long loadedAt;

    public NetworkResult(AdInfo adInfo, AdResponse adResponse, long createdAt, long loadedAt) {
        this.adInfo = adInfo;
        this.adResponse = adResponse;
        this.createdAt = createdAt;
        this.loadedAt = loadedAt;
    }

    /** True when the network filled: the result has an ad response. */
    public boolean isSuccessful() {
        return adResponse != null;
    }

    /** What was asked of the network. */
    public static class AdInfo {
        public final Constants.AdType adType;

        public AdInfo(Constants.AdType adType) {
            this.adType = adType;
        }
    }

    /** The ad that the network answered with. */
    public static class AdResponse {
        private final TrackingUrls trackingUrls;

        public AdResponse(TrackingUrls trackingUrls) {
            this.trackingUrls = trackingUrls;
        }

        /**
         * Returns the TrackingUrls given to the constructor as is, which may be null.
         */
        public TrackingUrls getTrackingUrls() {
            return trackingUrls;
        }
    }
}
