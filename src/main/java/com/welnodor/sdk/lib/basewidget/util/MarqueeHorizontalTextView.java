/*
 * Single-line text view that draws its own text and, when that text is wider than the view,
 * scrolls it left in a loop. setText and setTextColor update the cached string, width and paint,
 * then call refresh, which re-arms scrolling. onDraw pauses at offset zero for scrollDelay, then
 * startScroll sets the offset to 1 and each frame advances it by scrollStep, redrawing until it
 * wraps.
 */
package com.welnodor.sdk.lib.basewidget.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/*** 自定义文本跑马类
 */
public class MarqueeHorizontalTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Field initializers run after the superclass constructor, which may already have called
     * setText, so these reset to defaults and init reads the text again.
     */
    private float textWidth = 0;
    private float scrollOffset = 0;//滚动偏移
    public boolean shouldScroll = false;//判断是否滚动
    private Paint textPaint = null;//画笔
    private String text = "";
    private long scrollDelay = 1000;//延时发动
    private int scrollStep = 2;//移动的步伐
    private int textBaselineY;

    public MarqueeHorizontalTextView(Context context) {
        super(context);
        init(context);
    }

    public MarqueeHorizontalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarqueeHorizontalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Caps the width at half the screen, so longer text ends up wider than the view and
        // scrolls.
        setMaxWidth(context.getResources().getDisplayMetrics().widthPixels / 2);
        textPaint = getPaint();
        textPaint.setColor(getTextColors().getColorForState(getDrawableState(), 0));
        text = getText().toString();

        if (TextUtils.isEmpty(text)) {
            return;
        }

        textWidth = textPaint.measureText(text);
        shouldScroll = true;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textPaint.setColor(color);
        refresh();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // A null text clears the label, as on any text view.
        this.text = text == null ? "" : text.toString();
        textWidth = getPaint().measureText(this.text);
        scrollOffset = 0;
        refresh();
    }

    /**
     * 滚动
     */
    public void refresh() {
        shouldScroll = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();//获取画笔属性
        // Centres text vertically, with top negative: height 40, top -30 and bottom 8 give a
        // baseline of (40 - 8 + 30) / 2 = 31.
        textBaselineY = (getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        if (textWidth <= getWidth()) {
            canvas.drawText(text, 0, textBaselineY, textPaint);
        } else {
            canvas.drawText(text, -scrollOffset, textBaselineY, textPaint);

            if (!shouldScroll) {
                return;
            }

            if (scrollOffset == 0) {
                postDelayed(this::startScroll, scrollDelay);
                shouldScroll = false;
                return;
            }

            scrollOffset = scrollOffset + scrollStep;
            if (scrollOffset > textWidth) {
                // Restarts from the right edge; offsets then climb by 2, so the loop pauses at
                // zero again only when the width is even, e.g. -300, -298, ..., 0.
                scrollOffset = -getWidth();
            }
            invalidate();
        }
    }

    /**
     * 开始滚动
     */
    private void startScroll() {
        scrollOffset = 1;
        shouldScroll = true;
        invalidate();
    }

}
