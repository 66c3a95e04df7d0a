/*
 * Adds one pre-draw listener per watched view, and on each draw measures how much of the view is
 * on screen. When the view first reaches enough visibility, it calls onVisible and schedules a
 * check after the listener's delay. Dropping below that level cancels the check. The delayed check
 * tests visibility again before it calls onExposed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a view before each draw, and tells its listener when the view has stayed visible at the
 * listener's percentage for the listener's delay.
 */
public class ExposureHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ExposureHelper(Context context) {
    }

    public void watch(final View view, final ExposureListener listener) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Visibility as seen at the previous draw. Only a change in it starts or cancels the
            // delayed task.
            private boolean visible;
            private boolean exposed;
            private final Runnable exposeTask = new Runnable() {
                @Override
                public void run() {
                    if (!exposed && isVisibleEnough(view, listener)) {
                        // A listener that is not repeatable hears of the first exposure only.
                        exposed = !listener.isRepeatable();
                        listener.onExposed();
                    }
                }
            };

            @Override
            public boolean onPreDraw() {
                // Once exposed is set, the view counts as not visible, so any pending task is
                // cancelled and no new one starts.
                boolean nowVisible = !exposed && isVisibleEnough(view, listener);
                if (nowVisible && !visible) {
                    listener.onVisible(view);
                    handler.postDelayed(exposeTask, listener.getDelayMillis());
                } else if (!nowVisible && visible) {
                    handler.removeCallbacks(exposeTask);
                }
                visible = nowVisible;
                // Returning true lets the draw go ahead.
                return true;
            }
        });
    }

    private static boolean isVisibleEnough(View view, ExposureListener listener) {
        Rect rect = new Rect();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Compares areas without division. For example, a 100x200 view with 100x120 on screen at
        // 50%: 1,200,000 >= 1,000,000, so it counts. The long casts keep large views from
        // overflowing int.
        return (long) rect.width() * rect.height() * 100
                >= (long) view.getWidth() * view.getHeight() * listener.getVisiblePercent();
    }
}
