/*
 * Bundles the channels of one show. FullscreenEventHandler waits on adDisplayedListener and
 * subscribes to clickEventStream, reacting on its callback executor.
 */
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.common.concurrency.SettableFuture;

/**
 * What one show of an ad reports: its DisplayResult and its clicks as streams, whether it was
 * displayed and whether the user was rewarded as futures of Boolean.
 */
public class AdDisplay {
    public final EventStream<DisplayResult> displayEventStream = new EventStream<>();
    public final EventStream<Boolean> clickEventStream = new EventStream<>();
    public final SettableFuture<Boolean> adDisplayedListener = new SettableFuture<>();
    public final SettableFuture<Boolean> rewardListener = new SettableFuture<>();
}
