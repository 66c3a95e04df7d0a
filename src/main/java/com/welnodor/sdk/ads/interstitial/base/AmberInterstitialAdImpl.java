/*
 * Stores the context, identifiers and listener for one interstitial request. The constructor
 * creates the AnalyticsAdapter once, passing 2 where the banner implementation passes 3, and
 * forwards the load type and the weak context reference unchanged.
 */
package com.welnodor.sdk.ads.interstitial.base;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import unnamed.AdListener;
import unnamed.AnalyticsAdapter;

/**
 * Interstitial ad platform abstract implement
 */

@Keep
public abstract class AmberInterstitialAdImpl extends AmberInterstitialAd {

    public @NonNull
    AdListener mAdListener;
    protected @NonNull
    Context context;
    protected @NonNull
    String adUnitId;
    protected @NonNull
    String amberAppId;
    protected @NonNull
    String placementId;
    /**
     * Private, so subclasses read it only through getAdStep.
     */
    private int adStep;
    public AnalyticsAdapter analyticsAdapter;

    public AmberInterstitialAdImpl(int adStep, @NonNull Context context, @NonNull String appId, @NonNull String adUnitId, @NonNull String placementId, @NonNull AdListener adListener, int loadType, WeakReference<Context> reference) {
        this.context = context;
        this.mAdListener = adListener;
        this.amberAppId = appId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.adStep = adStep;
        // getPlatform is a virtual call made inside this constructor, so the subclass override
        // runs before the subclass's own fields are initialised.
        this.analyticsAdapter = new AnalyticsAdapter(adStep, context, String.valueOf(getPlatform()), amberAppId, adUnitId, placementId, 2, loadType, reference);
    }
    /**
     * -1 means no request start time has been recorded yet.
     */
    public long startRequestTime = -1;

    @Override
    public int getAdStep() {
        return adStep;
    }

    public AnalyticsAdapter getAnalyticsAdapter() {
        return analyticsAdapter;
    }
}
