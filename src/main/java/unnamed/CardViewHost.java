package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The card view as CardViewLollipopDelegate sees it: its view, background and shadow padding.
 */
public interface CardViewHost {
    View getCardView();

    Drawable getCardBackground();

    void setCardBackground(Drawable drawable);

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setShadowPadding(int left, int top, int right, int bottom);
}
