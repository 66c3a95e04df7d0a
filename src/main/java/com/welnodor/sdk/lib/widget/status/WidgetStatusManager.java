/*
 * Process-wide entry point for widget state: the current theme package, the count of placed
 * widgets, the main widget package, and observers of theme or count changes. One implementation
 * instance is created when the class loads and returned by getInstance. init must be called before
 * the abstract methods are used. Only the first init with a non-null context stores the
 * application context and runs onInit. Later calls do nothing, even if they pass a different
 * controller.
 */
package com.welnodor.sdk.lib.widget.status;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

@Keep
public abstract class WidgetStatusManager {

    public static WidgetStatusManager getInstance() {
        return sInstance;
    }

    @SuppressLint("StaticFieldLeak")
    private static WidgetStatusManager sInstance = new WidgetStatusManagerImpl();

    private Context mApplicationContext;

    public void init(Context context) {
        init(context, null);
    }

    /**
     * A plain context is reduced to its application context. An Application instance is kept as
     * given. A null context leaves the manager uninitialized, and a later call can still complete
     * the setup.
     */
    public void init(Context context, MainWidgetController controller) {
        if (mApplicationContext == null && context != null) {
            if (context instanceof Application) {
                mApplicationContext = context;
            } else {
                mApplicationContext = context.getApplicationContext();
            }
            onInit(controller);
        }
    }

    public final Context getApplicationContext() {
        return mApplicationContext;
    }

    public abstract void onInit(MainWidgetController controller);

    public abstract String getUsingTheme();

    public abstract void setUsingTheme(String packageName);

    public abstract int getUsingWidgetNumber();

    public abstract void updateUsingWidgetNumber(int number);

    public abstract void registerObserver(WidgetStatusObserver observer);

    public abstract void unregisterObserver(WidgetStatusObserver observer);

    public abstract String getMainWidget();

    public interface WidgetStatusObserver {
        void onThemeChanged(String lastTheme, String currentTheme);

        void onWidgetNumberChanged(int lastNumber, int currentNumber);
    }

    /**
     * Lets the host app own the main-widget package. When set, it takes precedence over the
     * manager's own record.
     */
    public interface MainWidgetController {
        void setMainWidgetPkg(String mainWidgetPkg);
        String getMainWidgetPkg();
    }
}
