package unnamed;

import android.content.Context;

/**
 * Units used until the user picks others in the drawer.
 */
public interface WeatherUnitDefault {
    int getUnitMode(Context context);

    String getSpeedUnit(Context context);

    String getTemperatureUnit(Context context);

    String getDistanceUnit(Context context);

    String getPressureUnit(Context context);

    String getPrecipitationUnit(Context context);

    String getTimeFormat(Context context);
}
