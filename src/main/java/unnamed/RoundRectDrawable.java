/*
 * Keeps the drawn rectangle twice, as an int Rect for the outline and as a float RectF for
 * drawing. updateBounds recomputes both whenever the bounds, radius or padding change, so drawing
 * and outline always agree. setColor resolves the paint colour from the ColorStateList for the
 * drawable's current state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card background: a rounded rectangle in one colour whose outline gives the view its shape and
 * shadow. With padding set for a shadow, the rectangle is inset by that padding.
 */
public class RoundRectDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final RectF boundsF = new RectF();
    private final Rect boundsI = new Rect();
    private float radius;
    private float padding;
    private boolean insetForPadding;
    /**
     * Defaults to true, so corner padding is added as soon as insetForPadding is turned on.
     */
    private boolean insetForRadius = true;
    private ColorStateList background;

    public RoundRectDrawable(ColorStateList backgroundColor, float radius) {
        this.radius = radius;
        setColor(backgroundColor);
    }

    public void setColor(ColorStateList color) {
        // A null list becomes transparent, so later reads of background never see null.
        background = color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
        paint.setColor(background.getColorForState(getState(), background.getDefaultColor()));
        invalidateSelf();
    }

    public ColorStateList getColor() {
        return background;
    }

    public void setRadius(float radius) {
        // The inset depends on the radius, so the bounds are recomputed here.
        this.radius = radius;
        updateBounds(getBounds());
        invalidateSelf();
    }

    public float getRadius() {
        return radius;
    }

    public void setPadding(float padding, boolean insetForPadding, boolean insetForRadius) {
        this.padding = padding;
        this.insetForPadding = insetForPadding;
        this.insetForRadius = insetForRadius;
        updateBounds(getBounds());
        invalidateSelf();
    }

    public float getPadding() {
        return padding;
    }

    private void updateBounds(Rect bounds) {
        boundsI.set(bounds);
        if (insetForPadding) {
            // The padding is rounded up so the shadow always fits; e.g. radius 8 and padding 4
            // with corners give 4+0.29*8≈6.34→7 across and 6+2.34=8.34→9 down, so 100x50 bounds
            // shrink to 86x32.
            boundsI.inset((int) Math.ceil(ShadowCalculator.calculateHorizontalPadding(radius, padding, insetForRadius)),
                    (int) Math.ceil(ShadowCalculator.calculateVerticalPadding(radius, padding, insetForRadius)));
        }
        // The float rectangle copies the already rounded int one, so the drawn shape and the
        // outline match exactly.
        boundsF.set(boundsI);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint);
    }

    @Override
    public void getOutline(Outline outline) {
        // Uses the same rectangle and radius as draw, so the view's clip and elevation shadow
        // follow the drawn shape.
        outline.setRoundRect(boundsI, radius);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the corners leave transparent pixels and the colour may
        // carry alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
