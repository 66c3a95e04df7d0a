/*
 * Works through the SDK's CityWeatherManager. After every add or remove, showCities reloads the
 * adapter from the manager's list minus its first entry. A search sends the typed text to
 * searchCity and shows the matches in a dialog; picking one calls addCity. The location row sets
 * RESULT_OK with EXTRA_USE_LOCATION_CITY and closes. Back closes without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity.citymanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.donkihote.ilanguage.language.base.LBaseSupportActivity;
import com.solvelix.weather.R;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import java.util.List;

import unnamed.CityInfo;
import unnamed.CityWeather;
import unnamed.WeatherResultListener;

/**
 * Lists the added cities, adds one found by a name search on the weather server, removes one,
 * and chooses the location city: then it returns RESULT_OK with EXTRA_USE_LOCATION_CITY set to
 * true, and the caller refreshes the location city.
 */
public class CityManagerActivity extends LBaseSupportActivity {

    /** Result extra: true when the location city was chosen. */
    public static final String EXTRA_USE_LOCATION_CITY = "extra_use_location_city";

    /**
     * Fetched in onCreate. Every list change goes through it, and the adapter is refilled from it
     * afterwards.
     */
    private CityWeatherManager manager;
    private ArrayAdapter<CityWeather> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager);
        manager = SDKContext.getInstance().getCityWeatherManager();
        findViewById(R.id.city_manager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.city_manager_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_USE_LOCATION_CITY, true));
                finish();
            }
        });
        final EditText input = findViewById(R.id.city_manager_search_input);
        findViewById(R.id.city_manager_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the search; an empty string is still sent to
                // searchCity.
                search(input.getText().toString().trim());
            }
        });
        // The resource id 0 is never used, because getView inflates each row itself.
        adapter = new ArrayAdapter<CityWeather>(this, 0) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.city_manager_item, parent, false);
                }
                final CityWeather city = getItem(position);
                ((TextView) row.findViewById(R.id.city_manager_name)).setText(city.cityInfo.name);
                // The remove listener is set again on each getView call, so a recycled row removes
                // the city it shows now, not the one it showed before.
                row.findViewById(R.id.city_manager_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        manager.removeCity(city);
                        showCities();
                    }
                });
                return row;
            }
        };
        ((ListView) findViewById(R.id.city_manager_list)).setAdapter(adapter);
        showCities();
    }

    /** The added cities; the location city is the "use my location" row above them. */
    private void showCities() {
        List<CityWeather> cities = manager.getAllCityWeathersSync();
        adapter.clear();
        // Index 0 is the location city and is left out. With an empty list, subList(1, 0) throws,
        // so the manager must hold at least one city.
        adapter.addAll(cities.subList(1, cities.size()));
    }

    /** Offers the cities whose name contains the text; the one tapped is added. */
    private void search(String name) {
        manager.searchCity(name, new WeatherResultListener<List<CityInfo>>() {
            @Override
            public void onResult(Context context, int result, final List<CityInfo> found, Bundle extra) {
                // found is read only on RESULT_SUCCESS, because of short-circuit evaluation. A
                // failure and an empty match list both end in the same toast.
                if (result != CityWeatherManager.RESULT_SUCCESS || found.isEmpty()) {
                    Toast.makeText(CityManagerActivity.this, R.string.city_manager_no_result, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The names keep the order of found, so the dialog's which index picks the
                // matching CityInfo; for example, name Paris and country FR shows as "Paris, FR".
                String[] names = new String[found.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = found.get(i).name + ", " + found.get(i).country;
                }
                new AlertDialog.Builder(CityManagerActivity.this)
                        .setTitle(R.string.city_manager_search)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                manager.addCity(found.get(which));
                                showCities();
                            }
                        })
                        .show();
            }
        });
    }
}
