/*
 * Shows two forecast days side by side, taking the first two entries of the daily list, each with
 * an icon, a description and a high/low pair. Tapping either panel opens DailyDetailActivity.
 */
package com.solvelix.weather.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;
import com.welnodor.sdk.lib.basewidget.customview.AmberTextView;
import com.solvelix.weather.R;
import com.solvelix.weather.activity.DailyDetailActivity;

import unnamed.CityWeather;
import unnamed.WeatherDetail;

/**
 * 对比今明天气温卡片
 */
@SuppressLint("ViewConstructor")
public class ForecastCompareCardView extends AmberCardView {
    private ImageView firstIcon;
    private ImageView secondIcon;
    private TextView firstDescView;
    private TextView firstRangeView;
    private TextView secondDescView;
    private TextView secondRangeView;
    private AmberTextView titleView;
    private AmberTextView subtitleView;

    public ForecastCompareCardView(Context context, String cardName) {
        super(context, cardName);
        // 初始化view
        initViews();
    }

    //初始化view
    private void initViews() {
        // Inflating with this card as the root attaches the layout directly to the card, and the
        // view references below are looked up once here.
        View view = View.inflate(context, R.layout.card_compare_temp_layout, this);

        // 点击今明天预报跳转详情
        view.findViewById(R.id.card_compare_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail();
            }
        });
        view.findViewById(R.id.card_compare_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail();
            }
        });
        titleView = view.findViewById(R.id.card_compare_title);
        firstIcon = view.findViewById(R.id.card_compare_fist_icon);
        firstRangeView = view.findViewById(R.id.card_compare_first_range_value);
        firstDescView = view.findViewById(R.id.card_compare_first_desc_value);

        subtitleView = view.findViewById(R.id.card_compare_subtitle);
        secondIcon = view.findViewById(R.id.card_compare_second_icon);
        secondRangeView = view.findViewById(R.id.card_compare_second_range_value);
        secondDescView = view.findViewById(R.id.card_compare_second_desc_value);
    }

    // 打开每日详情页
    public void openDetail() {
        context.startActivity(new Intent(context, DailyDetailActivity.class));
    }

    //填充数据
    @SuppressLint("SetTextI18n")
    @Override
    public void bind(CityWeather cityWeather) {
        super.bind(cityWeather);
        // Unavailable data or fewer than two days returns early and leaves whatever the views
        // showed before.
        if (!cityWeather.weatherData.available || cityWeather.weatherDetail.dailyList == null || cityWeather.weatherDetail.dailyList.size() < 2) {
            return;
        }
        // Index 0 fills the first panel and index 1 the second; the check above guarantees both
        // exist.
        WeatherDetail.TemperatureInfo firstInfo = cityWeather.weatherDetail.dailyList.get(0).temperature;
        WeatherDetail.TemperatureInfo secondInfo = cityWeather.weatherDetail.dailyList.get(1).temperature;

        firstIcon.setImageResource(firstInfo.getIconRes(context));
        firstDescView.setText(firstInfo.getDescription(context));
        // The text reads high, a degree sign, a slash, then low and a degree sign, for example
        // 25°/18°.
        firstRangeView.setText(firstInfo.getHighTemp(context) + "\u00b0/" + firstInfo.getLowTemp(context) + "\u00b0");

        secondIcon.setImageResource(secondInfo.getIconRes(context));
        secondDescView.setText(secondInfo.getDescription(context));
        secondRangeView.setText(secondInfo.getHighTemp(context) + "\u00b0/" + secondInfo.getLowTemp(context) + "\u00b0");
    }
}
