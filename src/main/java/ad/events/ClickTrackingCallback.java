/*
 * Fires the click tracking request through TrackingEventReporter.reportClick once a click future
 * completes without an exception, and only logs a failed completion at debug level.
 * TrackingEventReporter attaches it to the first-event future for non-banner ads, so it reports
 * the first click only.
 */
package ad.events;

import adsdk.internal.core.common.async.AsyncCallbacks;
import adsdk.internal.core.common.async.ObservableFuture;

import com.fyber.fairbid.internal.Logger;

public class ClickTrackingCallback extends AsyncCallbacks.Callback {

    public final TrackingEventReporter reporter;
    public final String clickUrl;

    public ClickTrackingCallback(TrackingEventReporter trackingEventReporter,
                                 ObservableFuture future,
                                 String clickUrl) {
        super(future);
        this.reporter = trackingEventReporter;
        this.clickUrl = clickUrl;

    }

    @Override
    public void onResult(Object result, Exception exception) {
        if (exception == null) {
            TrackingEventReporter.reportClick(reporter, clickUrl);
        } else {
            Logger.debug("TrackingEventReporter - Click callback not successful - " + exception);
        }
    }
}
