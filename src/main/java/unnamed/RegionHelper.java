package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.welnodor.sdk.lib.basewidget.otheractivity.citymanager.CityManagerActivity;

public class RegionHelper {

    /**
     * Opens the city manager to add a city. The region is not needed: the city search covers
     * every country. The request code is the main screen's, so choosing the location city there
     * refreshes it as from the drawer's row.
     */
    public static void openCityManager(Activity activity, String region) {
        activity.startActivityForResult(new Intent(activity, CityManagerActivity.class), 10003);
    }
}
