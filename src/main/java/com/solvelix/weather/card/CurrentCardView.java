/*
 * Top card of current conditions. bind fills the description, temperature, update time, today's
 * high and low and a feels-like line from a city's weather. A header is shown only when the build
 * is not pro and GuidePreferences has no record of it being closed. Tapping the temperature area
 * hides the header and records the close, and tapping the daily area shows the gift promotion on
 * the owning main activity. dataHeight starts as the measured layout height and takes the real
 * height on each size change, for callers of getDataHeight.
 */
package com.solvelix.weather.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnodor.sdk.lib.basewidget.AbsMainActivity;
import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;
import com.welnodor.sdk.lib.basewidget.customview.AmberTextView;

import unnamed.BuildFlags;
import unnamed.CityWeather;
import unnamed.GiftPromotion;
import unnamed.GuidePreferences;
import unnamed.WeatherConstants;
import unnamed.WeatherDetail;
import unnamed.WeatherFormatUtil;

@SuppressLint(value={"ViewConstructor"})
public class CurrentCardView extends AmberCardView {
    public AbsMainActivity mainActivity;
    private AmberTextView descriptionText;
    private AmberTextView currentTempText;
    private AmberTextView updateTimeText;
    private AmberTextView highTempText;
    private AmberTextView lowTempText;
    private AmberTextView summaryText;
    private int dataHeight;

    public CurrentCardView(Context context, String cardName, AbsMainActivity absMainActivity) {
        super(context, cardName);
        this.mainActivity = absMainActivity;
        this.initViews();
    }

    private void initViews() {
        View.inflate(this.context, R.layout.card_current_layout, this);
        ConstraintLayout constraintLayout = this.findViewById(R.id.cl_current_root);
        // measure(0, 0) passes UNSPECIFIED for both axes, so the height is the layout's natural
        // wrapped height before any parent limits it.
        constraintLayout.measure(0, 0);
        this.dataHeight = constraintLayout.getMeasuredHeight();
        this.currentTempText = this.findViewById(R.id.tv_current_temp);
        this.descriptionText = this.findViewById(R.id.tv_current_desc);
        this.highTempText = this.findViewById(R.id.tv_current_high);
        this.lowTempText = this.findViewById(R.id.tv_current_low);
        this.summaryText = this.findViewById(R.id.tv_current_summary);
        this.updateTimeText = this.findViewById(R.id.tv_current_update_time);
        final RelativeLayout relativeLayout = this.findViewById(R.id.rl_current_header);
        // Both checks run once, when the card is constructed; the card does not look at them
        // again.
        if (!BuildFlags.isPro && !GuidePreferences.hasClosedProGiftIcon(this.context)) {
            relativeLayout.setVisibility(View.VISIBLE);
            this.findViewById(R.id.ll_current_temp).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    relativeLayout.setVisibility(View.GONE);
                    GuidePreferences.closeProGiftIcon(CurrentCardView.this.context);
                }
            });
            this.findViewById(R.id.ll_current_daily).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    GiftPromotion.getInstance((Context)CurrentCardView.this.context).show(CurrentCardView.this.mainActivity);
                }
            });
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint(value={"SetTextI18n"})
    public void bind(CityWeather cityWeather) {
        super.bind(cityWeather);
        // Null weather, or weather without data, leaves every text as it was.
        if (cityWeather != null && cityWeather.weatherData.hasData) {
            this.descriptionText.setText(cityWeather.weatherData.current.getDescription(this.context));
            this.currentTempText.setText(String.valueOf(cityWeather.weatherData.current.getTemperature(this.context)));
            String updateTime = WeatherFormatUtil.formatUpdateTime(this.context);
            this.updateTimeText.setText(updateTime);
            // Only the first daily entry feeds the high, low and feels-like line; a null or empty
            // list puts the placeholder in all three.
            if (cityWeather.weatherDetail.dailyList != null && cityWeather.weatherDetail.dailyList.size() > 0) {
                WeatherDetail.DailyEntry dailyEntry = cityWeather.weatherDetail.dailyList.get(0);
                // The degree sign is appended to the formatted value, for example 25 becomes
                // "25°".
                this.highTempText.setText(dailyEntry.temperature.getHighTemp(this.context) + "\u00b0");
                this.lowTempText.setText(dailyEntry.temperature.getLowTemp(this.context) + "\u00b0");
                this.summaryText.setText(this.context.getString(R.string.feels_like) + cityWeather.weatherData.current.getFeelsLikeTemperature(this.context) + "\u00b0");
            } else {
                this.highTempText.setText(WeatherConstants.EMPTY_PLACEHOLDER);
                this.lowTempText.setText(WeatherConstants.EMPTY_PLACEHOLDER);
                this.summaryText.setText(this.context.getString(R.string.feels_like) + WeatherConstants.EMPTY_PLACEHOLDER + "\u00b0");
            }
        }
    }

    public int getDataHeight() {
        return this.dataHeight;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Replaces the construction-time measurement with the height from the real layout.
        this.dataHeight = height;
    }

}
