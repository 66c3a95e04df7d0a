package unnamed;

import android.content.Context;

import com.welnodor.sdk.ads.analytics.AdPvAnalyticsImpl;

import java.lang.ref.WeakReference;

/**
 * The statistics of one ad: which placement and unit it belongs to.
 */
public class AnalyticsAdapter {
    private final Context mContext;
    private final String mAdUnitId;
    private final String mPlacementId;

    public AnalyticsAdapter(int adStep, Context context, String platform, String appId, String adUnitId,
                            String placementId, int adType, int loadType, WeakReference<Context> reference) {
        mContext = context;
        mAdUnitId = adUnitId;
        mPlacementId = placementId;
    }

    /**
     * Sends the page view of one showing of the ad.
     */
    public void sendAdPv() {
        AdPvAnalyticsImpl.getInstance().realSend(mContext, mPlacementId, mAdUnitId);
    }
}
