/*
 * Reads the in-use widget count from the widget status manager. It wraps that count in a
 * TagProvider whose tag changes when the count is above zero. The maximum count is fixed at 5.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.widget.status.WidgetStatusManager;

public class WidgetUtils {

    public static int getWidgetCount(Context context) {
        return WidgetStatusManager.getInstance().getUsingWidgetNumber();
    }

    public static TagProvider getWidgetStatusProvider(final Context context) {
        return new TagProvider() {
            @Override
            public String getTag() {
                // The count is read again on every getTag call, so the tag follows changes made
                // after the provider was created.
                if (WidgetUtils.getWidgetCount(context) > 0) {
                    return "mul_widget_using_widget";
                } else {
                    return "mul_widget";
                }
            }
        };
    }

    public static int getMaxWidgetCount(Context context) {
        return 5;
    }
}
