/*
 * Shows the daily forecast detail screen over a blurred background chosen from the current city's
 * weather. onCreate sets up the title bar, then builds the background, which also reads the
 * current city weather into cityWeather. It then adds one daily card to the container through
 * CardManager. onStart binds that card to cityWeather each time the screen starts, so the card
 * shows the weather read at creation. The back button shows an inherited interstitial ad first
 * when one exists.
 */
package com.solvelix.weather.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.basewidget.customview.blur.BlurredView;
import com.welnodor.sdk.lib.basewidget.swipe.activity.SwipeBackActivity;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.solvelix.weather.R;
import com.solvelix.weather.card.NewDailyDetailCardView;

import unnamed.CardManager;
import unnamed.CityWeather;
import unnamed.ColorResolver;
import unnamed.DateFormatUtil;
import unnamed.DayNightUtil;
import unnamed.WeatherIconResolver;

public class DailyDetailActivity extends SwipeBackActivity {
    /**
     * Tint values passed to setBlackTint: 60 for night or missing data, 35 for day.
     */
    private final int defaultBlackTint = 60;
    private final int dimBlackTint = 35;
    private BlurredView blurredView;
    private NewDailyDetailCardView dailyCard;
    private CityWeather cityWeather;
    private CardManager cardManager;
    private WeatherIconResolver backgroundLoader;
    private Context context;
    private LinearLayout cardContainer;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_daily_detail);
        this.context = this;
        // Must be found before initViews, which pads this container's parent by the status bar
        // height.
        this.cardContainer = (LinearLayout)this.findViewById(R.id.ll_daily_detail_cards);
        this.initViews();
        this.setupBlurredView();
        // The card is created and added only after the views and background exist; it gets data
        // later, in onStart.
        this.cardManager = new CardManager(this.context, this.cardContainer);
        this.dailyCard = new NewDailyDetailCardView(this.context, "DailyCard");
        this.cardManager.addCard(this.dailyCard);
        StatisticalManager.getInstance().sendAllEvent(this, "A_open_DailyDetail");
    }

    private void setupBlurredView() {
        this.blurredView = (BlurredView)this.findViewById(R.id.blurred_view_detail);
        this.backgroundLoader = new WeatherIconResolver(this.context);
        this.updateBlurredBackground();
    }

    private void updateBlurredBackground() {
        if (this.backgroundLoader != null) {
            // Read synchronously on each call and kept in cityWeather, which onStart later binds
            // to the card.
            this.cityWeather = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
            int blackTint = this.defaultBlackTint;
            // The weather icon is used only when there is weather, its city info is present and
            // valid, and it holds data; any other case falls back to the default drawable with the
            // 60 tint.
            if (this.cityWeather != null && this.cityWeather.cityInfo != null && this.cityWeather.cityInfo.isValid() && this.cityWeather.weatherData.hasData) {
                boolean isNight = DayNightUtil.isNight(this.context, this.cityWeather.weatherData);
                // The icon is chosen from the current weather code as a string, with true passed
                // for daytime.
                this.blurredView.setBlurredImg(this.backgroundLoader.getIconDrawable(String.valueOf(this.cityWeather.weatherData.current.weatherCode), !isNight));
                // Lighter tint unless the flag is set
                if (!isNight) {
                    blackTint = this.dimBlackTint;
                }
                this.blurredView.setBlackTint(blackTint);
            } else {
                this.blurredView.setBlurredImg(this.backgroundLoader.getDefaultIconDrawable());
                this.blurredView.setBlackTint(this.defaultBlackTint);
            }
            // Set on both branches, after the image and tint.
            this.blurredView.setBlurredLevel(100);
        }
    }

    private void initViews() {
        DateFormatUtil.applyStatusBarStyle(this);
        TextView textView = (TextView)this.findViewById(R.id.tv_detail_title);
        textView.setText(R.string.daily_detail_title);
        textView.setTextColor(Color.WHITE);
        ImageButton imageButton = (ImageButton)this.findViewById(R.id.ib_back);
        imageButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // interstitialAd and finishOnResume are inherited. When an ad exists it is shown
                // and the flag makes the next onResume, after the ad closes, finish; otherwise the
                // screen finishes at once.
                if (DailyDetailActivity.this.interstitialAd != null) {
                    DailyDetailActivity.this.interstitialAd.showAd();
                    DailyDetailActivity.this.finishOnResume = true;
                } else {
                    DailyDetailActivity.this.finish();
                }
            }
        });
        imageButton.setImageResource(R.mipmap.ic_back_arrow);
        this.findViewById(R.id.rl_detail_title_bar).setBackgroundColor(ColorResolver.getColor(this.context, R.color.detail_title_bar_bg));
        // From Lollipop on, the parent gets top padding equal to the status bar height, so the
        // cards begin below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ViewGroup)this.cardContainer.getParent()).setPadding(0, DateFormatUtil.getStatusBarHeight(this.context), 0, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // cityWeather is not read again here, so the card shows the weather from onCreate; it can
        // be null if none was available then.
        this.dailyCard.bind(this.cityWeather);
    }

}
