// Stand-in for the ad network's interstitial loader: each load answers, after a short pretend
// network delay, with a placeholder interstitial (a plain "Ad" screen with a Close button).
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAdLoader {
    static final long LOAD_MILLIS = 200;

    private final Context mContext;
    private final String mAppId;
    private final String mPlacementId;
    private final AdListener mListener;

    public InterstitialAdLoader(Context context, String appId, String placementId, AdListener listener) {
        mContext = context;
        mAppId = appId;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new PlaceholderInterstitialAd(mContext, mAppId, mPlacementId, mListener).loadAd();
            }
        }, LOAD_MILLIS);
    }
}
