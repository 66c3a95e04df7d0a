/*
 * Checks that CardViewLollipopDelegate gives a card view a rounded background, elevation, outline
 * clipping and shadow padding through the CardViewHost interface. A FrameLayout backs an anonymous
 * host with compat padding and corner-overlap prevention both on. An array captures what
 * setShadowPadding receives.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardViewLollipopDelegateTest {

    @Test
    public void givesTheViewARoundedBackgroundElevationAndShadowPadding() {
        FrameLayout card = new FrameLayout(RuntimeEnvironment.getApplication());
        // Left, top, right and bottom from the latest setShadowPadding call.
        int[] padding = new int[4];
        CardViewHost host = new CardViewHost() {
            public View getCardView() { return card; }
            public Drawable getCardBackground() { return card.getBackground(); }
            public void setCardBackground(Drawable drawable) { card.setBackground(drawable); }
            public boolean getUseCompatPadding() { return true; }
            public boolean getPreventCornerOverlap() { return true; }
            public void setShadowPadding(int left, int top, int right, int bottom) {
                padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom;
            }
        };

        // Radius 12, elevation 6 and shadow 8 are passed. With 1 − cos 45° ≈ 0.293 the corner adds
        // 12 × 0.293 ≈ 3.51, so the sides get 8 + 3.51 = 11.51 and top and bottom 12 + 3.51 =
        // 15.51, which become 12 and 16.
        new CardViewLollipopDelegate().initialize(host, card.getContext(), ColorStateList.valueOf(Color.BLUE), 12f, 6f, 8f);

        RoundRectDrawable background = (RoundRectDrawable) card.getBackground();
        assertEquals(12f, background.getRadius(), 0f);
        assertEquals(Color.BLUE, background.getColor().getDefaultColor());
        assertEquals(6f, card.getElevation(), 0f);
        assertTrue(card.getClipToOutline());
        // 8 px of shadow plus (1 - cos 45°) of the 12 px corner, and 1.5 times the shadow vertically.
        assertArrayEquals(new int[]{12, 16, 12, 16}, padding);

        // Toggling either setting keeps the 8 px shadow.
        CardViewLollipopDelegate delegate = new CardViewLollipopDelegate();
        // This second delegate was never initialized, yet it yields the same padding, so the
        // values come from the host's state.
        delegate.onPreventCornerOverlapChanged(host);
        assertArrayEquals(new int[]{12, 16, 12, 16}, padding);
        delegate.onCompatPaddingChanged(host);
        assertArrayEquals(new int[]{12, 16, 12, 16}, padding);
        // The drawable's own padding still holds the 8 px shadow size.
        assertEquals(8f, background.getPadding(), 0f);
    }
}
