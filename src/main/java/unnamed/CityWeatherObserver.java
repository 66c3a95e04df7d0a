package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Told by CityWeatherManager about changes of the city list; all calls come on the main thread.
 */
public interface CityWeatherObserver {
    /**
     * command 1: a city was added, update it and make it current; 2: the current city changed
     * without a switch request (after a removal), redraw it.
     */
    void onCityCommand(Context context, List<CityWeather> cityWeathers, int command, CityWeather cityWeather);

    /**
     * Weather data or the current city changed. flag: 1 data updated, 2 current city switched;
     * currentIndex: position of currentCityWeather in cityWeathers.
     */
    void onCitiesUpdated(Context context, List<CityWeather> cityWeathers, int flag, int currentIndex, CityWeather currentCityWeather);

    /**
     * Asked before the current city switches to cityWeather; false keeps the current city.
     */
    boolean canSwitchCity(Context context, CityWeather cityWeather);

    /**
     * removedIndex: the position the removed city had.
     */
    void onCityRemoved(Context context, List<CityWeather> cityWeathers, int removedIndex, CityWeather removed);
}
