/*
 * A Robolectric test that calls the application's openAqi with a city key. It then checks, through
 * the shadow's record of started activities, that the main screen activity was launched with the
 * new-task flag.
 */
package com.solvelix.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvelix.weather.activity.WeatherMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    @Test
    public void openAqiOpensTheMainScreen() {
        WeatherApplication app = (WeatherApplication) RuntimeEnvironment.getApplication();
        app.openAqi(app, "berlin");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherMainActivity.class.getName(), intent.getComponent().getClassName());
        // Masking keeps the check true whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
