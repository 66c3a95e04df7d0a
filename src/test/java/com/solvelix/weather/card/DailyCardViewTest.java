/*
 * These Robolectric tests bind DailyCardView to hand-built CityWeather data. day builds one daily
 * entry. bind sets the card as the activity's content, marks the data available and valid, binds
 * it, and runs the main looper. Each test then reads a column of the card's RecyclerView by
 * adapter position: title reads its day label, and the other checks read its rain text and its
 * high and low curve paths.
 */
package com.solvelix.weather.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvelix.weather.customview.day.DayCurveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.CityWeather;
import unnamed.TimeUtils;
import unnamed.WeatherDetail;

@RunWith(RobolectricTestRunner.class)
public class DailyCardViewTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts with its own
     * activity, card and empty CityWeather.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final DailyCardView card = new DailyCardView(activity, "Daily");
    private final CityWeather cityWeather = new CityWeather();

    /**
     * Sets the same time on the entry and on its temperature, with weather code 1 and the given
     * high and low.
     */
    private static WeatherDetail.DailyEntry day(long time, int high, int low) {
        WeatherDetail.DailyEntry day = new WeatherDetail.DailyEntry();
        day.time = time;
        day.temperature.time = time;
        day.temperature.weatherCode = 1;
        day.temperature.highValue = high;
        day.temperature.lowValue = low;
        return day;
    }

    private void bind() {
        // Attaching the card lets its RecyclerView lay out, and without layout
        // findViewHolderForAdapterPosition would return null.
        activity.setContentView(card);
        cityWeather.weatherData.available = true;
        cityWeather.weatherDetail.valid = true;
        card.bind(cityWeather);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tomorrowIsFlaggedOnlyOnTomorrowAndMissingRainChanceShowsUnavailable() {
        // The list starts yesterday: yesterday, today, tomorrow, the day after.
        long[] times = new long[4];
        for (int i = 0; i < 4; i++) {
            // Time is the day start plus (i - 1) days: i 0 is yesterday, i 1 today, i 2 tomorrow
            // and i 3 the day after. The highs run 20 to 23 and the lows 10 to 13.
            times[i] = TimeUtils.getDayStart() + (i - 1) * 24 * 3600 * 1000L;
            WeatherDetail.DailyEntry day = day(times[i], 20 + i, 10 + i);
            // The server gives no chance of rain for the day after tomorrow.
            day.precipProbability = i == 3 ? 0 : 40;
            cityWeather.weatherDetail.dailyList.add(day);
        }
        bind();

        String tomorrow = activity.getString(R.string.simplified_tomorrow).toUpperCase();
        // Yesterday and the day after both show the short weekday in the default locale; only
        // position 2 shows the tomorrow label.
        assertEquals(new SimpleDateFormat("EEE", Locale.getDefault()).format(times[0]), title(card, 0));
        assertEquals(tomorrow, title(card, 2));
        assertEquals(new SimpleDateFormat("EEE", Locale.getDefault()).format(times[3]), title(card, 3));
        View last = card.recyclerView.findViewHolderForAdapterPosition(3).itemView;
        // A chance of 0 is shown as the unavailable text, not as "0%".
        assertEquals(activity.getString(R.string.weather_unavailable), ((TextView) last.findViewById(R.id.percent)).getText().toString());
        View tomorrowColumn = card.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("40%", ((TextView) tomorrowColumn.findViewById(R.id.percent)).getText().toString());
    }

    @Test
    public void aSingleDayDrawsBothItsCurves() {
        // A list of just one day is the edge case here, and the card must still draw a high path
        // and a low path for it.
        cityWeather.weatherDetail.dailyList.add(day(TimeUtils.getDayStart(), 20, 10));
        bind();

        DayCurveView curve = card.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.curveView);
        assertFalse(curve.getHighPath().isEmpty());
        assertFalse(curve.getLowPath().isEmpty());
    }

    private static String title(DailyCardView card, int position) {
        // Throws a NullPointerException if the column at that position has not been laid out.
        View column = card.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) column.findViewById(R.id.cardTitle)).getText().toString();
    }
}
