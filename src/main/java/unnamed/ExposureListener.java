package unnamed;

import android.view.View;

/**
 * Told by ExposureHelper when a watched view is shown on screen.
 */
public interface ExposureListener {
    /** The view stayed visible at getVisiblePercent() or more for getDelayMillis(). */
    void onExposed();

    /** The view has just become visible at getVisiblePercent() or more. */
    void onVisible(View view);

    int getVisiblePercent();

    int getDelayMillis();

    /** False to stop watching after the first exposure. */
    boolean isRepeatable();
}
