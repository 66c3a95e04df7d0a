// Stand-in for an ad network's banner: a plain view with the word "Ad", 50 or 250 dp high.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.welnodor.sdk.ads.banner.base.AmberBannerAdImpl;

import java.lang.ref.WeakReference;

/**
 * Builds a local grey "Ad" view straight away instead of requesting an ad from a network; destroy
 * and initAd do nothing.
 */
public class PlaceholderBannerAd extends AmberBannerAdImpl {
    private static final String AD_UNIT_ID = "placeholder";

    public PlaceholderBannerAd(Context context, String appId, String placementId, BannerAdListener listener,
                               WeakReference<Context> reference, int bannerSize) {
        super(0, context, appId, AD_UNIT_ID, placementId, listener, 0, reference, bannerSize);
    }

    @Override
    public void loadAd() {
        TextView view = new TextView(mContext);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        int heightDp = bannerSize == AMBER_BANNER_SIZE_250 ? 250 : 50;
        view.setMinHeight((int) (heightDp * mContext.getResources().getDisplayMetrics().density));
        setAdView(view);
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getPlatform() {
        return 0;
    }

    @Override
    public String getPlatformName() {
        return "placeholder_banner";
    }

    @Override
    public void initAd() {
    }
}
