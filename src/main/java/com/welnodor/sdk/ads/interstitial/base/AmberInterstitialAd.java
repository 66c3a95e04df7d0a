/*
 * Declares what an interstitial ad for any network must do: load, report readiness, show, destroy,
 * initialise, and report its platform and step. String names and numeric codes list the platforms,
 * and source-retained annotations limit parameters to them. EMPTY_LISTENER gives subclasses a
 * listener whose callbacks do nothing.
 */
package com.welnodor.sdk.ads.interstitial.base;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.AdListener;

/**
 * Interstitial ad platform abstract
 */
public abstract class AmberInterstitialAd {

    protected static final String INTERSTITIAL_AD_ADMOB_NAME = "admob_interstitial";
    protected static final String INTERSTITIAL_AD_FACEBOOK_NAME = "facebook_interstitial";
    protected static final String INTERSTITIAL_AD_MOPUB_NAME = "mopub_interstitial";
    protected static final String INTERSTITIAL_AD_FLOW_NAME = "flow_interstitial";
    protected static final String INTERSTITIAL_AD_PUBNATIVE_NAME = "pubnative_interstitial";
    protected static final String INTERSTITIAL_AD_SMATTO_NAME = "smaato_interstitial";
    protected static final String INTERSTITIAL_AD_IRONSOURCE_NAME = "ironsource_interstitial";
    protected static final String INTERSTITIAL_AD_APPMONET_NAME = "appmonet_interstitial";

    /**
     * These codes equal the banner base class codes for the same platform names, for example 50001
     * for facebook in both.
     */
    public static final int INTERSTITIAL_AD_ADMOB = 50002;
    public static final int INTERSTITIAL_AD_FACEBOOK = 50001;
    public static final int INTERSTITIAL_AD_FLOW = 50010;
    public static final int INTERSTITIAL_AD_PUBNATIVE = 50011;
    public static final int INTERSTITIAL_AD_SMATTO = 50012;
    public static final int INTERSTITIAL_AD_IRONSOURCE = 50013;
    public static final int INTERSTITIAL_AD_APPMONET = 50015;


    public static final String AD_EXTRAS_KEY_APP_ID = "ad_extras_key_app_id";
    public static final String AD_EXTRAS_KEY_UNIT_ID = "ad_extras_key_unit_id";
    public static final String AD_EXTRAS_KEY_PLACEMENT_ID = "ad_extras_key_placement_id";

    /**
     * The check accepts only these seven codes.
     */
    @IntDef({INTERSTITIAL_AD_ADMOB, INTERSTITIAL_AD_FACEBOOK, INTERSTITIAL_AD_FLOW, INTERSTITIAL_AD_PUBNATIVE, INTERSTITIAL_AD_SMATTO, INTERSTITIAL_AD_IRONSOURCE, INTERSTITIAL_AD_APPMONET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InterstitialAdPlatform {
    }

    /**
     * The name set includes INTERSTITIAL_AD_MOPUB_NAME, which has no numeric code in
     * InterstitialAdPlatform.
     */
    @StringDef({INTERSTITIAL_AD_ADMOB_NAME, INTERSTITIAL_AD_FACEBOOK_NAME, INTERSTITIAL_AD_MOPUB_NAME, INTERSTITIAL_AD_FLOW_NAME, INTERSTITIAL_AD_PUBNATIVE_NAME, INTERSTITIAL_AD_SMATTO_NAME, INTERSTITIAL_AD_IRONSOURCE_NAME, INTERSTITIAL_AD_APPMONET_NAME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InterstitialAdPlatformName {
    }

    /**
     * One static instance is shared by every subclass. Each callback ignores its arguments, so any
     * event sent to it is dropped.
     */
    protected static final AdListener EMPTY_LISTENER = new AdListener() {
        @Override
        public void onAdLoaded(AmberInterstitialAd ad) {

        }

        @Override
        public void onAdRequest(AmberInterstitialAd ad) {

        }

        @Override
        public void onAdClicked(AmberInterstitialAd ad) {

        }

        @Override
        public void onAdClosed(AmberInterstitialAd ad) {

        }

        // Unlike the other callbacks, onError receives only a message and no ad instance.
        @Override
        public void onError(String error) {

        }

        @Override
        public void onLoggingImpression(AmberInterstitialAd ad) {

        }
    };

    //load interstitial ad
    public abstract void loadAd();

    //is the interstitial ad ready
    public abstract boolean isAdLoad();

    //show the interstitial ad
    public abstract void showAd();

    public abstract void destroy();

    /**
     * Abstract here, whereas the banner base stores adStep itself. AmberInterstitialAdImpl keeps
     * the step in a private field and returns it.
     */
    public abstract int getAdStep();

    public abstract int getPlatform();

    public abstract String getPlatformName();

    public abstract void initAd();
}
