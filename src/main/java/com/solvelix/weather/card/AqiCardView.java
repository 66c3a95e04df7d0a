/*
 * Air quality card: bind takes the current AQI reading and shows the value, a level name and icon,
 * and a line of the pollutant readings above zero. It colours the value by band and slides an
 * indicator along a bar of coloured segments to the AQI's place on a 0 to 400 scale. An AQI of
 * zero or less hides the card. Level, colour and indicator position all come from the aqi field
 * set in bindAqi, so bindAqi must run before updateLevel, updateColor and animateIndicator. A tap
 * on the card sends a statistics event.
 */
package com.solvelix.weather.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;
import com.welnodor.sdk.lib.basewidget.customview.AmberTextView;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.CityWeather;
import unnamed.DateFormatUtil;
import unnamed.TypefaceCache;
import unnamed.WeatherDetail;
import unnamed.WeatherResourceUtils;

public class AqiCardView
extends AmberCardView {
    public int aqi;
    private int level;
    /**
     * Count of filled slots in the label and value arrays; bindAqi only increments it, so bind
     * resets it first.
     */
    private int pollutantCount = 0;
    public ImageView indicatorImage;
    private Map<String, String> pollutantLabels = new HashMap<String, String>(8);
    private Handler handler = new Handler();
    /**
     * Starting x for the first indicator slide in bindAqi.
     */
    private int startOffset = 0;
    private int pm25Value;
    private int coValue;
    private int so2Value;
    private int pm10Value;
    private int no2Value;
    private int o3Value;
    private Typeface oswaldTypeface;
    private ImageView levelIcon;
    private RelativeLayout rootLayout;
    private AmberTextView levelText;
    private AmberTextView aqiValueText;
    private int eventTypeId;
    private StatisticalManager statistics = StatisticalManager.getInstance();
    public LinearLayout barContainer;

    public AqiCardView(Context context, String cardName) {
        super(context, cardName);
        // Loaded before initViews, which applies the typeface to the pollutant line.
        this.loadTypeface(this.context);
        this.initViews();
    }

    private void loadTypeface(Context context) {
        this.oswaldTypeface = TypefaceCache.getInstance(context).getTypeface("Oswald-DemiBold.ttf");
    }

    private void initViews() {
        // With this card passed as root, inflate returns the card itself, so the click listener
        // covers the whole card.
        View view = View.inflate(this.context, R.layout.card_aqi_layout, this);
        view.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                AqiCardView.this.reportClick();
            }
        });
        this.barContainer = this.findViewById(R.id.ll_aqi_bars);
        this.indicatorImage = this.findViewById(R.id.iv_aqi_indicator);
        this.aqiValueText = this.findViewById(R.id.tv_aqi_value);
        this.levelIcon = this.findViewById(R.id.iv_aqi_level);
        this.rootLayout = this.findViewById(R.id.rl_aqi_root);
        this.levelText = this.findViewById(R.id.tv_aqi_level);
        TextView textView = this.findViewById(R.id.tv_aqi_pollutants);
        textView.setTypeface(this.oswaldTypeface);
    }

    public void reportClick() {
        this.statistics.sendEvent(this.context, this.eventTypeId, "weather_aqi_click");
    }

    @Override
    public void bind(CityWeather cityWeather) {
        super.bind(cityWeather);
        // Without this reset a second bind would fill slots after the previous count and could run
        // past the arrays.
        this.pollutantCount = 0;
        this.bindAqi(cityWeather.weatherData.current.aqi);
    }

    private void bindAqi(WeatherDetail.Aqi aqiData) {
        // Each reading is cast to int, dropping any fraction.
        this.aqi = (int)aqiData.value;
        this.pm25Value = (int)aqiData.pollutants.pm25;
        this.coValue = (int)aqiData.pollutants.co;
        this.so2Value = (int)aqiData.pollutants.so2;
        this.pm10Value = (int)aqiData.pollutants.pm10;
        this.no2Value = (int)aqiData.pollutants.no2;
        this.o3Value = (int)aqiData.pollutants.o3;
        // Only a positive AQI fills and shows the card; otherwise the card is hidden, but the
        // posted colour and indicator update below still run.
        if (this.aqi > 0) {
            this.aqiValueText.setText(String.valueOf(this.aqi));
            this.animateIndicator(this.indicatorImage, this.startOffset);
            this.setVisibility(View.VISIBLE);
            this.updateLevel();
            // Levels share icons in pairs: 0 and 1, 2 and 3, 4 and 5; any other level gets the
            // icon of the first pair.
            switch (this.level) {
                case 0:
                case 1: {
                    this.levelIcon.setImageResource(R.mipmap.ic_aqi_level_moderate);
                    break;
                }
                case 2:
                case 3: {
                    this.levelIcon.setImageResource(R.mipmap.ic_aqi_level_good);
                    break;
                }
                case 4:
                case 5: {
                    this.levelIcon.setImageResource(R.mipmap.ic_aqi_level_bad);
                    break;
                }
                default: {
                    this.levelIcon.setImageResource(R.mipmap.ic_aqi_level_moderate);
                }
            }
            // Eight slots, of which at most six are used. Pollutants fill them in the fixed order
            // PM2.5, PM10, SO2, NO2, O3, CO, skipping readings of zero or less, so pollutantCount
            // ends between 0 and 6.
            String[] labels = new String[8];
            String[] values = new String[8];
            if (this.pm25Value > 0) {
                labels[this.pollutantCount] = "PM2.5:";
                values[this.pollutantCount] = this.pm25Value + this.getResources().getString(R.string.pollutant_unit);
                ++this.pollutantCount;
            }
            if (this.pm10Value > 0) {
                labels[this.pollutantCount] = "PM10:";
                values[this.pollutantCount] = this.pm10Value + this.getResources().getString(R.string.pollutant_unit);
                ++this.pollutantCount;
            }
            if (this.so2Value > 0) {
                labels[this.pollutantCount] = "SO2:";
                values[this.pollutantCount] = this.so2Value + this.getResources().getString(R.string.pollutant_unit);
                ++this.pollutantCount;
            }
            if (this.no2Value > 0) {
                labels[this.pollutantCount] = "NO2:";
                values[this.pollutantCount] = this.no2Value + this.getResources().getString(R.string.pollutant_unit);
                ++this.pollutantCount;
            }
            if (this.o3Value > 0) {
                labels[this.pollutantCount] = "O3:";
                values[this.pollutantCount] = this.o3Value + this.getResources().getString(R.string.pollutant_unit);
                ++this.pollutantCount;
            }
            if (this.coValue > 0) {
                labels[this.pollutantCount] = "CO:";
                values[this.pollutantCount] = this.coValue + this.getResources().getString(R.string.pollutant_unit);
                ++this.pollutantCount;
            }
            // Each entry is label, space, value and three spaces, and trim drops the trailing
            // spaces. For example, PM2.5 of 35 and CO of 2 give "PM2.5: 35<unit>   CO: 2<unit>".
            StringBuilder pollutants = new StringBuilder();
            for (int i = 0; i < this.pollutantCount; ++i) {
                pollutants.append(labels[i]).append(' ').append(values[i]).append("   ");
            }
            ((TextView)this.findViewById(R.id.tv_aqi_pollutants)).setText(pollutants.toString().trim());
        } else {
            this.setVisibility(View.GONE);
        }
        // Runs on a later turn of the main looper, after bindAqi returns. Its slide starts from 0
        // and replaces the one started above, because startAnimation on a view swaps its
        // animation.
        this.handler.post(new Runnable(){

            @Override
            public void run() {
                AqiCardView.this.updateColor();
                AqiCardView.this.animateIndicator(AqiCardView.this.indicatorImage, 0);
            }
        });
    }

    public void animateIndicator(final ImageView imageView, int fromX) {
        // AQI above 400 is clamped, so the slide stops at the end of the track. The track is the
        // screen width less 35 dp on each side, and the indicator's centre goes to aqi/400 of it.
        // Example: screen 1080 px at density 3 gives a track of 870 px; AQI 100 gives 870*100/400
        // = 217, minus half of a 40 px icon = 197.
        int clampedAqi = this.aqi > 400 ? 400 : this.aqi;
        int toX = (DateFormatUtil.getScreenWidth(this.context) - DateFormatUtil.dpToPx(this.context, 35.0f) * 2) * clampedAqi / 400 - imageView.getWidth() / 2;
        // Mirror the offset for right-to-left layouts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (View.LAYOUT_DIRECTION_RTL == this.rootLayout.getLayoutDirection()) {
                toX = -toX;
            }
        } else if (WeatherResourceUtils.isLargeScreen(this.context)) {
            // getLayoutDirection exists only from API 17, so on older versions the large-screen
            // check decides the mirroring.
            toX = -toX;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0.0f, 0.0f);
        translateAnimation.setStartOffset(200L);
        // Duration grows with the square root of the distance from the start to the bar offset.
        // Example: bar width 870, AQI 100 and fromX 0 give offset 217, and sqrt(217) ≈ 14.7, so
        // about 883 ms.
        int barOffset = Math.abs(this.barContainer.getWidth() * clampedAqi / 400);
        double distance = Math.sqrt(Math.abs(barOffset - Math.abs(fromX)));
        translateAnimation.setDuration((long)(distance * 60.0));
        // Keeps the indicator at its end position after the slide.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Past the end of the scale the indicator drops out of view
                if (AqiCardView.this.aqi > 400) {
                    // Starts and ends at the bar's right end minus half the icon, falls 800 px
                    // over 1.8 s, and runs together with the set loaded from aqi_indicator_anim.
                    TranslateAnimation translateAnimation = new TranslateAnimation(AqiCardView.this.barContainer.getWidth() - imageView.getWidth() / 2, AqiCardView.this.barContainer.getWidth() - imageView.getWidth() / 2, 0.0f, 800.0f);
                    translateAnimation.setDuration(1800L);
                    AnimationSet animationSet = (AnimationSet)AnimationUtils.loadAnimation(AqiCardView.this.context, R.anim.aqi_indicator_anim);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setFillAfter(true);
                    imageView.startAnimation(animationSet);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(translateAnimation);
    }

    private void updateLevel() {
        // Level index from the AQI in steps of 50, capped at 5
        this.level = this.aqi / 50;
        // An exact multiple of 50 moves down to the lower level, and levels above 4 drop one more.
        // This gives 1–50 → 0, 51–100 → 1, 101–150 → 2, 151–200 → 3, 201–300 → 4 and above 300 →
        // 5, the same bands updateColor uses. Example: 300 gives 6, then 5 for the edge, then 4.
        if (this.aqi % 50 == 0 && this.aqi > 0) {
            --this.level;
        }
        if (this.level > 4) {
            --this.level;
        }
        if (this.level > 5) {
            this.level = 5;
        }
        Resources resources = this.getResources();
        // Called only for an AQI above zero, so the level is 0 to 5 and both arrays need at least
        // six entries.
        String levelStr = resources.getStringArray(R.array.aqi_level_names)[this.level];
        String suggest = resources.getStringArray(R.array.aqi_level_suggestions)[this.level];
        this.levelText.setText(levelStr.toUpperCase());
    }

    public void updateColor() {
        int[] colors = this.getResources().getIntArray(R.array.aqi_level_colors);
        int childCount = this.barContainer.getChildCount();
        // The bar holds one child view per colour, so the layout and the colour array have to
        // change together or this throws.
        if (childCount != colors.length) {
            throw new RuntimeException("error count ,must be color count == layout count,now is " + colors.length + ":" + childCount);
        }
        // An AQI above 300, and any negative value, keeps the last colour. A value on an edge (50,
        // 100, ...) belongs to the lower band, as in updateLevel.
        int color = colors[colors.length - 1];
        if (this.aqi >= 0 && this.aqi <= 50) {
            color = colors[0];
        } else if (this.aqi > 50 && this.aqi <= 100) {
            color = colors[1];
        } else if (this.aqi > 100 && this.aqi <= 150) {
            color = colors[2];
        } else if (this.aqi > 150 && this.aqi <= 200) {
            color = colors[3];
        } else if (this.aqi > 200 && this.aqi <= 300) {
            color = colors[4];
        }
        this.aqiValueText.setTextColor(color);
    }

}
