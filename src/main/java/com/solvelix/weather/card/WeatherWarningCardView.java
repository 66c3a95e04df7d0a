/*
 * Shows the bound city's active weather alert as a coloured icon and a title prefixed by a
 * "warning" string, and hides the card when there is no such alert. Tapping anywhere on the card
 * opens WeatherWarnActivity. getCardHeight reports 0 while the card is hidden.
 */
package com.solvelix.weather.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;
import com.welnodor.sdk.lib.basewidget.otheractivity.WeatherWarnActivity;

import unnamed.CityWeather;

@SuppressLint("ViewConstructor")
public class WeatherWarningCardView extends AmberCardView {
    ImageView iconView;
    TextView warningText;

    public WeatherWarningCardView(Context context, String uniqueKey) {
        super(context, uniqueKey);
        initView();
    }

    private void initView() {
        View card = inflate(context, R.layout.common_layout_for_warning_card, this);
        warningText = card.findViewById(R.id.warning_text_view);
        iconView = card.findViewById(R.id.warning_icon_view);

        //设置预警点击事件
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("CardDebug", "onClick: ");
                Intent intent = new Intent(context, WeatherWarnActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bind(CityWeather data) {
        super.bind(data);
        // && short-circuits, so data is checked for null before it is read and alert is checked
        // for null before isActive() is called. All five conditions must hold for the card to
        // show.
        if (data != null && data.weatherData.alert != null && data.weatherData.alertEnabled
                && data.cityInfo.isValid() && data.weatherData.alert.isActive()) {
            //执行数据填充:
            setVisibility(VISIBLE);
            // Only the level codes Y, R and O change the icon; any other level keeps the icon
            // already set.
            switch (data.weatherData.alert.level) {
                case "Y":
                    iconView.setImageResource(R.mipmap.weather_alert_yellow);
                    break;
                case "R":
                    iconView.setImageResource(R.mipmap.weather_alert_red);
                    break;
                case "O":
                    iconView.setImageResource(R.mipmap.weather_alert_orange);
                    break;
                default:
                    break;
            }
            // The string resource is prepended directly to the alert title, with no separator
            // added here.
            warningText.setText(context.getString(R.string.warning_colon) + data.weatherData.alert.title);
            // Runs on every bind that shows an active alert, not only the first.
            data.weatherData.alert.markShown(context);

        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public int getCardHeight() {
        // A GONE view can keep its last measured height, so the hidden state is reported as 0
        // explicitly.
        if (getVisibility() == GONE) {
            return 0;
        } else {
            return getMeasuredHeight();
        }
    }
}
