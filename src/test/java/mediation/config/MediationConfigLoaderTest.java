/*
 * Robolectric tests that run MediationConfigLoader inside a TaskChain against a local
 * TestSupport.Server and check what reaches the server, the config future, shared preferences and
 * the header callback. Each test builds a MediateEndpointRequester aimed at the server, and its
 * callback appends every header map it gets to appliedHeaders. nextStep sits after the loaders and
 * counts its runs, so its count shows whether a loader held the chain or let it move on. A test
 * may change the server's body or status before starting a chain, and the server is closed after
 * each test.
 */
package mediation.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ad.events.TestSupport;

import adsdk.internal.core.util.TaskChain;
import adsdk.internal.core.util.Utils;

import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.mediation.config.MediateEndpointRequester;
import com.fyber.fairbid.mediation.config.MediationConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediationConfigLoaderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final TestSupport.Server server;
    private final List<Map<String, List<String>>> appliedHeaders = new ArrayList<>();
    /**
     * Stays 0 when a loader keeps the chain at itself, and becomes 1 once every loader has passed
     * control on.
     */
    private int nextStepRuns;

    public MediationConfigLoaderTest() throws Exception {
        server = new TestSupport.Server();
        // The default config names the server's own /active path, so a loaded config leads to a
        // second request that the tests can see.
        server.body = "{\"report_active_user_url\": \"" + server.url("/active") + "\"}";
    }

    @After
    public void stopServer() {
        server.close();
    }

    private MediateEndpointRequester requester(String url) {
        return new MediateEndpointRequester(new ContextReference(app), url, TestSupport.DIRECT, null, null,
                appliedHeaders::add);
    }

    private MediationConfigLoader loader(MediateEndpointRequester requester) {
        return new MediationConfigLoader(requester, new Utils.Clock());
    }

    /** A step after the loaders, which counts its runs and ends the chain. */
    private final TaskChain.Step nextStep = new TaskChain.Step() {
        @Override
        public void run() {
            nextStepRuns++;
            chain.retry();
        }
    };

    @Test
    public void configIsLoadedPublishedKeptAndPinged() throws Exception {
        MediateEndpointRequester requester = requester(server.url("/config"));
        TaskChain chain = new TaskChain(loader(requester), nextStep);
        chain.start();

        assertEquals(server.url("/active"), requester.configurationCacheFuture.get().getReportActiveUserUrl());
        List<String> requests = server.requests();
        // Requests are recorded as method, path with query, and body, so the config request must
        // carry the app's package name as app_id, followed by os_version.
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /config?app_id=" + app.getPackageName() + "&os_version="));
        assertEquals("GET /active ", requests.get(1));
        String kept = app.getSharedPreferences(MediateEndpointRequester.PREFERENCES, Context.MODE_PRIVATE)
                .getString(MediateEndpointRequester.CONFIG_KEY, null);
        assertEquals(server.url("/active"), new JSONObject(kept).getString("report_active_user_url"));
        // The header map from the config response is handed to the callback, and X-test is
        // expected to be in it.
        assertEquals(List.of("yes"), appliedHeaders.get(0).get("X-test"));
        // On success the loader holds the chain: the next step never runs and the chain is not
        // done.
        assertEquals(0, nextStepRuns);
        assertFalse(chain.done);
    }

    @Test
    public void errorsApplyHeadersAndMoveTheChainOn() throws Exception {
        // Only the first loader gets this 500; the second loader's URL never answers.
        server.status = 500;
        TaskChain chain = new TaskChain(loader(requester(server.url("/config"))),
                loader(requester(TestSupport.unansweredUrl("/config"))), nextStep);
        chain.start();

        assertEquals(1, nextStepRuns);
        assertTrue(chain.done);
        assertEquals(2, appliedHeaders.size());
        assertEquals(List.of("yes"), appliedHeaders.get(0).get("X-test"));
        // The unanswered request still reports headers, as an empty map, so the callback runs once
        // for each failure.
        assertTrue(appliedHeaders.get(1).isEmpty());
    }

    @Test
    public void responseAfterPublishedConfigOnlyPings() throws Exception {
        MediateEndpointRequester requester = requester(server.url("/config"));
        // Mostly null fields; the test only compares this object by identity at the end.
        MediationConfig published = new MediationConfig(null, new JSONObject(), null, null, null, null);
        requester.configurationCacheFuture.set(published);
        new TaskChain(loader(requester)).start();
        server.body = "{}";
        new TaskChain(loader(requester)).start();

        List<String> requests = server.requests();
        // The requests are the first config, its /active ping, and the second config, whose "{}"
        // body names no URL, so no second ping is sent.
        assertEquals(3, requests.size());
        assertEquals("GET /active ", requests.get(1));
        assertTrue(requests.get(2).startsWith("GET /config?"));
        assertSame(published, requester.configurationCacheFuture.get());
        assertFalse(app.getSharedPreferences(MediateEndpointRequester.PREFERENCES, Context.MODE_PRIVATE)
                .contains(MediateEndpointRequester.CONFIG_KEY));
        // One header map for each config response, ping aside.
        assertEquals(2, appliedHeaders.size());
    }
}
