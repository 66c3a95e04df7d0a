/*
 * Card that lists current weather details in a horizontal RecyclerView and opens the daily detail
 * screen when tapped. The adapter starts with null data, and each bind passes it the city's
 * weather through setData.
 */
package com.solvelix.weather.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;
import com.solvelix.weather.activity.DailyDetailActivity;

import unnamed.CityWeather;
import unnamed.CurrentDetailAdapter;

public class CurrentDetailCardView extends AmberCardView {
    private RecyclerView recyclerView;
    private CurrentDetailAdapter adapter;

    public CurrentDetailCardView(Context context, String cardName) {
        super(context, cardName);
        this.initViews();
    }

    private void initViews() {
        View view = View.inflate(this.context, R.layout.card_current_detail_layout, this);
        // inflate with this card as root returns the card, so the listener is on the whole card.
        view.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                CurrentDetailCardView.this.context.startActivity(new Intent(CurrentDetailCardView.this.context, DailyDetailActivity.class));
            }
        });
        this.recyclerView = view.findViewById(R.id.rv_current_detail);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        // Created with null data; nothing is shown from it until bind supplies weather.
        this.adapter = new CurrentDetailAdapter(this.context, null);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void bind(CityWeather cityWeather) {
        super.bind(cityWeather);
        // Hands the whole CityWeather to the adapter each time the card is bound.
        this.adapter.setData(cityWeather);
    }

}
