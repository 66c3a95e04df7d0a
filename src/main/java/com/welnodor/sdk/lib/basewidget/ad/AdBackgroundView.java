/*
 * View that fills a right triangle with one color, read from the AdBackgroundView styleable with
 * ad_background_default as the fallback.
 */
package com.welnodor.sdk.lib.basewidget.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solvelix.weather.R;

public class AdBackgroundView extends View {
    /**
     * Stays 0 when the one-argument constructor is used, because only the attribute constructor
     * reads a color.
     */
    private int color = 0;

    public AdBackgroundView(Context context) {
        super(context);
    }

    public AdBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdBackgroundView);
        color = ta.getColor(0, getResources().getColor(R.color.ad_background_default));
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Vertices are (0,0), (width,0) and (width,height); for a 100 by 40 view this fills the
        // half above the diagonal from (0,0) to (100,40).
        path.moveTo(0, 0);
        path.lineTo(getMeasuredWidth(), 0);
        path.lineTo(getMeasuredWidth(), getMeasuredHeight());
        path.close();
        canvas.drawPath(path, mPaint);
    }
}
