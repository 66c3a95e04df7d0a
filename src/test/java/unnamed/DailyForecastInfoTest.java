/*
 * Checks that DailyForecastInfo.fillList turns each daily entry of a city's detail into a forecast
 * item whose icon matches that day's weather code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyForecastInfoTest {

    /**
     * Builds an entry for the start of today with the given code, a high of 20 and a low of 10,
     * and a placeholder moon phase, so only the code differs between days.
     */
    private static WeatherDetail.DailyEntry day(int weatherCode) {
        WeatherDetail.DailyEntry entry = new WeatherDetail.DailyEntry();
        entry.time = TimeUtils.getDayStart();
        entry.temperature.weatherCode = weatherCode;
        entry.temperature.highValue = 20;
        entry.temperature.lowValue = 10;
        entry.temperature.moonPhase = "-";
        return entry;
    }

    @Test
    public void eachDayGetsTheIconOfItsOwnCode() {
        CityWeather city = new CityWeather();
        // Marked valid, as loaded weather detail would be.
        city.weatherDetail.valid = true;
        city.weatherDetail.dailyList.add(day(1));
        city.weatherDetail.dailyList.add(day(18));
        List<DailyForecastInfo> days = new ArrayList<>();

        DailyForecastInfo.fillList(RuntimeEnvironment.getApplication(), city, days);

        assertEquals(IconResources.getIconResId(1), days.get(0).getIconRes());
        assertEquals(IconResources.getIconResId(18), days.get(1).getIconRes());
        // Days with different codes get separate drawables rather than one shared instance.
        assertNotSame(days.get(0).getIcon(), days.get(1).getIcon());
    }
}
