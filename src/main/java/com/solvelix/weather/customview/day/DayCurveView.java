/*
 * Draws one day's column of a daily forecast chart: a high-temperature curve and a low-temperature
 * curve with filled areas beneath them, a dot and a temperature label on each curve, and a weather
 * icon at the top. The curve paths come from outside through getHighPath and getLowPath, because
 * this view never adds segments to them itself. setSizeAndPosition copies sizes from the
 * containing DailyCardView and positions from the day's DailyForecastInfo, and it configures the
 * paints. enableDrawing then turns drawing on, and onDraw draws nothing until it runs, so the two
 * calls must come in that order.
 */
package com.solvelix.weather.customview.day;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solvelix.weather.R;
import com.solvelix.weather.card.DailyCardView;

import unnamed.DailyForecastInfo;

public class DayCurveView extends View {
    private Context context;
    private Typeface typeface;
    /**
     * Curve segments supplied from outside through the getters; onDraw strokes them and also
     * copies them into the fill paths.
     */
    private Path highPath, lowPath;

    private Paint lowTempTextPaint;
    private Paint highTempTextPaint;
    private Paint highDotInPaint, highDotPaint;
    private Paint lowDotInPaint, lowDotPaint;
    private Paint highLinePaint;
    private Paint lowLinePaint;
    private Paint highFillPaint;
    private Paint lowFillPaint;
    private Paint iconPaint;
    /**
     * Scratch paths rebuilt on every draw from the curve paths, so building the fills never alters
     * the curves themselves.
     */
    private Path lowFillPath;
    private Path highFillPath;

    private int itemWidth;
    private int curveHeight;
    private int lineStrokeWidth;
    private int dotOutRadius;
    private int dotInRadius;
    private int lowDotY;
    private int highDotY;
    private int dotCenterX;
    private int highTempTextY;
    private int lowTempTextY;
    private String highTempText;
    private String lowTempText;
    private Bitmap icon;
    private Rect iconRect;
    private int iconSize;

    /**
     * Set only by enableDrawing. While it is false, onDraw skips all drawing, which keeps it from
     * using the texts, icon and rectangle that stay unset until setSizeAndPosition runs.
     */
    private boolean ready;

    public  DayCurveView(Context context) {
        super(context);
        init(context);
    }

    public  DayCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public  DayCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the live path, not a copy, so segments added through it show at the next draw.
     */
    public Path getHighPath() {
        return highPath;
    }

    public Path getLowPath() {
        return lowPath;
    }

    private void init(Context context) {
        this.context = context;
        initPaints();
        initPaths();
    }

    private void initPaths() {
        highPath = new Path();
        lowPath = new Path();
        highFillPath = new Path();
        lowFillPath = new Path();
    }

    private void initPaints() {
        highTempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highTempTextPaint.setTypeface(typeface);
        lowTempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowTempTextPaint.setTypeface(typeface);
        highDotInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowDotInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highLinePaint.setColor(Color.parseColor("#f5c352"));
        highLinePaint.setStyle(Paint.Style.STROKE);
        lowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowLinePaint.setColor(Color.parseColor("#8cd4fb"));
        lowLinePaint.setStyle(Paint.Style.STROKE);
        highFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ready) {
            // Reset first because addPath appends; without the reset, each redraw would stack
            // another copy of the curve.
            highFillPath.reset();
            lowFillPath.reset();
            highFillPath.addPath(highPath);
            lowFillPath.addPath(lowPath);
            // Closes the area from the curve's end down to a bottom edge lineStrokeWidth below
            // curveHeight and back to x 0, so the fill reaches under the stroke; for example,
            // itemWidth 120, curveHeight 200 and stroke 4 give the corners (120, 204) and (0,
            // 204).
            highFillPath.lineTo(itemWidth, curveHeight + lineStrokeWidth);
            highFillPath.lineTo(0, curveHeight + lineStrokeWidth);
            highFillPath.close();
            // Both fills are drawn before the strokes, so the lines, dots and labels stay on top
            // of the filled areas.
            canvas.drawPath(highFillPath, highFillPaint);
            lowFillPath.lineTo(itemWidth, curveHeight + lineStrokeWidth);
            lowFillPath.lineTo(0, curveHeight + lineStrokeWidth);
            lowFillPath.close();
            canvas.drawPath(lowFillPath, lowFillPaint);
            canvas.drawPath(highPath, highLinePaint);
            canvas.drawPath(lowPath, lowLinePaint);
            // Both dots are drawn with dotInRadius only, each in its curve's colour.
            canvas.drawCircle(dotCenterX, highDotY, dotInRadius, highDotPaint);
            canvas.drawCircle(dotCenterX, lowDotY, dotInRadius, lowDotPaint);
            // The label is centred in the column: with itemWidth 120 and a text 30 pixels wide, it
            // starts at x 45.
            canvas.drawText(highTempText,
                    (itemWidth - highTempTextPaint.measureText(highTempText)) / 2,
                    highTempTextY,
                    highTempTextPaint);
            canvas.drawText(lowTempText,
                    (itemWidth - lowTempTextPaint.measureText(lowTempText)) / 2,
                    lowTempTextY,
                    lowTempTextPaint);
            // A null source rectangle scales the whole bitmap into iconRect.
            canvas.drawBitmap(icon, null, iconRect, iconPaint);
        }
    }

    /**
     * Call after setSizeAndPosition; invalidate schedules the first real draw.
     */
    public void enableDrawing() {
        ready = true;
        invalidate();
    }

    /**
     * Must run before enableDrawing. The two dot Y values are taken straight from dailyInfo as
     * pixel coordinates, and both label baselines derive from them.
     */
    public void setSizeAndPosition(DailyCardView containerView, DailyForecastInfo dailyInfo) {
        itemWidth = containerView.getCurveViewItemWidth();
        curveHeight = containerView.getCurveViewHeight();
        lineStrokeWidth = containerView.getLineStrokeWidth();
        dotOutRadius = containerView.getDotOutRadius();
        dotInRadius = containerView.getDotInRadius();
        dotCenterX = containerView.getCurveViewItemWidth() / 2;
        highDotY = dailyInfo.getLowTemp();
        // The high label's baseline sits the padding above its dot: a dot at 80 with padding 10
        // gives 70.
        highTempTextY = highDotY - containerView.getHighTempBottomPadding();
        lowDotY = dailyInfo.getHumidity();
        // The low label's baseline sits below its dot by the padding plus the text height: dot
        // 200, padding 8 and height 18 give 226.
        lowTempTextY = lowDotY + containerView.getLowTempTopPadding() + containerView.getLowTempHeight();
        highTempText = dailyInfo.getHighTempText();
        lowTempText = dailyInfo.getTempValueText();
        iconSize = containerView.getIconSize();
        
        // The text size is four thirds of the height the container reports, so a height of 18
        // gives 24.
        highTempTextPaint.setTextSize(containerView.getHighTempHeight() * 1.3333334f);
        lowTempTextPaint.setTextSize(containerView.getLowTempHeight() * 1.3333334f);
        highLinePaint.setStrokeWidth(containerView.getLineStrokeWidth());
        lowLinePaint.setStrokeWidth(containerView.getLineStrokeWidth());
        icon = dailyInfo.getIcon();
        // Centres the icon square at the top: itemWidth 120 and iconSize 48 give left 36, right
        // 84, top 0 and bottom 48.
        iconRect = new Rect((itemWidth - iconSize) / 2,
                0,
                (itemWidth - iconSize) / 2 + iconSize,
                iconSize);
        
        highDotPaint.setColor(Color.parseColor("#f5c352"));
        lowDotPaint.setColor(Color.parseColor("#8cd4fb"));
        highTempTextPaint.setColor(Color.parseColor("#f5c352"));
        lowTempTextPaint.setColor(Color.parseColor("#8cd4fb"));
        
        // Create gradient shaders
        highFillPaint.setShader(new LinearGradient(0f, 0f, 0f, curveHeight,
                new int[]{getResources().getColor(R.color.color_night_bg), getResources().getColor(R.color.color_night_bg)},
                null,
                Shader.TileMode.CLAMP));
        // As with the high fill, the gradient runs vertically from y 0 to curveHeight, and CLAMP
        // extends the end colours outside that span.
        lowFillPaint.setShader(new LinearGradient(0f, 0f, 0f, curveHeight,
                new int[]{getResources().getColor(R.color.color_night_bg), getResources().getColor(R.color.color_night_bg)},
                null,
                Shader.TileMode.CLAMP));
    }
}
