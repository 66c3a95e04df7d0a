/*
 * Checks how WeatherIconResolver maps weather code strings to drawables by day or night, with a
 * fallback to the clear icon, and the range of codes IconResources.getIconResId covers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherIconResolverTest {
    private final WeatherIconResolver resolver = new WeatherIconResolver(RuntimeEnvironment.getApplication());

    @Test
    public void dayAndNightTakeTheirRowOfTheCodesTable() {
        assertEquals(R.drawable.ic_clear, resolver.resolveIconId("33", true));
        // The same code gives a separate drawable at night.
        assertEquals(R.drawable.ic_clear_night, resolver.resolveIconId("33", false));
        assertEquals(R.drawable.ic_snow, resolver.resolveIconId("43", false));
        // getIconDrawable returns a loaded bitmap drawable, not just an id.
        assertTrue(resolver.getIconDrawable("25", true) instanceof BitmapDrawable);
    }

    @Test
    public void unknownCodesFallBackToClearForTheTimeOfDay() {
        // Codes outside the table, numeric or not, fall back to the clear icon for the time of
        // day.
        assertEquals(R.drawable.ic_clear_night, resolver.resolveIconId("9", false));
        assertEquals(R.drawable.ic_clear, resolver.resolveIconId("rain", true));
    }

    @Test
    public void iconTableCoversCodesMinus60To125() {
        assertEquals(R.drawable.ic_weather_code_m60, IconResources.getIconResId(-60));
        assertEquals(R.drawable.ic_weather_code_0, IconResources.getIconResId(0));
        assertEquals(R.drawable.ic_weather_code_125, IconResources.getIconResId(125));
        // 126, one past the table's end, gives the waiting drawable.
        assertEquals(R.drawable.wte_waiting, IconResources.getIconResId(126));
    }
}
