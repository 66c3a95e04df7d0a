/*
 * Single callback reporting that a banner ad implementation recorded an impression.
 */
package unnamed;

import com.welnodor.sdk.ads.banner.base.AmberBannerAdImpl;

public interface BannerAdListener {
    void onAdImpression(AmberBannerAdImpl ad);
}
