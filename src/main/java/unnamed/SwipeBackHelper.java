/*
 * The host activity must call onCreate before onPostCreate, and onPostCreate only after its
 * content view is set, because onPostCreate moves the decor's first child into the layout that
 * onCreate made. That layout takes the gesture only when it starts within 20dp of the left edge
 * and moves mostly rightward past the touch slop. From then on it shifts the wrapped content by
 * the drag distance, and on release it either finishes the activity or snaps the content back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's window content in a layout that follows a drag starting at the left edge and
 * finishes the activity when the drag is let go past a third of the width.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * Moves the decor view's content into the swipe layout, once the content view is set.
     */
    public void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child holds the whole window content, and the swipe layout takes its
        // place in the decor.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        swipeBackLayout.addView(content);
        decor.addView(swipeBackLayout);
    }

    public View findViewById(int id) {
        return swipeBackLayout.findViewById(id);
    }

    private class SwipeBackLayout extends FrameLayout {
        private final int edgeSize;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean fromEdge;
        private boolean dragging;

        SwipeBackLayout(Context context) {
            super(context);
            // The edge zone is 20dp; at density 3 that is 60px.
            edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // The edge is judged only on the down event, so a drag that starts elsewhere
                    // never turns into a swipe.
                    fromEdge = downX < edgeSize;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    // With a slop of 24px, a move of dx 30 and dy 10 starts a drag; dx 30 and dy
                    // 40 does not, which leaves vertical scrolls to the children.
                    if (fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            // Returning true takes the rest of the gesture away from the children, which then get
            // ACTION_CANCEL.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Reached only when no child took the down event.
                    onInterceptTouchEvent(ev);
                    return fromEdge;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        onInterceptTouchEvent(ev);
                    }
                    if (dragging) {
                        // Clamped at 0, so the content never moves left of its place.
                        getChildAt(0).setTranslationX(Math.max(0, ev.getX() - downX));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On a 1080px width, releasing at dx 400 (more than 360) finishes the
                    // activity, while dx 300 snaps back; a cancel always snaps back.
                    if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() - downX > getWidth() / 3f) {
                        activity.finish();
                    } else {
                        getChildAt(0).setTranslationX(0);
                    }
                    // Both flags are reset here so the next gesture starts fresh.
                    dragging = false;
                    fromEdge = false;
                    return true;
                default:
                    return true;
            }
        }
    }
}
