/*
 * Two overload sets cover each event: one takes the AmberInterstitialAd itself, the other an
 * AdResult holding a banner or native renderer. onAdFailed and onError carry only a message, and
 * onAdContainerReady passes an AdContainer for the host to attach. Because of the overloads, a
 * call such as onAdLoaded(null) is ambiguous and does not compile without a cast.
 */
package unnamed;

import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;

/**
 * Callbacks of an ad load; every one does nothing unless overridden.
 */
public interface AdListener {
    default void onAdRequest(AmberInterstitialAd ad) {
    }

    default void onAdLoaded(AmberInterstitialAd ad) {
    }

    default void onAdShown(AmberInterstitialAd ad) {
    }

    default void onAdImpression(AmberInterstitialAd ad) {
    }

    default void onLoggingImpression(AmberInterstitialAd ad) {
    }

    default void onAdClicked(AmberInterstitialAd ad) {
    }

    default void onAdDismissed(AmberInterstitialAd ad) {
    }

    default void onAdClosed(AmberInterstitialAd ad) {
    }

    default void onAdLoaded(AdResult adResult) {
    }

    default void onAdImpression(AdResult adResult) {
    }

    default void onAdShown(AdResult adResult) {
    }

    default void onAdClicked(AdResult adResult) {
    }

    default void onAdClosed(AdResult adResult) {
    }

    default void onAdFailed(String error) {
    }

    default void onError(String error) {
    }

    default void onAdContainerReady(AdContainer container) {
    }
}
