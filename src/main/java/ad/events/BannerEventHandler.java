/*
 * Routes banner events to the app's BannerListener held in bannerListener, and ignores events of
 * any other ad type. For a type 1 event it either queues a BannerFailureTask or wires
 * BannerDisplayListener, BannerShownCallback and BannerClickCallback onto the ad display's streams
 * and futures. Each of these runs on the same executor. Type 2 events are handed to a
 * BannerEventTask. reportError is the shared path that the tasks and listeners use to turn a
 * DisplayResult into an onError call.
 */
package ad.events;

import adsdk.internal.core.api.ads.errors.AdErrors;
import adsdk.internal.core.mediation.MediationManager;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.common.concurrency.AbstractFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public class BannerEventHandler implements EventStream.Listener {

    /**
     * Starts empty, and every read in these files skips its callback while it is null, so events
     * that arrive before a listener is set are dropped.
     */
    public final AtomicReference<BannerListener> bannerListener = new AtomicReference<>();
    public MediationManager parent;
    public final Executor executor;

    public BannerEventHandler(ScheduledExecutorService scheduledExecutorService,
                              Executor executor,
                              MediationManager mediationManager) {
        this.executor = executor;
        this.parent = mediationManager;
    }

    @Override
    public void onEvent(Object data) {
        AdEvents.Event event = (AdEvents.Event) data;
        if (event.adType == Constants.AdType.BANNER) {
            // Type 1 events are cast to ShowEvent to reach the failure flag, the request and the
            // ad display.
            if (event.getType() == 1) {
                AdEvents.ShowEvent displayEvent = (AdEvents.ShowEvent) event;

                if (displayEvent.failed) {
                    // The failure is reported on the executor, not on the thread that delivers the
                    // event.
                    executor.execute(new BannerFailureTask(this, event, displayEvent));
                } else {
                    MediationRequest request = displayEvent.mediationRequest;
                    int bannerId = displayEvent.id;
                    boolean silent = request.p;
                    AdDisplay adDisplay = displayEvent.adDisplay;

                    // When silent (request.p) is true, no display listener is added, so the
                    // display stream produces neither onLoad nor a display-failure onError. The
                    // shown callback still gets the flag and skips its own error report.
                    if (!silent) {
                        adDisplay.displayEventStream.addListener(
                            new BannerDisplayListener(this, request, bannerId),
                            executor);
                    }

                    adDisplay.adDisplayedListener.addListener(
                        new BannerShownCallback(this, request, displayEvent, bannerId, silent),
                        executor);

                    // Only the first click is observed, because the callback is added to the
                    // future that completes with the click stream's first event rather than to the
                    // stream itself.
                    AbstractFuture clickFuture = adDisplay.clickEventStream.firstEventFuture;
                    clickFuture.listeners.add(
                        new BannerClickCallback(this, request, bannerId),
                        executor);
                }
            }

            if (event.getType() == 2) {
                // Type 2 events go to BannerEventTask on the executor with no further checks here.
                executor.execute(new BannerEventTask(this, event));
            }
        }
    }

    /**
     * Static so the task and listener classes can call it. Nothing happens without a listener.
     * When the DisplayResult carries no reason (failure null), the RequestFailure is UNAVAILABLE.
     */
    public static void reportError(BannerEventHandler handler, int bannerId, DisplayResult displayResult) {
        BannerListener listener = handler.bannerListener.get();
        if (listener != null) {
            String errorMessage = displayResult.getErrorMessage();
            DisplayResult.Failure reason = displayResult.failure;
            RequestFailure requestFailure = RequestFailure.UNAVAILABLE;

            if (reason != null) {
                requestFailure = reason.requestFailure;
            }

            // For example, banner 5 with a Failure whose requestFailure is TIMEOUT yields
            // onError("5", ...) carrying TIMEOUT and the result's message.
            listener.onError(Integer.toString(bannerId), AdErrors.createBannerError(errorMessage, requestFailure));
        }
    }
}
