/*
 * Implements the card-view strategy for Lollipop and later by keeping corner radius, color and
 * shadow inset in a RoundRectDrawable installed as the host's background, while elevation stays on
 * the platform View. initialize must run first, because every other method reads that drawable
 * back through getCardBackground. setMaxElevation and both flag-change callbacks end in
 * updatePadding, so the host's shadow padding follows the inset stored in the drawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class CardViewLollipopDelegate implements CardViewImpl {
    @Override
    public void initialize(CardViewHost cardView, Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation) {
        // The drawable is installed before setMaxElevation runs, since that call casts the host's
        // background back to RoundRectDrawable.
        RoundRectDrawable roundRectDrawable = new RoundRectDrawable(colorStateList, radius);
        cardView.setCardBackground(roundRectDrawable);
        View view = cardView.getCardView();
        view.setClipToOutline(true);
        view.setElevation(elevation);
        setMaxElevation(cardView, maxElevation);
    }

    @Override
    public void setRadius(CardViewHost cardView, float radius) {
        getCardBackground(cardView).setRadius(radius);
    }

    @Override
    public void setMaxElevation(CardViewHost cardView, float maxElevation) {
        // getShadowSize later reads this value back through the drawable's getPadding.
        getCardBackground(cardView).setPadding(maxElevation, cardView.getUseCompatPadding(), cardView.getPreventCornerOverlap());
        updatePadding(cardView);
    }

    @Override
    public float getRadius(CardViewHost cardView) {
        return getCardBackground(cardView).getRadius();
    }

    @Override
    public float getMinWidth(CardViewHost cardView) {
        // A card is at least one inset per side across, so a shadow size of 8 gives a minimum of
        // 16.
        return getShadowSize(cardView) * 2.0f;
    }

    @Override
    public float getMinHeight(CardViewHost cardView) {
        return getShadowSize(cardView) * 2.0f;
    }

    @Override
    public float getShadowSize(CardViewHost cardView) {
        return getCardBackground(cardView).getPadding();
    }

    @Override
    public void setElevation(CardViewHost cardView, float elevation) {
        cardView.getCardView().setElevation(elevation);
    }

    @Override
    public float getElevation(CardViewHost cardView) {
        return cardView.getCardView().getElevation();
    }

    @Override
    public void updatePadding(CardViewHost cardView) {
        // Without compat padding, any earlier shadow padding is cleared to zero.
        if (!cardView.getUseCompatPadding()) {
            cardView.setShadowPadding(0, 0, 0, 0);
            return;
        }
        float radius = getRadius(cardView);
        float shadowSize = getShadowSize(cardView);
        // Paddings round up, so 5.2 becomes 6; horizontal goes to left and right, vertical to top
        // and bottom.
        int horizontalPadding = (int) Math.ceil(ShadowCalculator.calculateHorizontalPadding(radius, shadowSize, cardView.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(ShadowCalculator.calculateVerticalPadding(radius, shadowSize, cardView.getPreventCornerOverlap()));
        cardView.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public void onPreventCornerOverlapChanged(CardViewHost cardView) {
        // Re-applies the current shadow size so the drawable and the padding are recomputed with
        // the changed flag.
        setMaxElevation(cardView, getShadowSize(cardView));
    }

    @Override
    public void onCompatPaddingChanged(CardViewHost cardView) {
        setMaxElevation(cardView, getShadowSize(cardView));
    }

    @Override
    public void setBackgroundColor(CardViewHost cardView, @Nullable ColorStateList colorStateList) {
        getCardBackground(cardView).setColor(colorStateList);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewHost cardView) {
        return getCardBackground(cardView).getColor();
    }

    private RoundRectDrawable getCardBackground(CardViewHost cardView) {
        // Throws ClassCastException if the host's background was replaced by another drawable
        // type.
        return (RoundRectDrawable) cardView.getCardBackground();
    }

    @Override
    public void onRelease() {
    }
}
