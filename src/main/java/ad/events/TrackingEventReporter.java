/*
 * Turns successful show events into tracking. For a non-failed show whose network result is
 * successful, onEvent attaches impression, display-result, click and completion listeners to the
 * ad display, each running on executor. Those listeners call back into logEvent, which sends an
 * analytics event timed since load and since creation, or into reportClick, which fires the click
 * URL. The URLs come from the ad response's TrackingUrls, and empty click or completion URLs get
 * no listener.
 */
package ad.events;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adsdk.internal.core.mediation.TrackingUrls;
import adsdk.internal.core.mediation.analytics.AnalyticsEvent;
import adsdk.internal.core.mediation.analytics.AnalyticsReporter;
import adsdk.internal.core.network.model.NetworkResult;
import adsdk.internal.core.util.Utils;

import com.fyber.fairbid.common.concurrency.AbstractFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.http.connection.HttpClient;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.concurrent.ExecutorService;

public class TrackingEventReporter implements EventStream.Listener {

    /**
     * Selects which analytics event logEvent builds and sends.
     */
    public enum ReportStatus {
        SUCCESS,
        ERROR,
        TIMEOUT
    }

    public final ExecutorService executor;
    /**
     * logEvent uses its eventFactory to create each event, withTimings to fill it and sender to
     * send it.
     */
    public final AnalyticsReporter eventBuilder;
    public final Utils.Clock clock;

    public TrackingEventReporter(ExecutorService executor, AnalyticsReporter eventBuilder, Utils.Clock clock) {
        this.executor = executor;
        this.eventBuilder = eventBuilder;
        this.clock = clock;
    }

    @Override
    public void onEvent(@NonNull Object obj) {
        AdEvents.Event event = (AdEvents.Event) obj;

        // Only type 1 events, cast to ShowEvent, are handled, and every other event is ignored.
        if (event.getType() == 1) {
            AdEvents.ShowEvent showEvent = (AdEvents.ShowEvent) event;

            if (!showEvent.failed) {
                final NetworkResult adUnit = showEvent.networkResult;
                AdDisplay adDisplay = showEvent.adDisplay;

                final MediationRequest request = showEvent.mediationRequest;
                // An unsuccessful network result gets no tracking listeners at all.
                if (adUnit.isSuccessful()) {
                    Constants.AdType adType = adUnit.adInfo.adType;

                    final TrackingUrls trackingUrls = adUnit.adResponse.getTrackingUrls();

                    // report the impression once the ad has been displayed
                    adDisplay.adDisplayedListener.addListener(
                            new ImpressionTrackingCallback(this, request, adUnit, trackingUrls.impressionUrl),
                            executor);
                    // report error or timeout if DisplayResult doesn't succeed
                    adDisplay.displayEventStream.addListener(
                            new DisplayResultTrackingListener(this, adUnit, request),
                            executor);

                    String clickUrl = trackingUrls.clickUrl;
                    if (!TextUtils.isEmpty(clickUrl)) {
                        // For banners, a stream listener reports every click event. Other ad types
                        // listen on the first-event future, so at most one click is reported.
                        if (adType == Constants.AdType.BANNER) {
                            adDisplay.clickEventStream.addListener(
                                    new ClickTrackingListener(this, clickUrl),
                                    executor);
                        } else {
                            AbstractFuture clickFuture = adDisplay.clickEventStream.firstEventFuture;
                            clickFuture.listeners.add(
                                    new ClickTrackingCallback(this, clickFuture, clickUrl),
                                    executor);
                        }
                    }

                    String completionUrl = trackingUrls.completionUrl;
                    // Completion tracking applies only to rewarded ads and is tied to the reward
                    // future.
                    if (!TextUtils.isEmpty(completionUrl) && adType == Constants.AdType.REWARDED) {
                        AbstractFuture rewardFuture = adDisplay.rewardListener;
                        rewardFuture.listeners.add(
                                new CompletionTrackingCallback(this, rewardFuture, completionUrl, request),
                                executor);
                    }
                }
            }
        }
    }

    public final void logEvent(@NonNull ReportStatus status,
                               @NonNull NetworkResult adUnit,
                               @Nullable String errorMessage) {
        // Both durations share one "now". For example, now 10,000 with loadedAt 9,000 and
        // createdAt 4,000 gives sinceLoaded 1,000 and sinceCreated 6,000.
        long currentTimeMillis = System.currentTimeMillis();
        long createdAt = adUnit.createdAt;
        long loadedAt = adUnit.loadedAt;
        long sinceLoaded = currentTimeMillis - loadedAt;
        long sinceCreated = currentTimeMillis - createdAt;
        AnalyticsEvent analyticsEvent;

        // Each status creates its own event code. Only ERROR adds details, storing errorMessage,
        // which may be null, under error_message.
        switch (status) {
            case SUCCESS:
                analyticsEvent = eventBuilder.withTimings(eventBuilder.eventFactory.create(2310), adUnit, sinceLoaded, sinceCreated);
                eventBuilder.sender.send(analyticsEvent);
                return;
            case ERROR:
                analyticsEvent = eventBuilder.withTimings(eventBuilder.eventFactory.create(2322), adUnit, sinceLoaded, sinceCreated);
                analyticsEvent.details.put("error_message", errorMessage);
                eventBuilder.sender.send(analyticsEvent);
                return;
            case TIMEOUT:
                analyticsEvent = eventBuilder.withTimings(eventBuilder.eventFactory.create(2323), adUnit, sinceLoaded, sinceCreated);
                eventBuilder.sender.send(analyticsEvent);
                return;
            default:
                return;
        }
    }

    // taking eventReporter as argument so the listener classes can call it directly

    public static void reportClick(TrackingEventReporter eventReporter, String url) {
        // The request is fired on the reporter's executor with no response handler, so its outcome
        // is not examined here.
        Logger.automation("Reporting 'click': " + url);

        HttpClient.createHttpConnectionBuilder(url)
                .build()
                .trigger(eventReporter.executor);
    }
}
