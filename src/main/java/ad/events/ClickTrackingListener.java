/*
 * Stream listener that TrackingEventReporter puts on a banner's click event stream, so it can
 * report every click event. An event that is the Boolean.TRUE instance triggers reportClick, and
 * any other event is only logged.
 */
package ad.events;

import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Logger;

public class ClickTrackingListener implements EventStream.Listener {

    public final TrackingEventReporter reporter;
    public final String clickUrl;

    public ClickTrackingListener(TrackingEventReporter reporter, String clickUrl) {
        this.reporter = reporter;
        this.clickUrl = clickUrl;
    }

    @Override
    public void onEvent(Object result) {
        if (result == Boolean.TRUE) {
            TrackingEventReporter.reportClick(reporter, clickUrl);
        } else {
            Logger.debug("TrackingEventReporter - Click callback not successful");
        }
    }
}
