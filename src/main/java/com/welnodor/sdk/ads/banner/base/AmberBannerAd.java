/*
 * Defines the common shape of a banner ad across networks. String constants name each platform and
 * int constants give its numeric code, and two size codes describe the banner size. Subclasses
 * implement init, load, destroy and platform reporting, and fill the shared size, step and view
 * fields. The nested annotation types check int and String arguments against these constant sets
 * at compile time only, because their retention is SOURCE.
 */
package com.welnodor.sdk.ads.banner.base;

import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AmberBannerAd {

    protected static final String BANNER_ADMOB_NAME = "admob_banner";
    protected static final String BANNER_FACEBOOK_NAME = "facebook_banner";
    protected static final String BANNER_MOPUB_NAME = "mopub_banner";
    protected static final String BANNER_FLOW_NAME = "flow_banner";
    protected static final String BANNER_PUBNATIVE_NAME = "pubnative_banner";
    public static final String BANNER_SMAATO_NAME = "smaato_banner";
    protected static final String BANNER_IRONSOURCE_NAME = "ironsource_banner";
    protected static final String BANNER_APPMONET_NAME = "appmonet_banner";


    /**
     * These codes equal the interstitial base class codes for the same platform names, for example
     * 50002 for admob in both.
     */
    public static final int AMBER_BANNER_ADMOB = 50002;
    public static final int AMBER_BANNER_FACEBOOK = 50001;
    public static final String AD_EXTRAS_KEY_APP_ID = "ad_extras_key_app_id";
    public static final String AD_EXTRAS_KEY_UNIT_ID = "ad_extras_key_unit_id";
    public static final String AD_EXTRAS_KEY_PLACEMENT_ID = "ad_extras_key_placement_id";
    public static final int AMBER_BANNER_FLOW = 50010;
    public static final int AMBER_BANNER_PUBNATIVE = 50011;
    public static final int AMBER_BANNER_SMAATO = 50012;
    public static final int AMBER_BANNER_IRONSOURCE = 50013;
    public static final int AMBER_BANNER_APPMONET = 50015;

    public static final int AMBER_BANNER_SIZE_50 = 1001;
    public static final int AMBER_BANNER_SIZE_250 = 1003;

    /**
     * Assigned from the constructor argument in AmberBannerAdImpl. It is meant to hold a
     * BannerAdSize code, but no code checks that.
     */
    protected int bannerSize;

    public int getAdStep() {
        return adStep;
    }

    /**
     * Set by AmberBannerAdImpl's constructor; it stays 0 until a subclass assigns it.
     */
    protected int adStep;

    public int getBannerSize() {
        return bannerSize;
    }

    /**
     * Null until a subclass supplies the rendered view. AmberBannerAdImpl.setAdView stores it and
     * starts impression tracking on it.
     */
    protected View adView;

    public View getAdView() {
        return adView;
    }
    /**
     * -1 means no request start time has been recorded.
     */
    public long startRequestTime = -1;

    /**
     * Only these seven codes pass the check.
     */
    @IntDef({AMBER_BANNER_ADMOB, AMBER_BANNER_FACEBOOK, AMBER_BANNER_FLOW, AMBER_BANNER_PUBNATIVE, AMBER_BANNER_SMAATO, AMBER_BANNER_IRONSOURCE, AMBER_BANNER_APPMONET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerAdPlatform {
    }

    /**
     * The name set includes BANNER_MOPUB_NAME, which has no numeric code in BannerAdPlatform.
     */
    @StringDef({BANNER_ADMOB_NAME, BANNER_FACEBOOK_NAME, BANNER_MOPUB_NAME, BANNER_FLOW_NAME, BANNER_PUBNATIVE_NAME, BANNER_SMAATO_NAME, BANNER_IRONSOURCE_NAME, BANNER_APPMONET_NAME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerAdPlatformName {
    }

    @IntDef({AMBER_BANNER_SIZE_50, AMBER_BANNER_SIZE_250})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerAdSize {
    }

    public abstract void loadAd();

    public abstract void destroy();

    public abstract int getPlatform();

    public abstract String getPlatformName();

    public abstract void initAd();

}
