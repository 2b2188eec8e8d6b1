/*
 * Checks that LtvImpressionCallback, attached to an ad-displayed future, makes GowBroadcaster send
 * one broadcast inside the app only when the ad was displayed. That broadcast carries the price,
 * the format and a type label chosen by the hasSdk flag. Robolectric records broadcasts on the
 * application, so each test reads them back through shadowOf.
 */
package ad.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ContextReference;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LtvImpressionCallbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final GowBroadcaster broadcaster = new GowBroadcaster(new ContextReference(app), TestSupport.DIRECT);

    /**
     * The callback runs on DIRECT, so any broadcast has been recorded before set returns; result
     * may be false, null or true.
     */
    private void displayed(boolean hasSdk, Boolean result) {
        SettableFuture<Boolean> adDisplayed = new SettableFuture<>();
        adDisplayed.addListener(new LtvImpressionCallback(broadcaster, hasSdk, Constants.AdType.REWARDED, 1.25),
                TestSupport.DIRECT);
        adDisplayed.set(result);
    }

    @Test
    public void shownAdIsBroadcastToTheAppOnly() {
        displayed(broadcaster.hasSdk, true);

        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        assertEquals(1, intents.size());
        Intent intent = intents.get(0);
        assertEquals("com.gameofwhales.action.Message", intent.getAction());
        // The package is set to the app's own, so the broadcast is delivered only inside the app.
        assertEquals(app.getPackageName(), intent.getPackage());
        assertEquals("com.gameofwhales.ad.show.request", intent.getStringExtra("gow_type"));
        assertEquals(1.25, intent.getDoubleExtra("price", 0), 0);
        assertEquals("Programmatic", intent.getStringExtra("type"));
        assertEquals("REWARDED", intent.getStringExtra("adUnitType"));
    }

    @Test
    public void labelFollowsHasSdkAndOnlyShownAdsBroadcast() {
        // false and null send nothing; with hasSdk true, the one broadcast is labelled Predicted
        // instead of Programmatic.
        displayed(true, false);
        displayed(true, null);
        displayed(true, true);

        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        assertEquals(1, intents.size());
        assertEquals("Predicted", intents.get(0).getStringExtra("type"));
    }
}
