/*
 * Declares what a rewarded video ad must provide: loading, a readiness check, showing, destroying,
 * initialising and its platform identity. Only an admob code and name are defined. The nested
 * annotations limit values to those two constants at compile time.
 */
package com.welnodor.sdk.ads.base;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AmberRewardVideoAd {

    protected static final String REWARD_VIDEO_ADMOB_NAME = "admob_rewardvideo";

    public static final int AMBER_REWARD_VIDEO_ADMOB = 50002;
    public static final String AD_EXTRAS_KEY_APP_ID = "ad_extras_key_app_id";
    public static final String AD_EXTRAS_KEY_UNIT_ID = "ad_extras_key_unit_id";
    public static final String AD_EXTRAS_KEY_PLACEMENT_ID = "ad_extras_key_placement_id";

    /**
     * Nothing in this class assigns it, so it reads 0 until a subclass sets it.
     */
    protected int adStep;

    public int getAdStep() {
        return adStep;
    }

    @IntDef({AMBER_REWARD_VIDEO_ADMOB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerAdPlatform {
    }

    @StringDef({REWARD_VIDEO_ADMOB_NAME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerAdPlatformName {
    }

    public abstract void loadAd();

    public abstract boolean isAdLoad();

    public abstract void showAd();

    public abstract void destroy();

    public abstract int getPlatform();

    public abstract String getPlatformName();

    public abstract void initAd();


}
