/*
 * Holds the per-request state that event handlers and trackers read while an ad is shown.
 */
package com.fyber.fairbid.mediation.request;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.rewarded.RewardedOptions;
import com.fyber.fairbid.common.concurrency.SettableFuture;

/**
 * One mediation request. impressionFuture completes with the show's ImpressionData;
 * rewardedOptions holds the rewarded options, or null. While o is set, the banner callbacks stay
 * quiet. When p is set, display errors go unreported and no SUCCESS analytics event is sent.
 */
public class MediationRequest {
    /**
     * Created empty with the request; the show's callbacks complete it with the impression data.
     */
    public final SettableFuture<ImpressionData> impressionFuture = new SettableFuture<>();
    public final RewardedOptions rewardedOptions;
    /**
     * Volatile because it can be set on one thread and read by callbacks running on another.
     */
    public volatile boolean o;
    public final boolean p;

    public MediationRequest(RewardedOptions rewardedOptions, boolean p) {
        this.rewardedOptions = rewardedOptions;
        this.p = p;
    }
}
