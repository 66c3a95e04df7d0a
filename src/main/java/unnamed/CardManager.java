package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the cards of a screen in one container, in the order they are added, and binds them all
 * to a city's weather.
 */
public class CardManager {
    private final LinearLayout container;
    private final List<AmberCardView> cards = new ArrayList<>();

    public CardManager(Context context, LinearLayout container) {
        this.container = container;
    }

    /**
     * Removes every card.
     */
    public void removeAllCards() {
        cards.clear();
        container.removeAllViews();
    }

    public void addCard(AmberCardView card) {
        cards.add(card);
        container.addView(card);
    }

    /**
     * Binds every card to the city's weather.
     */
    public void bindAll(CityWeather cityWeather) {
        for (AmberCardView card : cards) {
            card.bind(cityWeather);
        }
    }
}
