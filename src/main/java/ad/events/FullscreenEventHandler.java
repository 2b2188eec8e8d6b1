/*
 * Base for passing the events of one full-screen ad type to a subclass's callbacks. onEvent
 * receives every stream event and keeps only those of its own adType. Show events go to
 * onMediationShown, which only registers listeners on the request's impression future and on the
 * AdDisplay's displayed future and click stream. Request starts are posted straight to
 * callbackExecutor. As a result, every abstract callback runs on callbackExecutor, never on the
 * thread that sent the event.
 */
package ad.events;

import androidx.annotation.NonNull;

import adsdk.internal.core.common.async.TaskQueue;
import adsdk.internal.core.mediation.MediationManager;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Routes the events of one full-screen ad type to its callbacks, on callbackExecutor. Type 1
 * (show) runs onMediationShown and type 2 onRequestStart; other ad types are ignored. The
 * listener slot, listenerRef, may hold null.
 */
public abstract class FullscreenEventHandler<L> implements EventStream.Listener {
    public final AtomicReference<L> listenerRef = new AtomicReference<>();
    public final Constants.AdType adType;
    public final ExecutorService callbackExecutor;

    public FullscreenEventHandler(Constants.AdType adType,
                                  FairBid.b fairBid,
                                  ScheduledExecutorService scheduledExecutorService,
                                  TaskQueue taskQueue,
                                  ExecutorService executorService,
                                  MediationManager mediationManager) {
        this.adType = adType;
        this.callbackExecutor = executorService;
    }

    @Override
    public void onEvent(Object data) {
        // The cast assumes the stream carries only AdEvents.Event objects. Anything else throws
        // ClassCastException here.
        final AdEvents.Event event = (AdEvents.Event) data;
        if (event.adType == adType) {
            if (event.getType() == 1) {
                // This runs on the sending thread. That is acceptable because onMediationShown
                // only attaches listeners and the callbacks run later on callbackExecutor.
                onMediationShown((AdEvents.ShowEvent) event);
            } else if (event.getType() == 2) {
                callbackExecutor.execute(() -> onRequestStart(event.id));
            }
        }
    }

    /**
     * Once request.impressionFuture completes with the impression data, reports onShow when the
     * ad-displayed future is TRUE, and onShowFailure when it is not or the show failed. Each click
     * event reports onClick.
     */
    public void onMediationShown(final AdEvents.ShowEvent showEvent) {
        final int id = showEvent.id;
        final AdDisplay adDisplay = showEvent.adDisplay;
        // Nothing is reported until the impression future completes, so onShow and onShowFailure
        // both receive the impression data. That future's throwable is ignored.
        showEvent.mediationRequest.impressionFuture.addListener((impressionData, throwable) -> {
            if (showEvent.failed) {
                onShowFailure(id, (ImpressionData) impressionData);
            } else {
                // The displayed future is awaited only after the impression arrives. FALSE, null,
                // or completion by exception all lead to onShowFailure.
                adDisplay.adDisplayedListener.addListener((displayed, error) -> {
                    if (Boolean.TRUE.equals(displayed)) {
                        onShow(id, (ImpressionData) impressionData);
                    } else {
                        onShowFailure(id, (ImpressionData) impressionData);
                    }
                }, callbackExecutor);
            }
        }, callbackExecutor);
        // Clicks are subscribed at once, independent of the impression future, so onClick can fire
        // before onShow or onShowFailure.
        adDisplay.clickEventStream.addListener(click -> onClick(id), callbackExecutor);
    }

    public abstract void onShowFailure(int instanceId, @NonNull ImpressionData impressionData);

    public abstract void onShow(int instanceId, @NonNull ImpressionData impressionData);

    public abstract void onRequestStart(int instanceId);

    public abstract void onAvailability(int instanceId, boolean available);

    public abstract void onHide(int instanceId);

    public abstract void onClick(int instanceId);
}
