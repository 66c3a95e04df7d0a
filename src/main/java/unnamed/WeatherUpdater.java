/*
 * Asks the SDK's city weather manager to refresh the location city's weather at most once per
 * instance, and passes the result on to a callback the caller supplies.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

public class WeatherUpdater {

    private boolean requested = false;

    public void requestWeatherUpdate(String action, WeatherCallback callback) {
        if (requested) {
            return;
        }
        // The flag is set before the request and never cleared, so every later call on this
        // instance returns at once, even if the first request failed.
        requested = true;
        SDKContext.getInstance().getCityWeatherManager().updateLocationCityWeather(true, new WeatherResultListener<CityWeather>() {
            @Override
            public void onResult(Context context, int resultCode, CityWeather data, Bundle bundle) {
                callback.onWeatherResult(context, resultCode, data, bundle);
            }
        });
    }

    public interface WeatherCallback {
        void onWeatherResult(Context context, int resultCode, CityWeather cityWeather, Bundle bundle);
    }
}
