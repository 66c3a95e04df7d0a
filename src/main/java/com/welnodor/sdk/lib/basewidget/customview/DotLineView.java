/*
 * Dashed line view. The attributes supply color, dash length, gap, stroke width and orientation, a
 * stroke paint is built once from them, and each draw strokes one line through the middle of the
 * view. Measuring falls back to the stroke width when the parent leaves a dimension unspecified.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvelix.weather.R;

public class DotLineView extends View {

    private Context context;

    private int orientation;

    private Paint paint;
    private Path path;
    private int lineColor;
    private int dashLength;
    private int dashGap;
    private int strokeWidth;

    /**
     * The only constructor takes an attribute set, so the view is created through layout inflation
     * or with explicit attributes.
     */
    public DotLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initPaint();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotLineView);
        lineColor = ta.getColor(0, 0xFF888888);
        // Defaults in pixels are a dash of 4, a gap of 3 and a stroke of 2; orientation defaults
        // to horizontal.
        dashLength = ta.getDimensionPixelSize(3, 4);
        dashGap = ta.getDimensionPixelSize(1, 3);
        strokeWidth = ta.getDimensionPixelSize(4, 2);
        orientation = ta.getInt(2, LinearLayout.HORIZONTAL);
        ta.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // The pattern repeats dash, gap, dash, gap from phase 0, which with the defaults is 4 px
        // on and 3 px off.
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap, dashLength, dashGap}, 0));
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        path = new Path();
    }

    /**
     * Changes only the paint; the lineColor field keeps the attribute value.
     */
    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // A horizontal 200 by 10 view draws from (0,5) to (200,5), and a vertical one draws down
        // the center column; any other orientation value leaves the reset path empty, so nothing
        // is drawn.
        switch (orientation) {
            case LinearLayout.HORIZONTAL:
                path.moveTo(0, getHeight() / 2.0F);
                path.lineTo(getWidth(), getHeight() / 2.0F);
                break;
            case LinearLayout.VERTICAL:
                path.moveTo(getWidth() / 2.0F, 0);
                path.lineTo(getWidth() / 2.0F, getHeight());
                break;
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);


        int widthSpecValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecValue = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST and EXACTLY both take the spec size, and only UNSPECIFIED uses strokeWidth; with
        // the defaults, for example, the height is 2 px inside a vertical scroll parent.
        int width = widthSpecMode == MeasureSpec.UNSPECIFIED ? strokeWidth : widthSpecValue;
        int height = heightSpecMode == MeasureSpec.UNSPECIFIED ? strokeWidth : heightSpecValue;

        setMeasuredDimension(width, height);

    }
}
