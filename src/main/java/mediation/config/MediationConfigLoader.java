/*
 * One step of a TaskChain that requests the mediation configuration from requester.requestUrl,
 * adding the app's extra URL parameters, on the requester's executor service. The local response
 * handler applies header actions from every response and, on error, asks the chain to retry. On
 * success it either builds, saves and publishes a MediationConfig into
 * requester.configurationCacheFuture or, if that future is already done, only pings the response's
 * active-user URL. The injected clock is handed to each new MediationConfig.
 */
package mediation.config;

import adsdk.internal.core.common.async.AsyncCallbacks;
import adsdk.internal.core.util.TaskChain;
import adsdk.internal.core.util.Utils;

import com.fyber.fairbid.http.connection.HttpClient;
import com.fyber.fairbid.http.requests.UrlParametersProvider;
import com.fyber.fairbid.http.responses.JsonObjectResponseHandler;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.config.MediateEndpointRequester;
import com.fyber.fairbid.mediation.config.MediationConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MediationConfigLoader extends TaskChain.Step {

    public final MediateEndpointRequester requester;
    public final Utils.Clock clock;

    public MediationConfigLoader(MediateEndpointRequester requester,
                                 Utils.Clock clock) {
        this.requester = requester;
        this.clock = clock;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        class FbJsonResponseHandler extends JsonObjectResponseHandler {
            @Override
            public void onError(int statusCode, Map<String, List<String>> headers, String message, Exception exception) {
                // Header actions run before the retry check, so they apply even to errors that
                // arrive after the chain is done.
                requester.headerActions.apply(headers);
                // move on in the chain unless it has already completed
                // Retry only while the chain is still open. An error that arrives after the chain
                // has completed changes nothing.
                if (!chain.done) {
                    chain.retry();
                }
            }

            @Override
            public void onSuccess(int statusCode, Map headers, Object result) {
                JSONObject jsonObject = (JSONObject) result;

                // A MediationConfig is built and published only while
                // configurationCacheFuture.state.isDone() is false. Otherwise the response is used for
                // nothing but the active-user ping.
                if (!requester.configurationCacheFuture.state.isDone()) {
                    MediationConfig mediationConfig = new MediationConfig(
                        requester.contextRef,
                        jsonObject,
                        requester.executorService,
                        requester.adapterPool,
                        requester.impressionsStore,
                        clock);

                    // saveConfig is called before the future is set, so it has already been
                    // invoked by the time anything waiting on the config is released.
                    MediateEndpointRequester.saveConfig(requester.contextRef.getApp(), jsonObject);
                    // Setting the future marks it done, which sends any later successful response
                    // to the ping-only branch.
                    requester.configurationCacheFuture.set(mediationConfig);

                    Logger.info("MediateEndpointRequester - Mediation Config has been loaded from network.");
                    // This ping reads the URL from the new config instead of from the raw JSON.
                    AsyncCallbacks.pingUrl(mediationConfig.getReportActiveUserUrl(), requester.executorService);

                    Logger.automation("Mediate configuration has been loaded");
                } else {
                    // optString with a null fallback returns null when the key is missing, and
                    // then no ping is sent.
                    String url = jsonObject.optString("report_active_user_url", null);
                    if (url != null) {
                        AsyncCallbacks.pingUrl(url, requester.executorService);
                    }
                }
                // On success, header actions are applied after the config work. On error they are
                // applied before the retry.
                requester.headerActions.apply(headers);
            }
        }

        // A fresh handler is made for each run, and the request is triggered on
        // requester.executorService.
        HttpClient.createHttpConnectionBuilder(requester.requestUrl)
            .withRequestParams(UrlParametersProvider.extraParams(requester.contextRef.getApp()))
            .withResponseHandler(new FbJsonResponseHandler())
            .build()
            .trigger(requester.executorService);
    }
}
