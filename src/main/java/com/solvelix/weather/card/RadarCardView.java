/*
 * Shows a radar thumbnail for the bound city. Tapping the title bar or the thumbnail opens
 * WindTvRadarActivity at the city's latitude and longitude. The thumbnail's open and load-success
 * callbacks send StatisticalManager events. bind stores the CityWeather, which openRadarActivity
 * needs, and passes the coordinates to the thumbnail.
 */
package com.solvelix.weather.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;
import com.welnodor.sdk.lib.basewidget.otheractivity.WindTvRadarActivity;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.radar.AmberRadarThumbView;

import java.util.HashMap;

import unnamed.CityWeather;
import unnamed.NetworkUtil;
import unnamed.CityInfo;
import unnamed.RadarCallback;

public class RadarCardView extends AmberCardView {
    private AmberRadarThumbView radarThumbView;
    /**
     * Null until bind runs, and openRadarActivity does nothing while it is null.
     */
    private CityWeather cardData;

    public RadarCardView(Context context, String uniqueKey) {
        super(context, uniqueKey);
        initView();
    }

    private void initView() {
        View card = inflate(context, R.layout.common_layout_for_radar_card, this);
        card.findViewById(R.id.card_radar_title_bar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRadarActivity();
            }
        });
        // The inflated layout is attached to this card, so looking the view up on the card itself
        // finds it.
        radarThumbView = findViewById(R.id.amber_radar_thumb);
        radarThumbView.setRadarCallBack(new RadarCallback() {
            @Override
            public void onLoadStart(int gif_type) {

            }

            @Override
            public void onRadarOpen() {
                //统计：
                StatisticalManager.getInstance().sendDefaultEvent(context, "frag_main_radar_open_2");
            }

            @Override
            public void onLoadFailed(int time) {

            }

            @Override
            @SuppressLint("MissingPermission")
            public void onLoadSuccess(int time) {
                HashMap<String, String> extrasMap = new HashMap<>();
                // The tag is "success_" followed by the network type from NetworkUtil.
                extrasMap.put("result_network", "success_" + NetworkUtil.getNetworkType(context));
                // A time of 0 counts as the first load; any other value is reported as a reload.
                if (time == 0) {
                    StatisticalManager.getInstance().sendDefaultEvent(context, "radar_thumb_first_load", extrasMap);
                } else {
                    StatisticalManager.getInstance().sendDefaultEvent(context, "radar_thumb_reload", extrasMap);
                }
            }

            @Override
            public boolean onThumbClick() {
                openRadarActivity();
                return true;
            }
        });
    }

    public void openRadarActivity() {
        // Without bound data there are no coordinates, so the tap is ignored.
        if (cardData != null) {
            CityInfo radarInfo = cardData.cityInfo;
            WindTvRadarActivity.start(context, radarInfo.latitude, radarInfo.longitude);
        }
    }

    @Override
    public void bind(CityWeather data) {
        super.bind(data);
        Log.i("CardDebug", "fillData: radarView begin");
        this.cardData = data;
        // A null data still replaces cardData, but the thumbnail keeps its old location; a
        // non-null data must have a non-null cityInfo.
        if (radarThumbView != null && data != null) {
            radarThumbView.setLocation(data.cityInfo.latitude, data.cityInfo.longitude);
        }
    }
}
