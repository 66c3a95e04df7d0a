package unnamed;

import android.content.Context;

/**
 * Sends an ad page view (one showing of an ad) to statistics.
 */
public abstract class AdPvAnalytics {
    public abstract void realSend(Context context, String placementId, String... adIds);
}
