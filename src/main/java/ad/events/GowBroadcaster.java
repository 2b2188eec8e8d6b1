/*
 * Sends Android broadcasts restricted to the app's own package. It also records, once at
 * construction, whether the class named in detectGowSdk can be loaded. LtvImpressionCallback reads
 * hasSdk and contextRef and calls broadcastIntent.
 */
package ad.events;

import android.content.Intent;

import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.Logger;

import java.util.concurrent.ExecutorService;

public final class GowBroadcaster {

    public final ExecutorService executor;

    public final ContextReference contextRef;
    public boolean hasSdk;
    public boolean enabled = true;

    public GowBroadcaster(ContextReference contextRef, ExecutorService executor) {
        this.contextRef = contextRef;
        this.executor = executor;

        this.hasSdk = detectGowSdk();
    }

    public final void broadcastIntent(Intent intent) {
        String tag = "LTVProviderHandler";

        if(intent != null)
        {
            Logger.debug(String.format("%s -  broadcast userstatus.request", tag));
            // setPackage limits delivery to receivers inside this app's package.
            intent.setPackage(contextRef.getApp().getPackageName());
        }

        try {
            // Any Throwable from getting the app or sending is swallowed, so a broadcast failure
            // never reaches the caller.
            contextRef.getApp().sendBroadcast(intent);
        } catch (Throwable ignored) {

        }
    }

    public static boolean detectGowSdk(){
        Class gow = null;
        try {
            // Class.forName only tests that the class can be loaded. ClassNotFoundException leaves
            // gow null, which gives false.
            gow = Class.forName("com.gameofwhales.sdk.GameOfWhales");
        } catch (ClassNotFoundException ignored){

        }
        boolean result = gow != null;
        Logger.debug(String.format("hasGowSdk -  %s", result));
        return result;
    }

}
