/*
 * Records display failures in analytics through TrackingEventReporter.logEvent. A failure whose
 * kind is TIMEOUT is logged as TIMEOUT with no message. Any other failure, including one with no
 * Failure object, is logged as ERROR with the result's error message. A successful result is only
 * written to the debug log, because the success event comes from ImpressionTrackingCallback.
 */
package ad.events;

import adsdk.internal.core.network.model.NetworkResult;

import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.request.MediationRequest;

public class DisplayResultTrackingListener implements EventStream.Listener {

    public final TrackingEventReporter reporter;
    public final NetworkResult adUnit;
    public final MediationRequest request;

    public DisplayResultTrackingListener(TrackingEventReporter trackingEventReporter,
                                         NetworkResult adUnit,
                                         MediationRequest mediationRequest) {
        this.reporter = trackingEventReporter;
        this.adUnit = adUnit;
        this.request = mediationRequest;
    }

    @Override
    public void onEvent(Object result) {
        DisplayResult displayResult = (DisplayResult) result;

        Logger.debug("TrackingEventReporter - DisplayResult: " + displayResult);

        if (!displayResult.success) {
            DisplayResult.Failure failure = displayResult.failure;
            if (failure != null && failure.kind == DisplayResult.Kind.TIMEOUT) {
                reporter.logEvent(TrackingEventReporter.ReportStatus.TIMEOUT, adUnit, null);

            } else {
                String errorMessage = displayResult.getErrorMessage();
                reporter.logEvent(TrackingEventReporter.ReportStatus.ERROR, adUnit, errorMessage);
            }
        }
    }
}
