/*
 * Horizontal scroll view that forwards each scroll offset change, with the new and old positions,
 * to one optional listener.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * base class, extends HorizontalScrollView, when this view scrolled, call {@link OnScrollListener#onScrolled(BaseCustomHorizontalScrollView, int, int, int, int)}
 */
public class BaseCustomHorizontalScrollView extends HorizontalScrollView {


    private OnScrollListener scrollListener = null;

    public BaseCustomHorizontalScrollView(Context context) {
        super(context);
    }

    public BaseCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base update runs first, so the listener sees the view already at its new offset.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrolled(BaseCustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

}
