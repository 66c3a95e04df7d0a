package com.solvelix.weather.card;

import android.content.Context;
import android.view.View;

import com.solvelix.weather.R;

/**
 * The daily card of the detail screen: the same days, curves, icons and values as the main
 * screen's daily card, without the button that opens this screen.
 */
public class NewDailyDetailCardView extends DailyCardView {

    public NewDailyDetailCardView(Context context, String cardName) {
        super(context, cardName);
        findViewById(R.id.details_button).setVisibility(View.GONE);
    }

    @Override
    public void openDetail() {
        // Already on the detail screen.
    }
}
