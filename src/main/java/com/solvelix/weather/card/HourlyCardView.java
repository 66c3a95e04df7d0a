/*
 * Shows the coming hours in a horizontal RecyclerView fed by HourlyWeatherAdapter. The constructor
 * inflates the layout and titles it with the card name. It sends taps on the title and on any hour
 * to openDetail(). bind(CityWeather) hands the weather first to the base card and then to the
 * adapter, so the list stays empty until bind is called.
 */
package com.solvelix.weather.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvelix.weather.activity.HourlyDetailActivity;
import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;

import unnamed.CityWeather;
import unnamed.HourlyWeatherAdapter;

/**
 * A horizontal strip of the coming hours; the title bar and each hour open the hourly detail.
 */
@SuppressLint("ViewConstructor")
public class HourlyCardView extends AmberCardView {
    private HourlyWeatherAdapter adapter;

    public HourlyCardView(Context context, String cardName) {
        super(context, cardName);
        View view = View.inflate(context, R.layout.card_hourly_layout, this);
        ((TextView) view.findViewById(R.id.card_hourly_title)).setText(cardName);
        view.findViewById(R.id.card_hourly_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.card_hourly_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is built with null data; its data arrives only through bind.
        adapter = new HourlyWeatherAdapter(context, null);
        adapter.setOnItemClickListener(new HourlyWeatherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openDetail();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The title and every hour end here. The intent carries no extras, so the detail screen gets
     * no hour or city from this card.
     */
    public void openDetail() {
        context.startActivity(new Intent(context, HourlyDetailActivity.class));
    }

    @Override
    public void bind(CityWeather cityWeather) {
        super.bind(cityWeather);
        adapter.setData(cityWeather);
    }
}
