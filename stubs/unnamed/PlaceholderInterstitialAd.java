// Stand-in for an ad network's interstitial: showing it opens PlaceholderInterstitialActivity, which
// reports the ad shown and, when left, closed.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAdImpl;

public class PlaceholderInterstitialAd extends AmberInterstitialAdImpl {
    private static final String AD_UNIT_ID = "placeholder";

    private boolean mLoaded;

    public PlaceholderInterstitialAd(Context context, String appId, String placementId, AdListener listener) {
        super(0, context, appId, AD_UNIT_ID, placementId, listener, 0, null);
    }

    @Override
    public void loadAd() {
        mLoaded = true;
        mAdListener.onAdLoaded(this);
    }

    @Override
    public boolean isAdLoad() {
        return mLoaded;
    }

    /**
     * An interstitial shows once; after that it counts as not loaded.
     */
    @Override
    public void showAd() {
        mLoaded = false;
        PlaceholderInterstitialActivity.sAd = this;
        Intent intent = new Intent(context, PlaceholderInterstitialActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void destroy() {
        mLoaded = false;
    }

    @Override
    public int getPlatform() {
        return 0;
    }

    @Override
    public String getPlatformName() {
        return "placeholder_interstitial";
    }

    @Override
    public void initAd() {
    }
}
