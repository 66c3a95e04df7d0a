/*
 * Opens a full-screen radar for given coordinates. start() packs the latitude and longitude into
 * the intent; onCreate reads them back and passes them to AmberRadarThumbView.setLocation.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvelix.weather.R;
import com.welnodor.sdk.radar.AmberRadarThumbView;

/**
 * Full-screen radar for the coordinates it is started with.
 */
public class WindTvRadarActivity extends AppCompatActivity {
    private static final String EXTRA_LAT = "extra_lat";
    private static final String EXTRA_LON = "extra_lon";

    public static void start(Context context, double lat, double lon) {
        Intent intent = new Intent(context, WindTvRadarActivity.class);
        intent.putExtra(EXTRA_LAT, lat);
        intent.putExtra(EXTRA_LON, lon);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wind_tv_radar);
        AmberRadarThumbView radarView = findViewById(R.id.radar_view);
        // If the activity is started without start(), both coordinates default to 0.0.
        radarView.setLocation(getIntent().getDoubleExtra(EXTRA_LAT, 0), getIntent().getDoubleExtra(EXTRA_LON, 0));
    }
}
