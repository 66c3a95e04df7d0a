/*
 * Polls the added views on the main thread: one runnable checks every view, then posts itself
 * again while any view remains. Each view's listener supplies the required percentage and time. A
 * start time per view in mVisibleSince measures how long it has stayed visible. addView starts
 * polling, and removeView stops it once the map is empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Records an impression of each added view once it has been on screen, by at least its listener's
 * percentage, for at least its listener's time. Views are checked every quarter second while any
 * is tracked.
 */
public class ImpressionTracker {
    private static final int CHECK_INTERVAL_MILLIS = 250;

    private final Handler mHandler;
    private final Map<View, ImpressionListener> mListeners = new HashMap<>();
    /**
     * Uptime at which a view was first seen visible enough. The entry is removed as soon as the
     * view drops below that level, so its time starts over.
     */
    private final Map<View, Long> mVisibleSince = new HashMap<>();
    private final Rect mRect = new Rect();
    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };

    public ImpressionTracker(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public void addView(View view, ImpressionListener listener) {
        // Polling is posted only when the map was empty, so adding a second view does not start a
        // second loop.
        if (mListeners.isEmpty()) {
            mHandler.postDelayed(mCheck, CHECK_INTERVAL_MILLIS);
        }
        mListeners.put(view, listener);
    }

    public void removeView(View view) {
        mListeners.remove(view);
        mVisibleSince.remove(view);
        if (mListeners.isEmpty()) {
            mHandler.removeCallbacks(mCheck);
        }
    }

    private void check() {
        long now = SystemClock.uptimeMillis();
        // Iterates over a copy because removeView changes the map inside the loop.
        for (View view : new ArrayList<>(mListeners.keySet())) {
            ImpressionListener listener = mListeners.get(view);
            // A view is dropped on the pass after its impression is recorded.
            if (listener.isImpressionRecorded()) {
                removeView(view);
            } else if (!isVisible(view, listener.getImpressionMinPercentageViewed())) {
                mVisibleSince.remove(view);
            } else if (!mVisibleSince.containsKey(view)) {
                mVisibleSince.put(view, now);
            } else if (now - mVisibleSince.get(view) >= listener.getImpressionMinTimeViewed()) {
                listener.recordImpression(view);
                listener.setImpressionRecorded();
            }
        }
        if (!mListeners.isEmpty()) {
            mHandler.postDelayed(mCheck, CHECK_INTERVAL_MILLIS);
        }
    }

    private boolean isVisible(View view, int minPercentageViewed) {
        if (!view.isShown() || !view.getGlobalVisibleRect(mRect)) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        // A zero-sized view never counts as visible.
        return area > 0 && (long) mRect.width() * mRect.height() * 100 >= minPercentageViewed * area;
    }
}
