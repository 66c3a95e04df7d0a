/*
 * Checks unit selection on the SDK's weather config: changing the temperature unit notifies
 * registered observers and changes conversions, and speed and pressure conversions follow the
 * chosen units.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.weather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataUnitManagerTest {

    @Test
    public void fahrenheitConvertsAndTellsObservers() {
        WeatherDataUnitManager units = SDKContext.getInstance().getWeatherConfig();
        final List<String> told = new ArrayList<>();
        // Only the temperature callback records anything, storing the unit text joined with its
        // index.
        units.registerUnitObserver(RuntimeEnvironment.getApplication(), new WeatherDataUnitManager.UnitObserver() {
            public void onTemperatureUnitChanged(Context context, String unit, int index) {
                told.add(unit + index);
            }

            public void onPressureUnitChanged(Context context, String unit, int index) {
            }

            public void onSpeedUnitChanged(Context context, String unit, int index) {
            }

            public void onTimeFormatChanged(Context context, String unit, int index) {
            }

            public void onDistanceUnitChanged(Context context, String unit, int index) {
            }

            public void onPrecipitationUnitChanged(Context context, String unit, int index) {
            }
        });
        units.setTempUnit(WeatherDataUnitManager.TEMP_F);

        // The observer fired inside setTempUnit, before it returned, with the Fahrenheit unit at
        // index 1.
        assertEquals("\u21091", told.get(0));
        // 6.4 × 9/5 + 32 = 43.52, which comes back as the whole number 44.
        assertEquals(44, units.convertTemperature(6.4));
    }

    @Test
    public void speedAndPressureFollowTheChosenUnits() {
        WeatherDataUnitManager units = SDKContext.getInstance().getWeatherConfig();
        units.setSpeedUnit("m/s");
        units.setPresUnit("inHg");

        // 36 ÷ 3.6 = 10, the km/h to m/s factor, returned without decimals.
        assertEquals("10", units.convertSpeed(36));
        // 1013.25 is 29.92 inHg to two decimals; in kPa it is 101.325, returned with one decimal
        // as 101.3.
        assertEquals("29.92", units.convertPressure(1013.25));
        units.setPresUnit("kPa");
        assertEquals("101.3", units.convertPressure(1013.25));
    }
}
