/*
 * Sends impression value data through GowBroadcaster when the displayed future completes with
 * true. The intent carries the price, the ad unit type, and a type label: "Predicted" when hasSdk
 * is true, "Programmatic" otherwise. Nothing is sent on a false or null result, or when the
 * broadcaster has no context or no app.
 */
package ad.events;

import android.content.Intent;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;

public class LtvImpressionCallback implements SettableFuture.Listener {
    public final GowBroadcaster broadcaster;
    public final boolean hasSdk;
    public final Constants.AdType adUnitType;
    public final double price;

    public LtvImpressionCallback(GowBroadcaster gowBroadcaster, boolean hasSdk, Constants.AdType adType, double price) {
        this.broadcaster = gowBroadcaster;
        this.hasSdk = hasSdk;
        this.adUnitType = adType;
        this.price = price;
    }

    @Override
    public void onComplete(Object result, Throwable throwable) {

        boolean success = result != null && (Boolean) result;

        if(!success) {
            return;
        }

        String type = this.hasSdk ? "Predicted" : "Programmatic";
        String tag = "LTVProviderHandler";

        if(broadcaster.contextRef != null && broadcaster.contextRef.getApp() != null)
        {
            Intent intent = new Intent();
            intent.setAction("com.gameofwhales.action.Message");
            intent.putExtra("gow_type", "com.gameofwhales.ad.show.request");
            intent.putExtra("price", price);
            intent.putExtra("type", type);
            intent.putExtra("adUnitType", adUnitType.toString());

            // %.2f rounds only the log text, e.g. price 1.234 logs as 1.23, while the intent keeps
            // the full double.
            Logger.debug(String.format("%s -  broadcast impression data - score: %.2f, type: %s, unit: %s", tag, price, type, adUnitType));

            broadcaster.broadcastIntent(intent);
        }

    }
}
