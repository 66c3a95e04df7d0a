/*
 * Manages the list of weather cities and loads their weather. The list is loaded lazily: index 0
 * is the location city and every later entry is a city added from a search. Weather requests go
 * asynchronously through NetManager to the server's /weather path, found by coordinates for the
 * location city and by id for the others. A parsed answer is applied on the main thread through
 * mainHandler. It is saved as the raw JSON body, then observers get onCitiesUpdated and the
 * listener gets the result. The cities and currentCity fields only hold values after getCities has
 * run, so each public entry point calls it, directly or indirectly, before using them.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.cityWeather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.welnodor.sdk.lib.net.NetManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CityInfo;
import unnamed.CityWeather;
import unnamed.CityWeatherObserver;
import unnamed.GeoStatisticsListener;
import unnamed.Params;
import unnamed.ServiceParams;
import unnamed.TimeUtils;
import unnamed.WeatherData;
import unnamed.WeatherDetail;
import unnamed.WeatherResultListener;

/**
 * The city list: the location city (always first, it follows the device location) and the cities
 * added by a name search. Cities, the current city and each city's last weather persist in the
 * SDK preferences. Weather comes from the weather server through NetManager; results and observer
 * calls are delivered on the main thread.
 */
public class CityWeatherManager {
    /**
     * Result codes passed to WeatherResultListener.onResult. SDKConfigManager compares against
     * RESULT_SUCCESS.
     */
    public static final int RESULT_SUCCESS = -1;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_NO_LOCATION = 1025;

    /**
     * Preference keys in the SDK file. "cities" holds a JSON array of the added cities' CityInfo.
     * "location_city" holds the last located CityInfo. "current_city" holds the current city's
     * key. "weather_" followed by a key holds that city's last raw server body.
     */
    private static final String KEY_CITIES = "cities";
    private static final String KEY_LOCATION_CITY = "location_city";
    private static final String KEY_CURRENT = "current_city";
    private static final String KEY_WEATHER = "weather_";
    /**
     * The key used for the location city in current_city and in the weather_ keys; added cities
     * use their id instead.
     */
    private static final String LOCATION_KEY = "location";

    private final SDKContext sdk;
    /**
     * Results are posted through this handler so that listeners and observers run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CityWeatherObserver> observers = new ArrayList<>();
    /**
     * Null until getCities first runs; after that, the in-memory list is the source of truth, and
     * saveCities writes it back.
     */
    private List<CityWeather> cities;
    private CityWeather currentCity;

    public CityWeatherManager(SDKContext sdk) {
        this.sdk = sdk;
    }

    /**
     * Returns a new list, so callers can't reorder the internal one, but the CityWeather objects
     * inside are shared.
     */
    public List<CityWeather> getAllCityWeathersSync() {
        return new ArrayList<>(getCities());
    }

    /**
     * getCities sets currentCity on first load, so it has to run before the field is read.
     */
    public CityWeather getCurrentCityWeatherSync() {
        getCities();
        return currentCity;
    }

    /**
     * Index 0 is the location city; its cityInfo stays as created until a saved or new location
     * has been read.
     */
    public CityWeather getLocationCityWeatherSync() {
        return getCities().get(0);
    }

    public void registerCityWeatherObserver(Context context, CityWeatherObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterCityWeatherObserver(Context context, CityWeatherObserver observer) {
        observers.remove(observer);
    }

    /**
     * Makes cityWeather the current city unless an observer's canSwitchCity refuses, then tells
     * the observers (onCitiesUpdated, flag 2).
     */
    public void setCurrentCityWeatherSync(CityWeather cityWeather) {
        // Loops over a copy so an observer may unregister itself inside the callback. The first
        // observer that refuses ends the switch: nothing is saved and nobody is notified.
        for (CityWeatherObserver observer : new ArrayList<>(observers)) {
            if (!observer.canSwitchCity(sdk.getContext(), cityWeather)) {
                return;
            }
        }
        getCities();
        currentCity = cityWeather;
        // getCities reads this key back on the next start to restore the current city.
        sdk.getPreferences().edit().putString(KEY_CURRENT, keyOf(cityWeather)).apply();
        // Flag 2 marks a change of current city; requestWeather sends flag 1 for a weather
        // refresh.
        notifyCitiesUpdated(2);
    }

    /**
     * setCurrentCityWeatherSync on the main thread; listener (may be null) then gets -1 with the
     * current city.
     */
    public void setCurrentCityWeather(final CityWeather cityWeather, final WeatherResultListener<CityWeather> listener) {
        // Posted even when the caller is already on the main thread, so the switch happens later.
        // If an observer refused, the listener gets the old current city.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setCurrentCityWeatherSync(cityWeather);
                if (listener != null) {
                    listener.onResult(sdk.getContext(), RESULT_SUCCESS, currentCity, null);
                }
            }
        });
    }

    /**
     * Loads the weather of the current city (the location city through the device location).
     */
    public void updateCurrentCityWeather(boolean force, WeatherResultListener<CityWeather> listener) {
        // Goes through updateCityWeather, which sends the location city on to the coordinate
        // lookup.
        updateCityWeather(getCurrentCityWeatherSync(), force, listener);
    }

    /**
     * Finds the device location and loads the weather of the nearest city into the location city;
     * 1025 when the device has no location.
     */
    public void updateLocationCityWeather(boolean force, final WeatherResultListener<CityWeather> listener) {
        final CityWeather locationCity = getLocationCityWeatherSync();
        // Example with the default 3-hour interval: weather loaded 2 hours ago is fresh and comes
        // back at once with -1, with no location lookup and no request.
        if (!force && isFresh(locationCity)) {
            deliverResult(listener, RESULT_SUCCESS, locationCity);
            return;
        }
        Context context = sdk.getContext();
        // The start event is sent before the location is known; the success event is only sent
        // later in applyWeather.
        GeoStatisticsListener.sendEvent(context, "dev_geo_location_start", new HashMap<String, String>());
        // Only last known fixes are used, and no new fix is requested. A device with no cached fix
        // from any provider gets 1025, and the listener receives the location city unchanged.
        Location location = getDeviceLocation(context);
        if (location == null) {
            deliverResult(listener, RESULT_NO_LOCATION, locationCity);
            return;
        }
        // The server picks the city for these coordinates; applyWeather then copies the cityInfo
        // it returns into the location city.
        Params params = new Params()
                .add("lat", String.valueOf(location.getLatitude()))
                .add("lon", String.valueOf(location.getLongitude()));
        requestWeather(locationCity, params, listener);
    }

    /**
     * Loads the weather of cityWeather from the server; without force, weather younger than the
     * auto update interval is returned as it is.
     */
    public void updateCityWeather(CityWeather cityWeather, boolean force, WeatherResultListener<CityWeather> listener) {
        // Compares by object identity with list element 0, so only the location city takes the
        // coordinate path.
        if (cityWeather == getLocationCityWeatherSync()) {
            updateLocationCityWeather(force, listener);
            return;
        }
        if (!force && isFresh(cityWeather)) {
            deliverResult(listener, RESULT_SUCCESS, cityWeather);
            return;
        }
        // Added cities are looked up by the id saved with them.
        requestWeather(cityWeather, new Params().add("id", cityWeather.cityInfo.id), listener);
    }

    /**
     * Asks the server for the cities whose name contains name; listener gets -1 with the list
     * (maybe empty) or 1 with null.
     */
    public void searchCity(final String name, final WeatherResultListener<List<CityInfo>> listener) {
        final Context context = sdk.getContext();
        final Map<String, String> event = new HashMap<>();
        event.put("city", name);
        GeoStatisticsListener.sendEvent(context, "dev_geo_search_start", event);
        // The name goes in the query parameter "q"; an empty JSON array comes back as -1 with an
        // empty list.
        NetManager.getInstance().fastRequestStringAsync(context, sdk.getServerUrl(), new ServiceParams("/cities"),
                null, new Params().add("q", name), new NetManager.ResultCallback<String>() {
                    @Override
                    public void onStart(Context c) {
                    }

                    @Override
                    public void onSuccess(Context c, String body) {
                        final List<CityInfo> found = new ArrayList<>();
                        // A single malformed element fails the whole search with 1, and no partial
                        // list is returned.
                        try {
                            JSONArray array = new JSONArray(body);
                            for (int i = 0; i < array.length(); i++) {
                                found.add(parseCity(array.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            deliverResult(listener, RESULT_FAILED, null);
                            return;
                        }
                        // Unlike the failure paths, this path calls the listener directly, so
                        // searchCity needs a listener that is not null.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The success event is only sent once the whole body has been
                                // parsed.
                                GeoStatisticsListener.sendEvent(context, "dev_geo_search_success", event);
                                listener.onResult(context, RESULT_SUCCESS, found, null);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Context c, String body) {
                        deliverResult(listener, RESULT_FAILED, null);
                    }
                });
    }

    /**
     * Adds a city found by searchCity (or returns the one already in the list) and sends the
     * observers onCityCommand 1 for it: the main screen loads its weather and makes it current.
     */
    public CityWeather addCity(CityInfo cityInfo) {
        CityWeather added = null;
        // The location city is skipped, so a searched city with the same id as the located one is
        // still added as its own entry.
        for (CityWeather cityWeather : getCities()) {
            if (cityWeather != getLocationCityWeatherSync() && cityInfo.id.equals(cityWeather.cityInfo.id)) {
                added = cityWeather;
            }
        }
        if (added == null) {
            added = new CityWeather();
            added.cityInfo = cityInfo;
            // Writes to the field directly, which works because getCities in the loop header has
            // already loaded it. New cities go to the end, and saveCities rewrites the whole
            // array.
            cities.add(added);
            saveCities();
        }
        for (CityWeatherObserver observer : new ArrayList<>(observers)) {
            // Sent for a new city and for one already in the list alike; this method neither loads
            // weather nor changes the current city.
            observer.onCityCommand(sdk.getContext(), getAllCityWeathersSync(), 1, added);
        }
        return added;
    }

    /**
     * Removes an added city (never the location city) and tells the observers onCityRemoved. When
     * it was the current city, the location city becomes current and the observers get
     * onCityCommand 2.
     */
    public void removeCity(CityWeather cityWeather) {
        // The index counts the location city at 0, and observers receive the removed city's former
        // position.
        int index = getCities().indexOf(cityWeather);
        cities.remove(index);
        saveCities();
        // keyOf still finds the location city at index 0, so this removes the cache stored under
        // the removed city's id.
        sdk.getPreferences().edit().remove(KEY_WEATHER + keyOf(cityWeather)).apply();
        for (CityWeatherObserver observer : new ArrayList<>(observers)) {
            observer.onCityRemoved(sdk.getContext(), getAllCityWeathersSync(), index, cityWeather);
        }
        // If the removed city was current, the saved current key must change too; otherwise
        // getCities would fall back to index 0 on the next start anyway.
        if (cityWeather == currentCity) {
            currentCity = getLocationCityWeatherSync();
            sdk.getPreferences().edit().putString(KEY_CURRENT, LOCATION_KEY).apply();
            for (CityWeatherObserver observer : new ArrayList<>(observers)) {
                observer.onCityCommand(sdk.getContext(), getAllCityWeathersSync(), 2, currentCity);
            }
        }
    }

    /**
     * Shared by both update paths. The body is parsed in the NetManager callback, and the city
     * changes and listener calls happen on the main thread.
     */
    private void requestWeather(final CityWeather cityWeather, Params params, final WeatherResultListener<CityWeather> listener) {
        final Context context = sdk.getContext();
        NetManager.getInstance().fastRequestStringAsync(context, sdk.getServerUrl(), new ServiceParams("/weather"),
                null, params, new NetManager.ResultCallback<String>() {
                    @Override
                    public void onStart(Context c) {
                    }

                    @Override
                    public void onSuccess(Context c, final String body) {
                        final CityWeather parsed;
                        try {
                            parsed = parseWeather(body);
                        } catch (JSONException e) {
                            // If the answer can't be parsed, the listener gets 1 with the city's
                            // old weather and cache left as they were.
                            deliverResult(listener, RESULT_FAILED, cityWeather);
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The order matters: the data is stored first, observers then see
                                // the new weather with flag 1, and the listener is called last.
                                applyWeather(cityWeather, parsed, body);
                                notifyCitiesUpdated(1);
                                if (listener != null) {
                                    listener.onResult(context, RESULT_SUCCESS, cityWeather, null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Context c, String body) {
                        // A failed request also leaves the old weather and its cached body
                        // untouched.
                        deliverResult(listener, RESULT_FAILED, cityWeather);
                    }
                });
    }

    /**
     * Replaces the weather objects instead of copying fields into them. Only the location city
     * takes the cityInfo from the answer, so an added city keeps the name and id from its search.
     */
    private void applyWeather(CityWeather cityWeather, CityWeather parsed, String body) {
        cityWeather.weatherData = parsed.weatherData;
        cityWeather.weatherDetail = parsed.weatherDetail;
        SharedPreferences.Editor editor = sdk.getPreferences().edit();
        if (cityWeather == getLocationCityWeatherSync()) {
            cityWeather.cityInfo = parsed.cityInfo;
            // Saving the located city lets the next start show its name before any new lookup.
            editor.putString(KEY_LOCATION_CITY, cityToJson(parsed.cityInfo).toString());
            Map<String, String> event = new HashMap<>();
            event.put("city", parsed.cityInfo.name);
            GeoStatisticsListener.sendEvent(sdk.getContext(), "dev_geo_location_success", event);
        }
        // The raw body is cached rather than the parsed objects; getCities parses it again on the
        // next start. Both puts go out in one apply.
        editor.putString(KEY_WEATHER + keyOf(cityWeather), body).apply();
    }

    /**
     * A null listener is skipped. Otherwise the result is posted, so even a cached result reaches
     * the listener later and on the main thread.
     */
    private <T> void deliverResult(final WeatherResultListener<T> listener, final int result, final T data) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(sdk.getContext(), result, data, null);
            }
        });
    }

    /**
     * Every observer gets the same copy of the list. The index is indexOf of currentCity in it,
     * and -1 if the current city is not in the list.
     */
    private void notifyCitiesUpdated(int flag) {
        List<CityWeather> all = getAllCityWeathersSync();
        for (CityWeatherObserver observer : new ArrayList<>(observers)) {
            observer.onCitiesUpdated(sdk.getContext(), all, flag, all.indexOf(currentCity), currentCity);
        }
    }

    /**
     * Weather that was never loaded (hasData false) is never fresh. Example with a 1-hour
     * interval: weather 45 minutes old is fresh; at 60 minutes it is not, because the test is
     * strictly less than.
     */
    private boolean isFresh(CityWeather cityWeather) {
        return cityWeather.weatherData.hasData && TimeUtils.getCurrentTime() - cityWeather.weatherData.updateTime
                < sdk.getSDKConfig().getAutoUpdateWeatherInterval();
    }

    /**
     * The newest last known location of the GPS, network and passive providers, or null.
     */
    private Location getDeviceLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            // Each provider has its own try, so a missing permission or an absent provider only
            // skips that one provider.
            try {
                Location location = manager.getLastKnownLocation(provider);
                // The fix with the latest getTime wins, whichever provider it came from.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return best;
    }

    private String keyOf(CityWeather cityWeather) {
        // The location city is found by identity with element 0, not by id, because its id changes
        // with every lookup.
        return cityWeather == getLocationCityWeatherSync() ? LOCATION_KEY : cityWeather.cityInfo.id;
    }

    /**
     * Loads the cities and their cached weather from the preferences on first use.
     */
    private List<CityWeather> getCities() {
        // The list is loaded from preferences only once per instance; after that, every change
        // goes through the in-memory list.
        if (cities != null) {
            return cities;
        }
        SharedPreferences prefs = sdk.getPreferences();
        cities = new ArrayList<>();
        try {
            CityWeather locationCity = new CityWeather();
            String located = prefs.getString(KEY_LOCATION_CITY, null);
            // With nothing saved, the location city keeps the CityInfo that a new CityWeather
            // starts with.
            if (located != null) {
                locationCity.cityInfo = parseCity(new JSONObject(located));
            }
            cities.add(locationCity);
            // The "[]" default means a first start has only the location city.
            JSONArray saved = new JSONArray(prefs.getString(KEY_CITIES, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                CityWeather cityWeather = new CityWeather();
                cityWeather.cityInfo = parseCity(saved.getJSONObject(i));
                cities.add(cityWeather);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Falls back to the location city when the saved key matches no city, for example when
        // nothing was saved yet.
        currentCity = cities.get(0);
        String currentKey = prefs.getString(KEY_CURRENT, LOCATION_KEY);
        for (int i = 0; i < cities.size(); i++) {
            CityWeather cityWeather = cities.get(i);
            String key = keyOf(cityWeather);
            if (key.equals(currentKey)) {
                currentCity = cityWeather;
            }
            // Cached weather is parsed again from the raw body. If the cache is broken, that city
            // simply stays without loaded weather.
            String cached = prefs.getString(KEY_WEATHER + key, null);
            if (cached != null) {
                try {
                    CityWeather parsed = parseWeather(cached);
                    cityWeather.weatherData = parsed.weatherData;
                    cityWeather.weatherDetail = parsed.weatherDetail;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cities;
    }

    private void saveCities() {
        JSONArray array = new JSONArray();
        // Starts at 1, because the location city is saved separately under location_city.
        for (int i = 1; i < cities.size(); i++) {
            array.put(cityToJson(cities.get(i).cityInfo));
        }
        sdk.getPreferences().edit().putString(KEY_CITIES, array.toString()).apply();
    }

    private static JSONObject cityToJson(CityInfo cityInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", cityInfo.id).put("name", cityInfo.name).put("country", cityInfo.country)
                    .put("lat", cityInfo.latitude).put("lon", cityInfo.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Only "country" is optional and becomes "" when missing. A missing id, name, lat or lon
     * throws JSONException, which fails the whole parse.
     */
    private static CityInfo parseCity(JSONObject json) throws JSONException {
        CityInfo cityInfo = new CityInfo();
        cityInfo.id = json.getString("id");
        cityInfo.name = json.getString("name");
        cityInfo.country = json.optString("country");
        cityInfo.latitude = json.getDouble("lat");
        cityInfo.longitude = json.getDouble("lon");
        return cityInfo;
    }

    /**
     * Reads a /weather answer of the server (see contracts/sdk.md for its fields).
     */
    static CityWeather parseWeather(String body) throws JSONException {
        // Fields read with get are required, and one missing field rejects the whole answer. The
        // aqi and alert objects and the pollutant values are optional, and missing pollutants
        // become 0.
        JSONObject json = new JSONObject(body);
        CityWeather cityWeather = new CityWeather();
        cityWeather.cityInfo = parseCity(json.getJSONObject("city"));

        // Fills in the nested objects a new CityWeather already holds instead of creating new
        // ones.
        WeatherData data = cityWeather.weatherData;
        data.updateTime = json.getLong("updateTime");
        data.sunrise = json.getLong("sunrise");
        data.sunset = json.getLong("sunset");
        JSONObject current = json.getJSONObject("current");
        data.current.weatherCode = current.getInt("weatherCode");
        data.current.description = current.getString("description");
        data.current.temperature = current.getDouble("temp");
        data.current.feelsLike = current.getDouble("feelsLike");
        data.current.humidity = current.getInt("humidity");
        data.current.pressure = current.getDouble("pressure");
        data.current.windSpeed = current.getDouble("windSpeed");
        data.current.windDegree = current.getInt("windDeg");
        data.current.uvIndex = current.getDouble("uv");
        data.current.visibility = current.getDouble("visibility");
        JSONObject aqi = current.optJSONObject("aqi");
        if (aqi != null) {
            data.current.aqi.value = aqi.getDouble("value");
            data.current.aqi.pollutants.pm25 = aqi.optDouble("pm25", 0);
            data.current.aqi.pollutants.pm10 = aqi.optDouble("pm10", 0);
            data.current.aqi.pollutants.so2 = aqi.optDouble("so2", 0);
            data.current.aqi.pollutants.no2 = aqi.optDouble("no2", 0);
            data.current.aqi.pollutants.o3 = aqi.optDouble("o3", 0);
            data.current.aqi.pollutants.co = aqi.optDouble("co", 0);
        }
        // Set only once the current block has parsed; a later failure still throws, and the caller
        // then discards the whole object.
        data.hasData = true;
        data.alertEnabled = json.getBoolean("alertEnabled");
        JSONObject alert = json.optJSONObject("alert");
        if (alert != null) {
            data.alert = new WeatherData.Alert();
            data.alert.id = alert.getString("id");
            data.alert.level = alert.getString("level");
            data.alert.title = alert.getString("title");
            data.alert.description = alert.getString("description");
            data.alert.startTime = alert.getLong("start");
            data.alert.endTime = alert.getLong("end");
        }

        WeatherDetail detail = cityWeather.weatherDetail;
        JSONArray hourly = json.getJSONArray("hourly");
        for (int i = 0; i < hourly.length(); i++) {
            JSONObject item = hourly.getJSONObject(i);
            WeatherDetail.HourlyEntry entry = new WeatherDetail.HourlyEntry();
            entry.time = item.getLong("time");
            entry.weatherCode = item.getInt("weatherCode");
            entry.description = item.getString("description");
            entry.temperature = item.getDouble("temp");
            entry.precipProbability = item.getInt("precipProbability");
            entry.windSpeed = item.getDouble("windSpeed");
            detail.hourlyList.add(entry);
        }
        JSONArray daily = json.getJSONArray("daily");
        for (int i = 0; i < daily.length(); i++) {
            JSONObject item = daily.getJSONObject(i);
            WeatherDetail.DailyEntry entry = new WeatherDetail.DailyEntry();
            entry.time = item.getLong("time");
            entry.humidity = item.getInt("humidity");
            entry.windSpeed = item.getDouble("windSpeed");
            entry.windDegree = item.getInt("windDeg");
            // Derived here and not read from the answer. Example: windSpeed 25 passes the bounds
            // 1, 6, 12 and 20 but not 29, so windLevel is 4.
            entry.windLevel = beaufort(entry.windSpeed);
            entry.precipProbability = item.getInt("precipProbability");
            WeatherDetail.TemperatureInfo temperature = entry.temperature;
            temperature.time = entry.time;
            temperature.highValue = item.getInt("high");
            temperature.lowValue = item.getInt("low");
            temperature.uvValue = item.getDouble("uv");
            temperature.weatherCode = item.getInt("weatherCode");
            temperature.description = item.getString("description");
            temperature.precipitation = item.getDouble("precipitation");
            temperature.moonPhase = item.getString("moonPhase");
            detail.dailyList.add(entry);
        }
        // available is true only if there is at least one day; the evening report needs two days.
        detail.valid = true;
        data.available = detail.dailyList.size() > 0;
        return cityWeather;
    }

    /**
     * Beaufort level (0-12) of a wind speed in km/h.
     */
    private static int beaufort(double kmh) {
        // Each bound is the exclusive top of its level, so the level is the number of bounds at or
        // below the speed. Example: 0.5 gives 0, 1 gives 1, and 118 or more gives 12.
        double[] upperBounds = {1, 6, 12, 20, 29, 39, 50, 62, 75, 89, 103, 118};
        int level = 0;
        while (level < upperBounds.length && kmh >= upperBounds[level]) {
            level++;
        }
        return level;
    }
}
