package unnamed;

import android.content.Context;

/**
 * What the SDK's widgets, reminders and pushes ask of the Application: widget changes, and the
 * screens to open.
 */
public interface ApplicationCallback {
    void onWidgetAdded(Context context, String pkgName);

    void onWidgetDeleted(Context context, String pkgName);

    void onWidgetEnabled(Context context, String pkgName, boolean first);

    void onWidgetUpdated(Context context, int widgetId, String pkgName, String theme);

    void onWidgetRemoved(Context context, String pkgName);

    void openNewsPush(Context context, int id, String url, String title);

    void openWeatherWarning(Context context, String cityId, boolean isNotification);

    void openAqi(Context context, String cityId);

    void openHourlyDetail(Context context, String cityId);

    void openDailyDetail(Context context, String cityId);
}
