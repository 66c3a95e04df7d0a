/*
 * Draws an hourly forecast strip. For each hour it draws a dot at that hour's temperature height,
 * joined by a line to the next hour, with the temperature above the dot and a time label below. It
 * also draws a dashed vertical marker where the icon code changes and one baseline across all
 * items. setData copies the items and sizing from a NewHourlyDetailCardView and sizes the view to
 * one itemWidth per hour; onDraw then calls drawItem for each index, laying items out right to
 * left on large screens. The paints are shared by all items and recoloured for each one, so each
 * colour branch in drawItem sets every paint it touches.
 */
package com.solvelix.weather.customview.hour;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.solvelix.weather.R;
import com.solvelix.weather.card.NewHourlyDetailCardView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatUtil;
import unnamed.HourlyForecastInfo;
import unnamed.WeatherResourceUtils;

public class NewHourlyLineView extends View {
    private NewHourlyDetailCardView cardView;
    private Context context;
    private Typeface typeface;
    /**
     * A private copy refilled by setData, so later changes to the caller's list don't reach the
     * view until setData runs again.
     */
    private List<HourlyForecastInfo> hourlyItems = new ArrayList<>();
    private int itemWidth;
    private int contentHeight;
    private Paint tempTextPaint, tempLinePaint, dotOutPaint, dotInPaint, verticalLinePaint, bottomLinePaint, timeTextPaint;
    private Path verticalPath;

    public NewHourlyLineView(Context context) {
        super(context);
        init(context);
    }

    public NewHourlyLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewHourlyLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initPaints();
        initPath();
    }

    private void initPath() {
        this.verticalPath = new Path();
    }

    private void initPaints() {
        this.tempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tempTextPaint.setTypeface(this.typeface);
        this.tempLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tempLinePaint.setColor(getResources().getColor(R.color.color_20ffffff));
        this.tempLinePaint.setStyle(Paint.Style.STROKE);
        this.dotInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.verticalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.verticalLinePaint.setColor(getResources().getColor(R.color.color_13ffffff));
        this.verticalLinePaint.setStyle(Paint.Style.STROKE);
        // The dash pattern draws 3 dp, leaves a 2 dp gap and repeats, starting at phase zero.
        this.verticalLinePaint.setPathEffect(new DashPathEffect(new float[]{DateFormatUtil.dpToPx(this.context, 3.0F), DateFormatUtil.dpToPx(this.context, 2.0F), DateFormatUtil.dpToPx(this.context, 3.0F), DateFormatUtil.dpToPx(this.context, 2.0F)}, 0.0F));
        this.bottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bottomLinePaint.setColor(getResources().getColor(R.color.color_10ffffff));
        this.bottomLinePaint.setStyle(Paint.Style.STROKE);
        this.timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.timeTextPaint.setColor(getResources().getColor(R.color.color_99ffffff));
        this.timeTextPaint.setTypeface(this.typeface);
    }

    /**
     * Must run before the view can draw content. Until then the list is empty and onDraw draws
     * nothing, which keeps the still-null cardView from being read.
     */
    public void setData(NewHourlyDetailCardView cardView, List<HourlyForecastInfo> items) {
        this.hourlyItems.clear();
        this.hourlyItems.addAll(items);
        this.cardView = cardView;
        this.itemWidth = this.cardView.getOverviewItemWidth();
        this.contentHeight = this.cardView.getContentHeight();
        this.tempTextPaint.setTextSize(this.cardView.getOverTempHeight() * 1.3333334F);
        this.tempLinePaint.setStrokeWidth(this.cardView.getTempLineStrokeWidth());
        this.dotInPaint.setColor(getResources().getColor(R.color.color_d0827f));
        this.dotOutPaint.setColor(getResources().getColor(R.color.color_2ffafaf2));
        this.verticalLinePaint.setStrokeWidth(this.cardView.getVerticalLineStrokeWidth());
        this.bottomLinePaint.setStrokeWidth(this.cardView.getBottomLineStrokeWidth());
        this.timeTextPaint.setTextSize(this.cardView.getTimeHeight() * 1.3333334F);
        // The width is one itemWidth per hour, so 24 items of 60 pixels give 1440. The params are
        // FrameLayout ones, meant for a FrameLayout parent.
        setLayoutParams(new FrameLayout.LayoutParams(this.hourlyItems.size() * this.itemWidth, this.contentHeight));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.hourlyItems.isEmpty()) {
            // On large screens the order is reversed, so the first hour is the rightmost.
            boolean reversed = WeatherResourceUtils.isLargeScreen(this.context);
            for (int i = 0; i < this.hourlyItems.size(); i++)
                drawItem(canvas, this.hourlyItems, i, reversed);
        }
    }

    private void drawItem(Canvas canvas, List<HourlyForecastInfo> items, int index, boolean reversed) {
        String timeLabel;
        float lineEndX;
        float dotCenterX;
        float timeLabelOffset;
        float tempTextOffset;

        HourlyForecastInfo info = items.get(index);
        boolean isCurrentHour = info.isCurrentHour();

        // The vertical marker is built and drawn only for the first item, the last item, and
        // items whose icon code differs from the previous one. Other items draw none, so no
        // translucent marker is drawn twice.
        if (index == 0 || info.getIconCode() != items.get(index - 1).getIconCode() || index == -1 + items.size()) {
            // The path is shared by all items, so it is reset each time. The condition above tests
            // index 0 first, so the previous item is read only when it exists.
            this.verticalPath.reset();
            if (reversed) {
                this.verticalPath.moveTo(this.itemWidth * (items.size() - index - 0.5F), info.getTempY());
                // The marker runs from the dot down to the top of the time label area, which is
                // getHeight minus overPaddingBottom, timeHeight and timeTopPadding.
                this.verticalPath.lineTo(this.itemWidth * (items.size() - index - 0.5F), -this.cardView.getOverPaddingBottom() - this.cardView.getTimeHeight() - this.cardView.getTimeTopPadding() + getHeight());
            } else {
                this.verticalPath.moveTo((0.5F + index) * this.itemWidth, info.getTempY());
                this.verticalPath.lineTo((0.5F + index) * this.itemWidth, -this.cardView.getOverPaddingBottom() - this.cardView.getTimeHeight() - this.cardView.getTimeTopPadding() + getHeight());
            }
            canvas.drawPath(this.verticalPath, this.verticalLinePaint);
        }

        // In reversed layout items are placed from right to left
        if (reversed) {
            // Reversed positions count from the right edge: with 24 items of width 60, item 0 is
            // centred at 1410 and its line ends at 1350, the centre of item 1.
            dotCenterX = this.itemWidth * (items.size() - index - 0.5F);
            lineEndX = this.itemWidth * (items.size() - index - 1.5F);
            tempTextOffset = (this.itemWidth - this.tempTextPaint.measureText(info.getTemperature())) / 2.0F + this.itemWidth * (-1 + (items.size() - index));
            // The time label's box starts at the item's left edge, which is n - index - 1 item
            // widths from the view's left.
            timeLabelOffset = this.itemWidth * (-1 + (items.size() - index));
        } else {
            // Left to right with width 60, item 0 is centred at 30 and its line ends at 90, the
            // centre of item 1.
            lineEndX = (1.5F + index) * this.itemWidth;
            tempTextOffset = (this.itemWidth - this.tempTextPaint.measureText(info.getTemperature())) / 2.0F + this.itemWidth * index;
            timeLabelOffset = this.itemWidth * index;
            dotCenterX = this.itemWidth * (index + 0.5F);
        }

        // The current hour takes precedence over night, and night and daytime hours get different
        // text and outer dot colours.
        if (isCurrentHour) {
            this.tempTextPaint.setColor(getResources().getColor(R.color.color_f5c352));
            this.dotOutPaint.setColor(getResources().getColor(R.color.color_f5c352));
            this.dotInPaint.setColor(getResources().getColor(R.color.color_d0827f));
        } else if (info.isNight()) {
            this.tempTextPaint.setColor(getResources().getColor(R.color.color_7752c2));
            this.dotOutPaint.setColor(getResources().getColor(R.color.color_7752c2));
            this.dotInPaint.setColor(getResources().getColor(R.color.color_d0827f));
        } else {
            this.tempTextPaint.setColor(getResources().getColor(R.color.color_ffd159));
            this.dotOutPaint.setColor(getResources().getColor(R.color.color_2ffafaf2));
            this.dotInPaint.setColor(getResources().getColor(R.color.color_d0827f));
        }

        // The last item has no next hour, so it draws no connecting line; this also keeps index +
        // 1 in range.
        if (index != -1 + items.size())
            canvas.drawLine(dotCenterX, info.getTempY(), lineEndX, items.get(index + 1).getTempY(), this.tempLinePaint);

        if (isCurrentHour) {
            // Instead of the card's radii, the current hour gets fixed 4.5 dp and 3 dp circles,
            // and the smaller one is drawn second so it shows over the larger one.
            canvas.drawCircle(dotCenterX, info.getTempY(), toPx(this.context, 4.5F), this.dotInPaint);
            canvas.drawCircle(dotCenterX, info.getTempY(), toPx(this.context, 3.0F), this.dotOutPaint);
        } else {
            // The outer-radius circle is drawn first and the inner-radius circle over it.
            canvas.drawCircle(dotCenterX, info.getTempY(), this.cardView.getDotOutRadius(), this.dotOutPaint);
            canvas.drawCircle(dotCenterX, info.getTempY(), this.cardView.getDotInRadius(), this.dotInPaint);
        }

        // The temperature baseline sits overTempPaddingBottom above the dot, and tempTextOffset
        // centres the text in its item.
        canvas.drawText(info.getTemperature(), tempTextOffset, info.getTempY() - this.cardView.getOverTempPaddingBottom(), this.tempTextPaint);
        // The baseline's stroke is centred on lineY, so moving it up by half the stroke width puts
        // its lower edge at the top of the time label area. The line runs between the first and
        // last item centres as long as getWidth equals the width set in setData.
        float lineY = getHeight() - this.cardView.getOverPaddingBottom() - this.cardView.getTimeHeight() - this.cardView.getTimeTopPadding() - this.cardView.getBottomLineStrokeWidth() / 2.0F;
        // The line spans all items, so it is drawn once, with the first.
        if (index == 0)
            canvas.drawLine(0.5F * this.itemWidth, lineY, getWidth() - 0.5F * this.itemWidth, lineY, this.bottomLinePaint);
        // The current hour shows the localized "now" string in upper case instead of its time
        // text.
        if (isCurrentHour)
            timeLabel = getResources().getString(R.string.now).toUpperCase();
        else
            timeLabel = info.getTimeText();
        // The label is centred in its item, measured as drawn. Its baseline sits overPaddingBottom
        // above the view's bottom.
        canvas.drawText(timeLabel, timeLabelOffset + (this.itemWidth - this.timeTextPaint.measureText(timeLabel)) / 2.0F, getHeight() - this.cardView.getOverPaddingBottom(), this.timeTextPaint);
    }

    /**
     * Converts dp to whole pixels through DateFormatUtil.dpToPx.
     */
    public static int toPx(Context context, float value) {
        return DateFormatUtil.dpToPx(context, value);
    }
}
