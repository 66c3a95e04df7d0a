/*
 * Tests AqiCardView at each band's upper edge value. Each of 50, 100, 150, 200 and 300 must show
 * that band's name upper-cased and that band's colour. For example, 100 gives names[1] and
 * colors[1], not the next band's.
 */
package com.solvelix.weather.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CityWeather;

@RunWith(RobolectricTestRunner.class)
public class AqiCardViewTest {

    @Test
    public void valueOnABandEdgeTakesTheLowerBandsLabelAndColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AqiCardView card = new AqiCardView(activity, "Air quality");
        int[] colors = activity.getResources().getIntArray(R.array.aqi_level_colors);
        String[] names = activity.getResources().getStringArray(R.array.aqi_level_names);
        int[] edges = {50, 100, 150, 200, 300};
        for (int band = 0; band < edges.length; band++) {
            // Each round binds a fresh CityWeather, so only the AQI value differs between rounds.
            CityWeather cityWeather = new CityWeather();
            cityWeather.weatherData.current.aqi.value = edges[band];
            card.bind(cityWeather);
            // Runs the work posted by bind before the label and colour are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(names[band].toUpperCase(), ((TextView) card.findViewById(R.id.tv_aqi_level)).getText().toString());
            assertEquals(colors[band], ((TextView) card.findViewById(R.id.tv_aqi_value)).getCurrentTextColor());
        }
    }
}
