// Stand-in for the ad network's banner/native loader: each load answers, after a short pretend
// network delay, with a placeholder banner (a view with the word "Ad"), and reports its impression
// once the view has been seen.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welnodor.sdk.ads.banner.base.AmberBannerAdImpl;

import java.lang.ref.WeakReference;

public class AdLoader implements BannerAdListener {
    static final long LOAD_MILLIS = 200;

    private final Context mContext;
    private final String mAppId;
    private final String mPlacementId;
    private final AdListener mListener;
    private final WeakReference<Context> mReference;
    private final int mBannerSize;
    private AdResult mResult;

    public AdLoader(Context context, String appId, String placementId, AdConfig config, AdListener listener,
                    WeakReference<Context> reference, int bannerSize) {
        mContext = context;
        mAppId = appId;
        mPlacementId = placementId;
        mListener = listener;
        mReference = reference;
        mBannerSize = bannerSize;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaceholderBannerAd banner = new PlaceholderBannerAd(mContext, mAppId, mPlacementId,
                        AdLoader.this, mReference, mBannerSize);
                banner.loadAd();
                mResult = new AdResult(banner);
                mListener.onAdLoaded(mResult);
            }
        }, LOAD_MILLIS);
    }

    @Override
    public void onAdImpression(AmberBannerAdImpl ad) {
        ad.getAnalyticsAdapter().sendAdPv();
        mListener.onAdImpression(mResult);
    }
}
