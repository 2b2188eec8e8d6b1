/*
 * Maps fullscreen lifecycle callbacks onto RewardedListener calls for rewarded ads. The superclass
 * is built with AdType.REWARDED and drives the on* methods. Each method reads the current listener
 * from listenerRef and, if one is set, forwards the event with the integer instance id as its
 * decimal string. onMediationShown also adds a reward listener so the app receives onCompletion
 * once the reward future completes.
 */
package ad.events;

import androidx.annotation.NonNull;

import adsdk.internal.core.common.async.TaskQueue;
import adsdk.internal.core.mediation.MediationManager;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public class RewardedEventHandler extends FullscreenEventHandler<RewardedListener> {


    public RewardedEventHandler(FairBid.b fairBid,
                                ScheduledExecutorService scheduledExecutorService,
                                TaskQueue taskQueue,
                                ExecutorService executorService,
                                MediationManager mediationManager) {
        super(Constants.AdType.REWARDED, fairBid, scheduledExecutorService, taskQueue, executorService, mediationManager);
    }

    @Override
    public void onShowFailure(final int instanceId, @NonNull ImpressionData impressionData) {
        // listenerRef is read at call time, so an event that arrives while no listener is set is
        // dropped rather than queued.
        RewardedListener listener = listenerRef.get();
        if (listener != null) {
            listener.onShowFailure(Integer.toString(instanceId), impressionData);
        }
    }

    @Override
    public void onShow(final int instanceId, @NonNull ImpressionData impressionData) {
        RewardedListener listener = listenerRef.get();
        if (listener != null) {
            listener.onShow(Integer.toString(instanceId), impressionData);
        }
    }

    @Override
    public void onRequestStart(final int instanceId) {
        RewardedListener listener = listenerRef.get();
        if (listener != null) {
            listener.onRequestStart(Integer.toString(instanceId));
        }
    }

    @Override
    public void onAvailability(final int instanceId, final boolean available) {
        RewardedListener listener = listenerRef.get();
        if (listener != null) {
            // One availability callback becomes either onAvailable or onUnavailable, depending on
            // the flag.
            if (available) {
                listener.onAvailable(Integer.toString(instanceId));
            } else {
                listener.onUnavailable(Integer.toString(instanceId));
            }
        }
    }

    @Override
    public void onHide(final int instanceId) {
        RewardedListener listener = listenerRef.get();
        if (listener != null) {
            listener.onHide(Integer.toString(instanceId));
        }
    }

    @Override
    public void onClick(final int instanceId) {
        RewardedListener listener = listenerRef.get();
        if (listener != null) {
            listener.onClick(Integer.toString(instanceId));
        }
    }

    @Override
    public void onMediationShown(AdEvents.ShowEvent showEvent) {
        // The superclass handling runs first, then the reward listener is attached.
        super.onMediationShown(showEvent);
        // The id is copied into a final local so the anonymous listener can capture it.
        final int id = showEvent.id;
        // The listener runs on the callbackExecutor inherited from the superclass.
        showEvent.adDisplay.rewardListener.addListener(new SettableFuture.Listener() {
            @Override
            public void onComplete(Object result, Throwable throwable) {
                // A null result counts as not rewarded, so onCompletion receives false, e.g. when
                // the future completes with only a throwable.
                boolean success = result != null && (Boolean) result;
                RewardedListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onCompletion(Integer.toString(id), success);
                }
            }
        }, callbackExecutor);
    }
}
