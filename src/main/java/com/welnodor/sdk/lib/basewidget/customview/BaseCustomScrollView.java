/*
 * Vertical NestedScrollView that leaves horizontal drags to its children, reports scroll states 0,
 * 1 and 2 plus a bottom-reached event to one listener, and can animate an offset change with its
 * own Scroller. On release, touch handling clears touching, records lastScrollY and posts a 5 ms
 * idle check. onScrollChanged reports touch scroll or fling and reposts that check on each fling
 * step, and the handler reports idle once the offset stops changing. computeScroll moves the view
 * along the animation started by startScrollBy.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.widget.NestedScrollView;

/**
 * base class, extends NestedScrollView, when this view scrolled, call {@link com.welnodor.sdk.lib.basewidget.customview.BaseCustomScrollView.ScrollListener}
 */
public class BaseCustomScrollView extends NestedScrollView {
    /**
     * Platform touch slop in pixels; horizontal movement must exceed it before a drag counts as
     * horizontal.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once a move in the current gesture is judged horizontal; after that, intercepts return
     * false until the next down, up or cancel.
     */
    private boolean horizontalIntercepted;

    public static final String TAG = BaseCustomScrollView.class.getSimpleName();

    public ScrollListener scrollListener;

    /**
     * Bound to the looper of the thread that constructs the view. The empty message, sent at
     * release and at each fling step, is the idle check: when the offset has not moved since
     * lastScrollY was recorded, the idle state and a reached bottom are reported.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d("--scroll--", "--------handler----");
            if (scrollListener != null && lastScrollY == getScrollY()) {
                Log.e("--scroll--", "SCROLL_STATE_IDLE");
                scrollListener.onScrollStateChanged(BaseCustomScrollView.this, 0);

                // Bottom test example: with a range of 2000, a height of 800 and an offset of
                // 1200, 1200 + 800 >= 2000 reports the bottom; at offset 1100 it does not.
                if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
                    scrollListener.onBottomReached();
                } else {
                    Log.d(BaseCustomScrollView.TAG, "没有到最下方");
                }
            }
            return true;
        }
    });
    /**
     * True from a down or move until the next up or cancel; onScrollChanged uses it to tell touch
     * scrolling (state 1) from fling (state 2).
     */
    private boolean touching = false;

    public BaseCustomScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        init();
    }

    public BaseCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        init();
    }

    public BaseCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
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
                // Example with a slop of 16: moving 30 px across and 10 px down marks the gesture
                // horizontal, while 30 across and 40 down leaves it to the scroll view.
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
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                // The offset at release is the baseline for the idle check: if no fling moves the
                // view within 5 ms, the handler finds an equal offset and reports idle.
                lastScrollY = getScrollY();
                // Removing pending checks first keeps at most one idle check queued.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 5);
                break;
        }
        Log.d(TAG, "inTouch = " + touching);

        return super.onTouchEvent(ev);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener nothing is reported here, and neither lastScrollY nor the idle check is
        // updated.
        if (scrollListener == null) {
            return;
        }
        Log.d(TAG, "t = " + t + ", oldt = " + oldt);
        if (touching) {
            if (t != oldt) {
                Log.i(TAG, "SCROLL_STATE_TOUCH_SCROLL");
                scrollListener.onScrollStateChanged(this, 1);
            }
        } else {
            if (t != oldt) {
                Log.w(TAG, "SCROLL_STATE_FLING");
                scrollListener.onScrollStateChanged(this, 2);
                lastScrollY = t;
                // This drops the previous idle check, so the check fires only after scrolling
                // pauses for 5 ms.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 5);
            } else {
                scrollListener.onScrollStateChanged(this, 0);
            }
        }

        // The raw offsets go to the listener after any state callback.
        scrollListener.onScrolled(l, t, oldl, oldt);
    }


    /**
     * The offset recorded at the last release or fling step, returned by getLastScrollY.
     */
    public int lastScrollY = 0;

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public int getLastScrollY() {
        return lastScrollY;
    }

    private Scroller scroller;

    /**
     * desX and desY are distances from the current offset, and speed is the Scroller duration in
     * milliseconds; invalidate triggers the computeScroll calls that carry out the move.
     */
    public void startScrollBy(int desX, int desY, int speed) {
        scroller.startScroll(getScrollX(), getScrollY(), desX, desY, speed);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the Scroller's current position and requests another frame until
        // the animation ends; the base computeScroll still runs for the view's own scrolling.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

    public interface ScrollListener {

        /**
         * ScrollView do scrolled
         */
        void onScrolled(int x, int y, int oldx, int oldy);

        /**
         * on Scroll state changed,
         *
         * @param view  ScrollView
         * @param state 0 idle, 1 touch scroll, 2 fling
         */
        void onScrollStateChanged(BaseCustomScrollView view, int state);

        /**
         * when scroll to bottom
         */
        void onBottomReached();


    }
}
