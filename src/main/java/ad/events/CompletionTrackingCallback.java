/*
 * Posts a completion tracking request for a rewarded ad once the reward future completes with
 * Boolean.TRUE. The JSON body holds the request's rewarded custom parameters, a Unix timestamp in
 * seconds, and a SHA512 hash of the completion URL joined with the formatted date and a fixed
 * suffix. The request goes out as a POST on the reporter's executor. Any other result is only
 * logged.
 */
package ad.events;

import adsdk.internal.core.common.async.AsyncCallbacks;
import adsdk.internal.core.common.async.ObservableFuture;
import adsdk.internal.core.tracking.payload.JsonPayload;
import adsdk.internal.core.util.Utils;

import com.fyber.fairbid.ads.rewarded.RewardedOptions;
import com.fyber.fairbid.http.connection.HttpClient;
import com.fyber.fairbid.http.requests.JsonPostBodyProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletionTrackingCallback extends AsyncCallbacks.Callback {

    public final TrackingEventReporter reporter;
    public final String completionUrl;
    public final MediationRequest request;

    public CompletionTrackingCallback(TrackingEventReporter trackingEventReporter,
                                      ObservableFuture future,
                                      String completionUrl,
                                      MediationRequest mediationRequest) {
        super(future);
        this.reporter = trackingEventReporter;
        this.completionUrl = completionUrl;
        this.request = mediationRequest;
    }

    @Override
    public void onResult(Object result, Exception exception) {
        // The reference comparison sends null and false results to the debug log, together with
        // any exception.
        if (result == Boolean.TRUE) {
            RewardedOptions rewardedOptions = request.rewardedOptions;
            JsonPayload payload = new JsonPayload();

            // Custom parameters are optional. With no rewarded options, or with a null or empty
            // map, the body has no custom_parameters key.
            if (rewardedOptions != null) {
                try {
                    Map<String, String> customParameters = rewardedOptions.getCustomParameters();
                    if (customParameters != null && !customParameters.isEmpty()) {
                        // A JSONException here loses only custom_parameters, and the timestamp and
                        // hash are still added below.
                        payload.json.put("custom_parameters", new JSONObject(customParameters));
                    }
                } catch (JSONException ignored) {

                }
            }

            try {
                Date date = new Date();
                // Milliseconds divided by 1000 give whole seconds, truncated, e.g. 12,345 ms
                // becomes 12.
                long time = date.getTime() / 1000;
                payload.json.put("timestamp", time);
                // One Date feeds both the timestamp and the hashed string, so the two fields
                // describe the same instant.
                String format = JsonPayload.dateFormat.format(date);
                // The hash input is the URL followed directly by the formatted date and the
                // literal suffix, with no separators. Locale.ENGLISH keeps String.format from
                // applying locale rules.
                String hash = Utils.hash(
                        String.format(Locale.ENGLISH,
                                "%s%sYOUR_HASH_SALT",
                                completionUrl,
                                format),
                        "SHA512");
                payload.json.put("hash_value", hash);
            } catch (JSONException ignored) {

            }

            Logger.automation("Reporting 'completion': " + completionUrl);

            // The body is the payload's JSON, and the request is triggered on the reporter's
            // executor rather than run on the callback thread.
            HttpClient.createHttpConnectionBuilder(completionUrl)
                    .withPostBodyProvider(new JsonPostBodyProvider(payload.json))
                    .build()
                    .trigger(reporter.executor);
        } else {
            Logger.debug("TrackingEventReporter - Completion callback not successful - " + exception);
        }
    }
}
