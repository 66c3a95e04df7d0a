package com.solvelix.weather.card;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.solvelix.weather.customview.hour.NewHourlyLineView;
import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityWeather;
import unnamed.DateFormatUtil;
import unnamed.HourlyForecastInfo;

/**
 * The hourly card of the detail screen: a horizontally scrolling temperature line of the hours.
 * It holds the sizes the line view draws with and places each hour's dot by its temperature.
 */
public class NewHourlyDetailCardView extends AmberCardView {
    private final List<HourlyForecastInfo> hourList = new ArrayList<>();
    private final NewHourlyLineView lineView;
    private final int contentHeight;
    private final int overviewItemWidth;
    private final int overTempHeight;
    private final int overTempPaddingBottom;
    private final int timeHeight;
    private final int timeTopPadding;
    private final int overPaddingBottom;
    private final int lineTopPadding;
    private final int lineBottomPadding;
    private final float lineStrokeWidth;
    private final float dotInRadius;
    private final float dotOutRadius;

    public NewHourlyDetailCardView(Context context, String cardName) {
        super(context, cardName);
        // About five and a half hours fit across the screen, as in the main screen's lists.
        overviewItemWidth = (int) (DateFormatUtil.getScreenWidth(context) / 5.5f);
        contentHeight = DateFormatUtil.dpToPx(context, 200f);
        overTempHeight = DateFormatUtil.dpToPx(context, 12f);
        overTempPaddingBottom = DateFormatUtil.dpToPx(context, 8f);
        timeHeight = DateFormatUtil.dpToPx(context, 12f);
        timeTopPadding = DateFormatUtil.dpToPx(context, 12f);
        overPaddingBottom = DateFormatUtil.dpToPx(context, 12f);
        lineTopPadding = DateFormatUtil.dpToPx(context, 16f);
        lineBottomPadding = DateFormatUtil.dpToPx(context, 24f);
        lineStrokeWidth = DateFormatUtil.dpToPx(context, 1f);
        dotInRadius = DateFormatUtil.dpToPx(context, 2f);
        dotOutRadius = DateFormatUtil.dpToPx(context, 4f);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        lineView = new NewHourlyLineView(context);
        // The scroll view measures its child with an unspecified width; a FrameLayout between them
        // gives the line the size its setData sets in its FrameLayout.LayoutParams.
        FrameLayout lineFrame = new FrameLayout(context);
        lineFrame.addView(lineView);
        scrollView.addView(lineFrame);
        addView(scrollView);
    }

    @Override
    public void bind(CityWeather weather) {
        super.bind(weather);
        if (weather == null) {
            return;
        }
        HourlyForecastInfo.fillList(context, weather, hourList);
        int maxTemp = Integer.MIN_VALUE;
        int minTemp = Integer.MAX_VALUE;
        for (HourlyForecastInfo hour : hourList) {
            maxTemp = Math.max(maxTemp, hour.getTemperatureValue());
            minTemp = Math.min(minTemp, hour.getTemperatureValue());
        }
        int tempRange = maxTemp == minTemp ? 1 : maxTemp - minTemp;
        // The dots lie between the temperature text above and the time labels below; the warmest
        // hour is at the top.
        int top = overTempHeight + overTempPaddingBottom + lineTopPadding;
        int height = contentHeight - overPaddingBottom - timeHeight - timeTopPadding - lineBottomPadding - top;
        for (HourlyForecastInfo hour : hourList) {
            hour.setTempY(top + (maxTemp - hour.getTemperatureValue()) * height / tempRange);
        }
        lineView.setData(this, hourList);
        lineView.invalidate();
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getOverviewItemWidth() {
        return overviewItemWidth;
    }

    public int getOverTempHeight() {
        return overTempHeight;
    }

    public int getOverTempPaddingBottom() {
        return overTempPaddingBottom;
    }

    public int getTimeHeight() {
        return timeHeight;
    }

    public int getTimeTopPadding() {
        return timeTopPadding;
    }

    public int getOverPaddingBottom() {
        return overPaddingBottom;
    }

    public float getBottomLineStrokeWidth() {
        return lineStrokeWidth;
    }

    public float getTempLineStrokeWidth() {
        return lineStrokeWidth;
    }

    public float getVerticalLineStrokeWidth() {
        return lineStrokeWidth;
    }

    public float getDotInRadius() {
        return dotInRadius;
    }

    public float getDotOutRadius() {
        return dotOutRadius;
    }
}
