package unnamed;

import android.content.Context;

/**
 * Without the overlay permission an activity is the only window the app may open, so the default
 * window is the activity window.
 */
public class DefaultPopWindow extends ActivityPopWindow {

    public DefaultPopWindow(Context context) {
        super(context);
    }
}
