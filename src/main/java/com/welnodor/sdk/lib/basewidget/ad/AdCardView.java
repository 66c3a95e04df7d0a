/*
 * Card that hosts one ad. The constructor inflates card_ad_layout into the card, then builds an
 * AdLoader with the app and placement ids from string resources and starts loading. Results arrive
 * through the listener: native ads are rendered, banners are added centered, ready containers are
 * attached, and a failure empties the container.
 */
package com.welnodor.sdk.lib.basewidget.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvelix.weather.R;
import com.welnodor.sdk.ads.banner.base.AmberBannerAd;
import com.welnodor.sdk.lib.basewidget.AbsMainActivity;
import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;

import unnamed.AdConfig;
import unnamed.AdContainer;
import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdResult;
import unnamed.CityWeather;

public class AdCardView extends AmberCardView {
    private AbsMainActivity mainActivity;

    public AdCardView(Context context, String cardName, AbsMainActivity mainActivity) {
        super(context, cardName);
        this.mainActivity=mainActivity;
        // initAd uses the context field that the AmberCardView(Context, String) constructor sets,
        // so it must run after super.
        initAd();
    }

    @Override
    public void bind(CityWeather cityWeather) {
        super.bind(cityWeather);
    }


    private void initAd() {
        // Inflating with this as root attaches the layout to the card; ad_container is the parent
        // for every ad view added below.
        RelativeLayout adLayout = View.inflate(context, R.layout.card_ad_layout, this).findViewById(R.id.ad_container);

        AdLoader adLoader = new AdLoader(context, context.getString(R.string.ad_app_id), context.getString(R.string.ad_card_placement_id), AdConfig.getDefaultConfig(), new AdListener() {
            @Override
            public void onAdLoaded(AdResult adResult) {
                // A native result goes through the renderer in create, prepare, bind order before
                // its view is added; a result that is neither native nor banner adds nothing.
                if (adResult.isNative()) {
                    //Display Native Ads
                    View nativeView = adResult.getRenderer().createView(adLayout);
                    adResult.getRenderer().prepareView(nativeView);
                    adResult.getRenderer().bindView(nativeView);
                    //Add AdView to Containor
                    adLayout.addView(nativeView);
                } else if (adResult.isBanner()) {
                    //Display Banner Ads
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The banner spans the full width at its content height and is centered in the
                    // container.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    adLayout.addView(adResult.getBanner().getAdView(), layoutParams);
                }
            }

            @Override
            public void onAdFailed(String error) {
                // Removing all views drops any ad view added earlier and leaves the container
                // empty.
                if (adLayout != null) {
                    adLayout.removeAllViews();
                }
            }

            @Override
            public void onAdImpression(AdResult adResult) {

            }

            @Override
            public void onAdShown(AdResult adResult) {

            }

            @Override
            public void onAdClicked(AdResult adResult) {

            }

            @Override
            public void onAdClosed(AdResult adResult) {

            }

            @Override
            public void onAdContainerReady(AdContainer container) {
                container.attachTo(adLayout);
            }
        }, null, AmberBannerAd.AMBER_BANNER_SIZE_250);
        // load starts the request; none of the callbacks above run before this call.
        adLoader.load();
    }






}
