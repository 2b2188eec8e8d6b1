/*
 * Base for tracking request bodies. It holds a JSONObject to fill and a shared formatter for the
 * dates that tracking hashes.
 */
package adsdk.internal.core.tracking.payload;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * A JSON body for a tracking request. dateFormat writes the dates that tracking hashes, to the
 * second in UTC.
 */
public class JsonPayload {
    /**
     * Locale.ENGLISH keeps the formatted text independent of the device's locale settings.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    static {
        // The static block runs before any use, so an instant is always printed in UTC whatever
        // the device's time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public final JSONObject json = new JSONObject();
}
