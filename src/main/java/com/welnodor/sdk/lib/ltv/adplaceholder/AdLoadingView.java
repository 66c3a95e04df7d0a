/*
 * Draws a loading placeholder made of a scaled icon bitmap, a text label and a short row of square
 * dots, either side by side (orientation 0) or with the icon stacked above the text row. The
 * constructor reads styled attributes, then initPaints measures the text once, loads the icon and
 * starts an endless ValueAnimator. Each animator frame sets how many dots show and how far the
 * icon is pushed down, then asks for a redraw. onMeasure sizes the content for AT_MOST specs and
 * onDraw centres it inside the padding using the cached measurements.
 */
package com.welnodor.sdk.lib.ltv.adplaceholder;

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

import com.welnodor.sdk.lib.widget.screensaver.utils.AdLoadingView.LoadingViewOrientation;

public class AdLoadingView extends View {
    private int defaultColor;
    private int defaultTextSize;
    private String defaultText;
    private int defaultTextSpace;
    private int defaultIconSize;
    private int defaultOrientation;
    private ValueAnimator animator;
    private float bounceOffset = 0;
    /**
     * Peak downward icon shift in raw pixels, not converted from dp; onMeasure reserves room for
     * it so the moving icon stays inside the view.
     */
    private final float bounceHeight = 20f;
    private int color = Color.WHITE;
    /**
     * Starts at 3, which fixes the animator's end value, then each frame overwrites it with the
     * rounded animated value, so 0 to 3 dots are drawn.
     */
    private int dotCount = 3;
    private String text;
    /**
     * These text and dot measurements are computed once in initPaints and are not refreshed by any
     * setter.
     */
    private float textHeight;
    private float dotsSpan;
    private float dotSize;
    private float textWidth;
    private float textOffset;
    private Paint textPaint;
    private Paint strokePaint;
    private Paint.FontMetrics fontMetrics;
    private Bitmap iconBitmap;
    private int iconSize;
    private Matrix iconMatrix;

    // 0: icon beside the text, otherwise icon above the text
    private int orientation;
    private float textSize;
    private float textSpace;

    private void initDefaults(Context context) {
        defaultColor = Color.parseColor("#ffffff");
        defaultTextSize = (int) dpToPx(16);
        defaultText = context.getResources().getString(R.string.loading_ad);
        defaultTextSpace = (int) dpToPx(4);
        defaultIconSize = (int) dpToPx(23);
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
        initDefaults(context);
        // Attributes are fetched by raw position in the styleable array, so each index used below
        // must keep matching that array's order.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.AdLoadingView);
        text = styledAttributes.getString(2);
        if (TextUtils.isEmpty(text)) {
            text = defaultText;
        }
        orientation = styledAttributes.getInt(1, defaultOrientation);
        color = styledAttributes.getColor(3, defaultColor);
        textSize = styledAttributes.getDimensionPixelSize(4, defaultTextSize);
        iconSize = styledAttributes.getDimensionPixelSize(0, defaultIconSize);
        textSpace = styledAttributes.getDimensionPixelSize(5, defaultTextSpace);
        styledAttributes.recycle();
        // Must run after every attribute is read, since it measures the text and scales the icon
        // from them.
        initPaints();
    }

    /**
     * Only stores the value; the running animator's next frame redraws with it, but the size is
     * not re-measured until a layout pass is requested.
     */
    public void setOrientation(@LoadingViewOrientation int orientation) {
        this.orientation = orientation;
    }

    public void setTextSpace(float textSpace) {
        this.textSpace = textSpace;
    }

    /**
     * Unlike the other setters this rebuilds the bitmap at once, because the icon is pre-scaled
     * rather than scaled at draw time.
     */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        loadIcon();
    }

    private void loadIcon() {
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.ads_pl_star_white);
        // Height is iconSize * 29 / 38 in integer math, multiplied first: iconSize 60 gives 1740 /
        // 38 = 45 pixels.
        iconBitmap = Bitmap.createScaledBitmap(source, iconSize, iconSize * 29 / 38, true);
        // createScaledBitmap can return the source itself when no scaling is needed, so the source
        // is recycled only when it is a separate bitmap.
        if (source != iconBitmap && !source.isRecycled()) {
            source.recycle();
        }
    }

    private void initPaints() {
        dotSize = dpToPx(2.5f);
        // Reserves eight dot sizes after the text; at density 2 dotSize is 5 px and dotsSpan 40
        // px, while three dots spaced 2.5 dot sizes apart end 7.5 dot sizes past the text.
        dotsSpan = dotSize * (1 + 2 + 1 + 2 + 1 + 1);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(color);
        // With this stroke width drawPoints renders each point as a square dotSize wide, using the
        // default butt cap.
        strokePaint.setStrokeWidth(dotSize);

        loadIcon();

        iconMatrix = new Matrix();

        fontMetrics = textPaint.getFontMetrics();
        textWidth = textPaint.measureText(text);
        textHeight = fontMetrics.bottom - fontMetrics.top;
        // Baseline shift that centres the glyphs on a given y: with ascent -30 and descent 8 it is
        // (8 + 30) / 2 - 8 = 11, so the baseline goes 11 px below the centre line.
        textOffset = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;

        // Runs from 0 to the initial dotCount of 3 over 1500 ms, restarting forever; it starts at
        // construction, before the view is attached.
        animator = ValueAnimator.ofFloat(0, dotCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // Rounding maps 0.4 to no dots and 1.6 to two, so the row grows from empty to
                // three dots each cycle.
                dotCount = Math.round(animatedValue);
                // Triangular bounce: the offset climbs from 0 to bounceHeight as the value reaches
                // 1.5 and falls back to 0 at 3; values 0.75 and 2.25 both give 10.
                if (animatedValue <= 1.5f) {
                    bounceOffset = animatedValue * bounceHeight / 1.5f;
                } else {
                    bounceOffset = bounceHeight - (animatedValue - 1.5f) * bounceHeight / 1.5f;
                }
                postInvalidate();
            }
        });
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // EXACTLY and UNSPECIFIED both take the spec size as given; only AT_MOST computes a
        // content size, capped at the available size.
        float desiredWidth;
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
            default:
                desiredWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                if (orientation == 0) {
                    desiredWidth = textWidth + iconBitmap.getWidth() + textSpace + dotsSpan + getPaddingLeft() + getPaddingRight();
                } else {
                    desiredWidth = Math.max(iconBitmap.getWidth(), textWidth + dotsSpan) + getPaddingLeft() + getPaddingRight();
                }
                desiredWidth = Math.min(desiredWidth, widthSize);
                break;
        }

        float desiredHeight;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
            default:
                desiredHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                if (orientation == 0) {
                    // The icon gets bounceHeight above and below it so its shifted position still
                    // fits beside the text.
                    desiredHeight = Math.max(iconBitmap.getHeight() + bounceHeight * 2, textHeight) + getPaddingTop() + getPaddingBottom();
                } else {
                    // Stacked layout needs one bounceHeight only, since the icon moves downward
                    // toward the text.
                    desiredHeight = textHeight + iconBitmap.getHeight() + textSpace + bounceHeight + getPaddingTop() + getPaddingBottom();
                }
                desiredHeight = Math.min(desiredHeight, heightSize);
                break;
        }
        setMeasuredDimension((int) desiredWidth, (int) desiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int drawWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int drawHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float startX;
        float startY;
        float textX;
        float textY;
        float[] points;

        if (orientation == 0) {
            // Centres the whole row horizontally and the icon vertically; bounceOffset then moves
            // only the icon.
            startX = (drawWidth - (textWidth + iconBitmap.getWidth() + textSpace + dotsSpan)) / 2 + getPaddingLeft();
            startY = drawHeight / 2f - iconBitmap.getHeight() / 2f + getPaddingTop();
            iconMatrix.setTranslate(startX, startY + bounceOffset);
            textX = startX + iconBitmap.getWidth() + textSpace;
            textY = drawHeight / 2f + textOffset + getPaddingTop() + 10;
            float lineX = textX + textWidth;
            float lineY = drawHeight / 2f + getPaddingTop();

            // Points alternate x and y, so dotCount 3 gives six floats; dotCount 0 yields an empty
            // array and no dots.
            points = new float[dotCount * 2];
            for (int i = 0; i < dotCount * 2; i++) {
                if (i % 2 == 0) {
                    lineX += dotSize * 2.5f;
                    points[i] = lineX;
                } else {
                    points[i] = lineY;
                }

            }
        } else {
            startY = (drawHeight - (textHeight + iconBitmap.getHeight() + textSpace + bounceHeight)) / 2 + getPaddingTop();
            // getWidth() / 2 is integer division, so an odd icon width rounds its half down.
            startX = drawWidth / 2f - iconBitmap.getWidth() / 2;
            iconMatrix.setTranslate(startX + getPaddingLeft(), startY + bounceOffset);
            startX = drawWidth / 2f - (textWidth + dotsSpan) / 2;
            textX = startX + getPaddingLeft();
            // The text row sits below the icon, the gap and the full bounceHeight, so the icon
            // keeps clear of the text even at its lowest point.
            textY = startY + iconBitmap.getHeight() + textSpace + bounceHeight + textHeight / 2 + textOffset;
            float lineX = textX + textWidth;
            float lineY = startY + iconBitmap.getHeight() + textSpace + bounceHeight + textHeight / 2;

            points = new float[dotCount * 2];
            for (int i = 0; i < dotCount * 2; i++) {
                if (i % 2 == 0) {
                    lineX += dotSize * 2.5f;
                    points[i] = lineX;
                } else {
                    points[i] = lineY;
                }

            }
        }

        canvas.drawText(text, textX, textY, textPaint);
        canvas.drawPoints(points, strokePaint);
        // The icon is drawn last, so it covers text or dots where they overlap.
        canvas.drawBitmap(iconBitmap, iconMatrix, textPaint);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
