/*
 * Custom view that draws an icon bouncing up and down, a label, and zero to three dots, all driven
 * by one repeating animator. The constructor reads the styled attributes and then builds the
 * paints, bitmap, text metrics and animator. It must do so in that order, because the paints and
 * metrics use the text, size, color and icon size it has just read. Each animation frame updates
 * dotCount and bounceOffset and posts a redraw. onMeasure and onDraw lay out the icon, text and
 * dots either in one row or stacked, depending on orientation.
 */
package com.welnodor.sdk.lib.widget.screensaver.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.solvelix.weather.R;

/**
 * <p>A customizable loading widget: a bouncing icon, a text and animated dots.</p>
 * <p>Feature:
 * <ul>
 * <li>Custom text</li>
 * <li>Custom icon size</li>
 * <li>Custom text color</li>
 * <li>Custom text size</li>
 * <li>Horizontal or vertical orientation</li>
 * </ul>
 * </p>
 */

public class AdLoadingView extends View {

    public @interface LoadingViewOrientation {
    }

    private String text;
    private int orientation;
    private int color;
    private float textSize;
    private float textSpace;
    private int iconSize;

    private Paint textPaint;
    private Paint dotPaint;

    private Bitmap iconBitmap;
    private Matrix iconMatrix;

    private Paint.FontMetrics fontMetrics;

    private float textBaseline;
    private float textHeight;
    private float textWidth;

    public int dotCount;
    private float dotsWidth;
    private float dotSize;

    private ValueAnimator animator;

    public float bounceOffset = 0;
    /**
     * The icon's total vertical travel in pixels. onMeasure also adds it to the height so the
     * bouncing icon keeps its space.
     */
    private final float bounceRange = 20f;

    private int defaultColor;
    private int defaultTextSize;
    private String defaultText;
    private int defaultTextSpace;
    private int defaultIconSize;
    private int defaultOrientation;

    private void initDefaults() {
        // Fallbacks used when the XML leaves an attribute out. Sizes are converted from dp to
        // pixels for the current screen density, and the color is white with partial alpha.
        defaultColor = Color.parseColor("#66ffffff");
        defaultTextSize = (int) dpToPx(16);
        defaultText = "Loading";
        defaultTextSpace = (int) dpToPx(8);
        defaultIconSize = (int) dpToPx(46);
        // 0: horizontal (icon beside text), otherwise vertical
        defaultOrientation = 1;
    }

    public AdLoadingView(Context context) {
        this(context, null);
    }

    public AdLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The white color and the count of 3 are only starting values. color is overwritten from
        // the attributes below, and dotCount changes on the first animation frame.
        color = Color.WHITE;
        dotCount = 3;

        initDefaults();

        // Attributes are read by index within the AdLoadingView styleable. An empty or missing
        // text falls back to the default label. The array is recycled before the paints are built.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdLoadingView);
        text = ta.getString(2);
        if(TextUtils.isEmpty(text))
            text = defaultText;
        orientation = ta.getInt(1, defaultOrientation);
        color = ta.getColor(3, defaultColor);
        textSize = ta.getDimensionPixelSize(4, defaultTextSize);
        iconSize = ta.getDimensionPixelSize(0, defaultIconSize);
        textSpace = ta.getDimensionPixelSize(5, defaultTextSpace);
        ta.recycle();

        setupPaintsAndAnimator();
    }

    /**
     * Only stores the value. It takes effect on the next measure or draw, since nothing here
     * requests a new layout.
     */
    public void setOrientation(@LoadingViewOrientation int orientation) {
        this.orientation = orientation;
    }

    public void setTextSpace(float space) {
        textSpace = space;
    }

    /**
     * The new size is applied right away by decoding and scaling the icon again. The cached text
     * measurements are not affected.
     */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        loadIcon();
    }

    /**
     * Recycles the previous scaled bitmap before replacing it. The decoded bitmap is recycled too,
     * unless createScaledBitmap returned that same object. The height is set to 29/38 of the width
     * using integer math: for example, an iconSize of 138 gives a height of 4002/38 = 105.
     */
    private void loadIcon() {
        if (iconBitmap != null && !iconBitmap.isRecycled())
            iconBitmap.recycle();

        final Bitmap raw = BitmapFactory.decodeResource(getResources(), R.drawable.ad_loading_icon);
        iconBitmap = Bitmap.createScaledBitmap(raw, iconSize, 29*iconSize/38, true);
        if (raw != iconBitmap && !raw.isRecycled())
            raw.recycle();
    }

    private void setupPaintsAndAnimator() {
        dotSize = dpToPx(2.5f);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(color);
        // Reserves room for three dots. Each dot is placed 2.5 dot sizes after the previous one,
        // so the third ends at 7.5 sizes, within the 8 reserved.
        dotsWidth = dotSize * 8;
        dotPaint.setStrokeWidth(dotSize);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);

        loadIcon();
        iconMatrix = new Matrix();

        fontMetrics = textPaint.getFontMetrics();
        // The text is measured once here. A later change to text or size would not update these
        // measurements.
        textWidth = textPaint.measureText(text);
        textHeight = fontMetrics.bottom - fontMetrics.top;
        // Gives the distance from the vertical middle of the text to its baseline, so drawing at
        // center + textBaseline centers the glyphs. For example, ascent −30 and descent 8 give
        // 38/2 − 8 = 11, so the baseline sits 11 px below the center.
        textBaseline = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;

        animator = ValueAnimator.ofFloat(0, 3);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                // Rounding the 0..3 animated value gives 0, 1, 2 or 3 dots, so dots appear one by
                // one during each 1.5 s cycle.
                dotCount = Math.round(value);
                // A triangle wave. The offset rises from 0 to bounceRange over the first half and
                // falls back over the second. For example, a value of 0.75 gives 10, 1.5 gives 20,
                // and 2.25 gives 20 − 0.75·20/1.5 = 10.
                if (value <= 1.5f) {
                    bounceOffset = value * bounceRange / 1.5f;
                } else {
                    bounceOffset = bounceRange - (value - 1.5f) * bounceRange / 1.5f;
                }

                postInvalidate();
            }
        });
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Started from the constructor and repeats without end.
        animator.start();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        float width;
        float height;
        // Under AT_MOST, the content size is computed and then capped at the offered size. Under
        // any other mode, the offered size is used as is. This method depends on iconBitmap, which
        // the constructor has already created.
        if (widthMode == MeasureSpec.AT_MOST) {
            if (orientation == 0) {
                width = getPaddingLeft() + textWidth + getPaddingRight() + iconBitmap.getWidth() + textSpace + dotsWidth;
            } else {
                width = getPaddingLeft() + getPaddingRight() + Math.max(iconBitmap.getWidth(), textWidth + dotsWidth);
            }
            width = Math.min(width, widthSize);
        } else {
            width = widthSize;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            if (orientation == 0) {
                // In a row, the icon is centered vertically and bounces downward, so bounceRange
                // is added twice as margin. When stacked, the bounce is added once between the
                // icon and the text.
                height = getPaddingTop() + Math.max(iconBitmap.getHeight() + bounceRange * 2, textHeight) + getPaddingBottom();
            } else {
                height = getPaddingTop() + textHeight + iconBitmap.getHeight() + textSpace + bounceRange + getPaddingBottom();
            }
            height = Math.min(height, heightSize);
        } else {
            height = heightSize;
        }


        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float dotStartX = 0;
        float dotStartY = 0;
        float textStartX = 0;
        float textStartY = 0;
        final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // Row layout: the whole row of icon, gap, text and dots is centered horizontally. The icon
        // and the text's vertical center share the content's middle line, and the icon is then
        // shifted down by the current bounceOffset.
        if (orientation == 0) {
            //noinspection SuspiciousNameCombination
            final float iconStartY = contentHeight/2f - iconBitmap.getHeight()/2f + getPaddingTop();
            final float iconStartX = (contentWidth - textWidth - iconBitmap.getWidth() - textSpace - dotsWidth)/2 + getPaddingLeft();

            iconMatrix.setTranslate(iconStartX, iconStartY + bounceOffset);

            textStartX = iconStartX + iconBitmap.getWidth() + textSpace;
            textStartY = contentHeight/2f + textBaseline + getPaddingTop();

            dotStartX = textStartX + textWidth;
            dotStartY = contentHeight/2f + getPaddingTop();
        } else {
            //noinspection SuspiciousNameCombination
            final float iconStartY = (contentHeight - textHeight - iconBitmap.getHeight() - textSpace - bounceRange)/2 + getPaddingTop();
            iconMatrix.setTranslate(contentWidth/2f - iconBitmap.getWidth()/2 + getPaddingLeft(), iconStartY + bounceOffset);

            textStartX = (contentWidth - textWidth - dotsWidth)/2f + getPaddingLeft();
            textStartY = iconBitmap.getHeight() + iconStartY + textSpace + bounceRange + textHeight/2f + textBaseline;

            dotStartX = textStartX + textWidth;
            dotStartY = iconBitmap.getHeight() + iconStartY + textSpace + bounceRange + textHeight/2f;
        }

        // The points array alternates x and y. Each x moves 2.5 dot sizes to the right of the
        // previous one, starting from the end of the text, and every y is the text's center line.
        // With dotCount 0, the array is empty and no dots are drawn.
        float[] points = new float[dotCount * 2];
        for (int i = 0; i < dotCount * 2; i++) {
            if (i % 2 == 0) {
                dotStartX = dotStartX + dotSize * 2.5f;
                points[i] = dotStartX;
            } else {
                points[i] = dotStartY;
            }
        }

        // draw text
        canvas.drawText(text, textStartX, textStartY, textPaint);

        // draw dot(s)
        canvas.drawPoints(points, dotPaint);

        // draw icon
        canvas.drawBitmap(iconBitmap, iconMatrix, textPaint);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
