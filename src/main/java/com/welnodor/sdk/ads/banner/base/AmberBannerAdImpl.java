/*
 * Holds the identifiers and listener that banner implementations share, builds an AnalyticsAdapter
 * for them at construction, and reports an impression to the listener once the ad view has been
 * seen. A subclass passes its rendered view to setAdView, which registers the view with a new
 * ImpressionTracker. The tracker's callback fires onAdImpression and then unregisters the view.
 */
package com.welnodor.sdk.ads.banner.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import unnamed.AnalyticsAdapter;
import unnamed.BannerAdListener;
import unnamed.ImpressionListener;
import unnamed.ImpressionTracker;

@Keep
public abstract class AmberBannerAdImpl extends AmberBannerAd {

    public final Context mContext;
    public final  BannerAdListener mAdListener;
    protected  final String adUnitId;
    protected final String amberAppId;
    protected final String placementId;
    public boolean mImpressionRecorded;
    public AnalyticsAdapter analyticsAdapter;


    protected AmberBannerAdImpl(int adStep, @NonNull Context context, @NonNull String appId, @NonNull String adUnitId, @NonNull String placementId, @NonNull BannerAdListener adListener, int landingType,WeakReference<Context> reference,int bannerSize) {
        this.mContext = context;
        this.mAdListener = adListener;
        this.amberAppId = appId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.adStep = adStep;
        // getPlatform is abstract and is called here, inside the superclass constructor. A
        // subclass override therefore runs before the subclass's own fields are set and must not
        // read them. The constant 3 is passed where the interstitial base passes 2.
        analyticsAdapter = new AnalyticsAdapter(adStep,mContext, String.valueOf(getPlatform()), appId, adUnitId,
                placementId, 3, landingType, reference);
        this.bannerSize = bannerSize;
    }

    public
    @NonNull
    AnalyticsAdapter getAnalyticsAdapter() {
        return analyticsAdapter;
    }

    /**
     * The view must not be null, because setRecordImpression calls view.getContext() on it.
     */
    public void setAdView(View adView) {
        this.adView = adView;
        setRecordImpression(adView);
    }

    /**
     * Each call creates its own tracker. The listener returns 50 as the minimum percentage viewed
     * and 1000 as the minimum time viewed.
     */
    private void setRecordImpression(@NonNull View view) {
        ImpressionTracker tracker = new ImpressionTracker(view.getContext());
        tracker.addView(view, new ImpressionListener() {
            @Override
            public void recordImpression(View view) {
                // The listener is notified first, then the view is removed so this callback does
                // not run again for it.
                mAdListener.onAdImpression(AmberBannerAdImpl.this);
                tracker.removeView(view);
            }

            @Override
            public boolean isImpressionRecorded() {
                // The flag belongs to the ad, not the view. Once it is set to true it stays true,
                // including for views passed in later.
                return mImpressionRecorded;
            }

            @Override
            public void setImpressionRecorded() {
                mImpressionRecorded = true;
            }

            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }
        });
    }

}
