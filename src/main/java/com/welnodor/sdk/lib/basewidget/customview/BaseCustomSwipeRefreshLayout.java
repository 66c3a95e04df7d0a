/*
 * SwipeRefreshLayout that stops intercepting once a drag turns horizontal, so horizontal children
 * keep the gesture, and that takes events for itself while it is not attached to a window.
 * Attachment is tracked through the attach and detach callbacks.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * base class, extends SwipeRefreshLayout
 */
public class BaseCustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Holds for the rest of a gesture once a move exceeds the touch slop horizontally and is
     * larger than the vertical movement; cleared on down, up and cancel.
     */
    private boolean horizontalIntercepted;
    /**
     * False until onAttachedToWindow runs and false again after onDetachedFromWindow.
     */
    private boolean attached;

    public BaseCustomSwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaseCustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取down时候的坐标
                downY = ev.getY();
                downX = ev.getX();
                //将标志位设为false
                horizontalIntercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalIntercepted) {
                    return false;
                }
                float moveY = ev.getY();
                float moveX = ev.getX();
                float absMoveX = Math.abs(moveX - downX);
                float absMoveY = Math.abs(moveY - downY);
                // Example with a slop of 16: 25 px across and 5 px down is horizontal, while 10 px
                // across is never horizontal, whatever the vertical movement.
                if (absMoveX > touchSlop && absMoveX > absMoveY) {
                    horizontalIntercepted = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                horizontalIntercepted = false;
                break;
        }
        //如果是Y轴位移大于X轴，事件交给ScrollView处理。
        if (!this.attached) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

}
