package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Receives the statistics events of the location and city-search lookups (dev_geo_location_start,
 * dev_geo_location_success, dev_geo_search_start, dev_geo_search_success) from the weather SDK.
 */
public abstract class GeoStatisticsListener {
    private static GeoStatisticsListener sListener;

    public static void registerListener(GeoStatisticsListener listener) {
        sListener = listener;
    }

    /**
     * Passes one event to the registered listener; the SDK calls it as a lookup starts and succeeds.
     */
    public static void sendEvent(Context context, String event, Map<String, String> params) {
        if (sListener != null) {
            sListener.onGeoEvent(context, event, params);
        }
    }

    public abstract void onGeoEvent(Context context, String event, Map<String, String> params);
}
