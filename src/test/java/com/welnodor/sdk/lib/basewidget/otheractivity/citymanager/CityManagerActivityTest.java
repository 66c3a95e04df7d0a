/*
 * Drives the city manager screen against the test server: searching, adding, removing, and
 * choosing the location city. The SDK already holds one city that the screen's list never shows.
 * So the list count and getAllCityWeathersSync differ by one: 0 and 1 at the start, 1 and 2 after
 * an add. Choosing the location button finishes the screen with RESULT_OK and a true
 * EXTRA_USE_LOCATION_CITY extra.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity.citymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvelix.weather.R;
import com.solvelix.weather.testsupport.WeatherTestServer;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CityManagerActivityTest {
    private WeatherTestServer server;

    @Before
    public void setUp() throws Exception {
        server = WeatherTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addsFoundCityRemovesItAndChoosesTheLocation() {
        CityManagerActivity activity = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        ListView cities = activity.findViewById(R.id.city_manager_list);
        assertEquals(0, cities.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.city_manager_search_input)).setText("lis");
        activity.findViewById(R.id.city_manager_search).performClick();
        // The search result arrives asynchronously and is shown in an AlertDialog, so the test
        // waits until a dialog exists.
        WeatherTestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ListView found = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Lisbon, PT", found.getAdapter().getItem(0));
        // A freshly built row view is passed in, because the dialog's list is not laid out in the
        // test.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // Idling the main looper lets the posted add complete, so the adapter holds the new city.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cities.getAdapter().getCount());
        TextView row = (TextView) cities.getAdapter().getView(0, null, cities).findViewById(R.id.city_manager_name);
        assertEquals("Lisbon", row.getText().toString());
        assertEquals(2, SDKContext.getInstance().getCityWeatherManager().getAllCityWeathersSync().size());

        // The remove button sits inside a row built by getView. The assertions that follow run
        // without idling, so the removal from both the list and the SDK takes effect within the
        // click.
        cities.getAdapter().getView(0, null, cities).findViewById(R.id.city_manager_remove).performClick();
        assertEquals(0, cities.getAdapter().getCount());
        assertEquals(1, SDKContext.getInstance().getCityWeatherManager().getAllCityWeathersSync().size());

        // The location button needs no list selection; it ends the screen at once.
        activity.findViewById(R.id.city_manager_location).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(CityManagerActivity.EXTRA_USE_LOCATION_CITY, false));
    }
}
