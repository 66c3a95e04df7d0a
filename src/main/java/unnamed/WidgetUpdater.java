package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

/**
 * Asks this app's placed widgets to redraw (their time and the current weather).
 */
public final class WidgetUpdater {
    private WidgetUpdater() {
    }

    /**
     * Redraws the widgets when at least one is placed.
     */
    public static void updateIfPlaced(Context context) {
        if (WidgetUtils.getWidgetCount(context) > 0) {
            update(context);
        }
    }

    /**
     * Sends each widget provider of this package the widget update broadcast with its widget ids.
     */
    public static void update(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (context.getPackageName().equals(info.provider.getPackageName())) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.setComponent(info.provider);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(info.provider));
                context.sendBroadcast(intent);
            }
        }
    }
}
