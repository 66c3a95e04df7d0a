/*
 * Shows the current wind as a spinning fan, a direction arrow and a text with direction, speed and
 * unit, where the unit is drawn smaller and darker. One RotateAnimation is built in the
 * constructor and reused. Its period is recomputed from windSpeed each time rotation starts, so
 * stronger wind spins the fan faster. bind reads the speed and direction from CityWeather and
 * restarts the fan.
 */
package com.solvelix.weather.card;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;

import unnamed.CityWeather;
import unnamed.WeatherFormatUtil;

public class WindCardView extends AmberCardView {
    private ImageView directionView;
    private ImageView fanView;

    private TextView windText;

    private RotateAnimation rotateAnimation;

    private boolean animating = false;
    /**
     * The float literal widens to about 0.1 as a double, so the first duration is about 90 * 60 /
     * 0.1 = 54000 ms per turn.
     */
    private double windSpeed = 0.1f;

    public WindCardView(Context context, String uniqueKey) {
        super(context, uniqueKey);
        initView();
        initAnimation();
    }

    private void initView() {
        View card = View.inflate(context, R.layout.common_layout_for_wind_card, this);
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //仅拦截点击，不做处理
            }
        });

        fanView = findViewById(R.id.wind_blades);
        directionView = findViewById(R.id.wind_direction);
        windText = findViewById(R.id.wind_text);
    }

    private void initAnimation() {
        //旋转动画Start
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn lasts 5400 / windSpeed ms; for example, a speed of 10 gives 540 ms and 2 gives
        // 2700 ms. A speed of 0 gives infinity, and the cast turns that into Long.MAX_VALUE.
        rotateAnimation.setDuration((long) (90 * 60 / windSpeed));
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void bind(CityWeather data) {
        super.bind(data);
        // data and its current weather must be non-null here.
        windSpeed = data.weatherData.current.windSpeed;

        // This runs after windSpeed is updated, so the restarted fan uses the new period.
        startRotation();
        // Turns the arrow from its current angle to the new direction over one second, so each new
        // bind turns it from the previous heading.
        ObjectAnimator.ofFloat(directionView, "rotation",
                directionView.getRotation(),
                WeatherFormatUtil.getDirectionDegrees(context, data.weatherData.current.getWindDirection(context)))
                .setDuration(1000).start();

        String content = data.weatherData.current.getWindDirection(context) + " " +
                data.weatherData.current.getWindSpeed(context) +
                WeatherFormatUtil.getSpeedUnit(context);
        SpannableString spannableString = new SpannableString(content);
        // The unit is appended last, so indexOf always finds it; both spans run from there to the
        // end of the text.
        int spanIndex = content.indexOf(WeatherFormatUtil.getSpeedUnit(context));
        // The unit gets 5/8 of the text size; for example, 48 px text gives a 30 px unit.
        spannableString.setSpan(new AbsoluteSizeSpan((int) (windText.getTextSize() * 5f / 8f)), spanIndex, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_text_color_dark)), spanIndex, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        windText.setText(spannableString);
    }

    /**
     * 从停止状态开始转动
     */
    public void startRotation() {
        // Clearing the running animation first lets the new duration apply, and the spin restarts
        // from angle 0.
        fanView.clearAnimation();
        rotateAnimation.setDuration((long) (90 * 60 / windSpeed));
        fanView.startAnimation(rotateAnimation);
        animating = true;
    }

    /**
     * 停止转动
     */
    public void stopRotation() {
        fanView.clearAnimation();
        animating = false;
    }
}
