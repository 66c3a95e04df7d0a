/*
 * Draws three layers in onDraw: the source image scaled to fill the view, a low-resolution copy of
 * the same image drawn over it with an alpha taken from the blur level, and a black fill whose
 * alpha comes from the black tint. setBlurredImg builds both bitmaps. setBlurredLevel and
 * setBlackTint only store a percentage and redraw. Both bitmaps pass through cropFor, which keeps
 * a centred region with the view's aspect ratio, so the image is cropped rather than stretched.
 */
package com.welnodor.sdk.lib.basewidget.customview.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an image over the whole view, cropped to fill it, with a blurred copy on top whose opacity
 * is the blur level (0 to 100), and a black layer whose opacity is the black tint (0 to 100).
 */
public class BlurredView extends View {
    /**
     * Each side of the blurred bitmap is the source side divided by 16, at least 1 px; for
     * example, 800x600 becomes 50x37.
     */
    private static final int BLUR_SCALE = 16;
    private Bitmap image;
    private Bitmap blurredImage;
    private int blurredLevel;
    private int blackTint;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Every cropFor call reuses src, so each result holds only until the next call; onDraw draws
     * with it at once.
     */
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public BlurredView(Context context) {
        super(context);
    }

    public BlurredView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredImg(Drawable drawable) {
        image = toBitmap(drawable);
        // Shrinking and stretching back with filtering smooths the image out.
        blurredImage = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / BLUR_SCALE),
                Math.max(1, image.getHeight() / BLUR_SCALE), true);
        invalidate();
    }

    public void setBlurredLevel(int level) {
        // The level is clamped to 0..100; for example, 150 becomes 100 and -5 becomes 0.
        blurredLevel = Math.max(0, Math.min(100, level));
        invalidate();
    }

    public void setBlackTint(int tint) {
        blackTint = tint;
        invalidate();
    }

    public int getBlackTint() {
        return blackTint;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is used as it is. Any other drawable is rendered at its
        // intrinsic size, at least 1x1, because drawables without an intrinsic size report -1.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dst.set(0, 0, getWidth(), getHeight());
        if (image != null) {
            paint.setAlpha(255);
            canvas.drawBitmap(image, cropFor(image), dst, paint);
            // Integer division: level 50 gives alpha 50 * 255 / 100 = 127.
            paint.setAlpha(blurredLevel * 255 / 100);
            canvas.drawBitmap(blurredImage, cropFor(blurredImage), dst, paint);
        }
        canvas.drawARGB(blackTint * 255 / 100, 0, 0, 0);
    }

    /** The centred part of the bitmap with the view's aspect ratio. */
    private Rect cropFor(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Before layout the view has zero size, so the whole bitmap is used; this also avoids
        // dividing by zero below.
        if (getWidth() == 0 || getHeight() == 0) {
            src.set(0, 0, w, h);
        } else if ((long) w * getHeight() > (long) h * getWidth()) {
            // The ratios are compared by cross-multiplying in long. A wider bitmap loses columns:
            // 1000x500 in a 300x300 view gives cw = 500 * 300 / 300 = 500, keeping columns 250 to
            // 750.
            int cw = Math.max(1, h * getWidth() / getHeight());
            src.set((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
        } else {
            int ch = Math.max(1, w * getHeight() / getWidth());
            src.set(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
        }
        return src;
    }
}
