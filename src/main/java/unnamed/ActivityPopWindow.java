/*
 * Implements PopWindow by handing each intent to TransparentActivity.start with the context given
 * at construction, so the pop-up appears as an activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.welnodor.sdk.lib.floatwindow.api.PopWindow;
import com.welnodor.sdk.lib.floatwindow.impl.TransparentActivity;

/**
 * Shows the content in TransparentActivity.
 */
public class ActivityPopWindow implements PopWindow {

    /**
     * Every show call starts the activity from this context.
     */
    private final Context context;

    public ActivityPopWindow(Context context) {
        this.context = context;
    }

    @Override
    public void show(Intent intent) {
        TransparentActivity.start(context, intent);
    }
}
