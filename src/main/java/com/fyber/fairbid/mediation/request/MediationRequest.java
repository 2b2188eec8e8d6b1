package com.fyber.fairbid.mediation.request;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.rewarded.RewardedOptions;
import com.fyber.fairbid.common.concurrency.SettableFuture;

/**
 * One mediation request. g completes with the show's ImpressionData; m holds the rewarded options,
 * or null. While o is set, the banner callbacks stay quiet. When p is set, display errors go
 * unreported and no SUCCESS analytics event is sent.
 */
public class MediationRequest {
    public final SettableFuture<ImpressionData> g = new SettableFuture<>();
    public final RewardedOptions m;
    public volatile boolean o;
    public final boolean p;

    public MediationRequest(RewardedOptions rewardedOptions, boolean p) {
        this.m = rewardedOptions;
        this.p = p;
    }
}
