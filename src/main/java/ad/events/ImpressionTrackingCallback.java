/*
 * Runs when an ad display's displayed future completes. Only on Boolean.TRUE does it record the
 * impression. It logs a SUCCESS analytics event through TrackingEventReporter.logEvent unless
 * request.p is true, and separately fires a request to the impression URL on the reporter's
 * executor when that URL is non-empty. False or null results only reach the first debug log.
 */
package ad.events;

import android.text.TextUtils;

import adsdk.internal.core.network.model.NetworkResult;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.http.connection.HttpClient;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.request.MediationRequest;

public class ImpressionTrackingCallback implements SettableFuture.Listener {

    public final TrackingEventReporter reporter;
    public final MediationRequest request;
    public final NetworkResult adUnit;
    public final String impressionUrl;

    public ImpressionTrackingCallback(TrackingEventReporter trackingEventReporter,
                                      MediationRequest mediationRequest,
                                      NetworkResult adUnit,
                                      String impressionUrl) {
        this.reporter = trackingEventReporter;
        this.request = mediationRequest;
        this.adUnit = adUnit;
        this.impressionUrl = impressionUrl;
    }

    @Override
    public void onComplete(Object result, Throwable throwable) {
        Logger.debug("TrackingEventReporter - result: " + result);

        if (result == Boolean.TRUE) {
            // request.p gates only the analytics event. The impression URL is still requested when
            // it is true.
            if (!request.p) {
                reporter.logEvent(TrackingEventReporter.ReportStatus.SUCCESS, adUnit, null);
            }
            // TextUtils.isEmpty treats null and "" alike, so a missing URL only produces a debug
            // log.
            if (!TextUtils.isEmpty(impressionUrl)) {
                Logger.automation("Reporting 'impression': " + impressionUrl);

                HttpClient.createHttpConnectionBuilder(impressionUrl)
                        .build()
                        .trigger(reporter.executor);
            } else {
                Logger.debug("TrackingEventReporter - impression not being tracked for successfully shown ad because impression URL was not found");
            }
        }
    }
}
