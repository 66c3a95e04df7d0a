/*
 * Base activity that pairs a swipe-back helper with an interstitial ad shown when leaving.
 * onCreate builds the helper and, unless loadAdOnCreate was cleared first, starts loading an ad;
 * the loader callback stores it in interstitialAd. Back then either shows that ad and sets
 * finishOnResume, so the activity finishes in onResume once the ad returns control, or falls
 * through to normal back handling. findViewById falls back to the helper for views the content
 * does not hold.
 */
package com.welnodor.sdk.lib.basewidget.swipe.activity;

import android.os.Bundle;
import android.view.View;

import com.donkihote.ilanguage.language.base.LBaseSupportActivity;
import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;

import unnamed.AdListener;
import unnamed.InterstitialAdLoader;
import unnamed.SwipeBackHelper;

/**
 * 向右滑动返回的Activity基类
 */
public class SwipeBackActivity extends LBaseSupportActivity {

    /**
     * Created in onCreate; onPostCreate calls it without a null check, so the two calls must keep
     * that order.
     */
    private SwipeBackHelper swipeBackHelper;

    public AmberInterstitialAd interstitialAd;
    public boolean finishOnResume = false;
    /**
     * Read in onCreate after super.onCreate, so a subclass must set it before then, for example in
     * a field initializer, to skip loading.
     */
    public boolean loadAdOnCreate = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onCreate();
        if (loadAdOnCreate)
            loadInterstitial();
    }

    private void loadInterstitial() {
        new InterstitialAdLoader(this, getString(R.string.g_ad_com_ene_tool_id), getString(R.string.g_ad_interstitial_4_placement_id), new AdListener() {
            @Override
            public void onAdLoaded(AmberInterstitialAd ad) {
                // Only success is handled; until this runs interstitialAd stays null and back
                // behaves normally.
                interstitialAd = ad;
            }

            @Override
            public void onAdShown(AmberInterstitialAd ad) {

            }

            @Override
            public void onAdDismissed(AmberInterstitialAd ad) {

            }

            @Override
            public void onAdFailed(String error) {

            }

            @Override
            public void onAdClicked(AmberInterstitialAd ad) {

            }

            @Override
            public void onAdClosed(AmberInterstitialAd ad) {

            }
        }).load();
    }

    @Override
    public void onBackPressed() {
        // Once an ad has loaded, each back press shows it instead of leaving, and finishing is
        // deferred to onResume.
        if (interstitialAd != null) {
            interstitialAd.showAd();
            finishOnResume = true;
        } else
            super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (finishOnResume)
            finish();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return v;
    }
}
