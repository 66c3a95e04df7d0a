package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.welnodor.sdk.ads.banner.base.AmberBannerAd;

/**
 * A loaded ad: either a banner, whose view is ready, or a native ad, whose renderer makes and
 * fills its view.
 */
public class AdResult {
    public interface Renderer {
        View createView(RelativeLayout parent);

        void prepareView(View view);

        void bindView(View view);
    }

    private final AmberBannerAd mBanner;
    private final Renderer mRenderer;

    public AdResult(AmberBannerAd banner) {
        mBanner = banner;
        mRenderer = null;
    }

    public AdResult(Renderer renderer) {
        mBanner = null;
        mRenderer = renderer;
    }

    public boolean isNative() {
        return mRenderer != null;
    }

    public boolean isBanner() {
        return mBanner != null;
    }

    public Renderer getRenderer() {
        return mRenderer;
    }

    public AmberBannerAd getBanner() {
        return mBanner;
    }
}
