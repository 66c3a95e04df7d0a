package unnamed;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

/**
 * One city of the city list with its last loaded weather. The manager keeps one instance per
 * city and refreshes its data in place.
 */
public class CityWeather {
    public CityInfo cityInfo = new CityInfo();
    public WeatherData weatherData = new WeatherData();
    public WeatherDetail weatherDetail = new WeatherDetail();

    /**
     * True for the city the main screen shows.
     */
    public boolean isCurrent() {
        return SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync() == this;
    }
}
