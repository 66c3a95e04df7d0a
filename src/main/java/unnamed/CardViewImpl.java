/*
 * Operations a card delegate performs on a CardViewHost, for its background colour, corner radius,
 * elevation, shadow size, minimum size and padding. Each method takes the host it acts on, so one
 * delegate instance can serve more than one card.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * What a card delegate does to its CardViewHost: background, radius, elevation and padding.
 */
public interface CardViewImpl {
    void initialize(CardViewHost cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void setRadius(CardViewHost cardView, float radius);

    float getRadius(CardViewHost cardView);

    void setElevation(CardViewHost cardView, float elevation);

    float getElevation(CardViewHost cardView);

    void setMaxElevation(CardViewHost cardView, float maxElevation);

    float getShadowSize(CardViewHost cardView);

    float getMinWidth(CardViewHost cardView);

    float getMinHeight(CardViewHost cardView);

    void updatePadding(CardViewHost cardView);

    void onCompatPaddingChanged(CardViewHost cardView);

    void onPreventCornerOverlapChanged(CardViewHost cardView);

    void setBackgroundColor(CardViewHost cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewHost cardView);

    void onRelease();
}
