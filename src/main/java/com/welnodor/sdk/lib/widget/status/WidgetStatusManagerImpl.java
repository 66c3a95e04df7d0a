/*
 * Implements the widget-status manager on top of SharedPreferences, AppWidgetManager and a
 * background handler thread. onInit opens the preferences and resets the stored theme if its
 * package is no longer installed. It then chooses a widget provider class name and starts the
 * notification thread. Theme changes are written to the preferences. Observer callbacks are posted
 * to the background thread and run while holding the observer list's lock. The widget count is
 * read from AppWidgetManager on every query rather than cached.
 */
package com.welnodor.sdk.lib.widget.status;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Vector;

import unnamed.DateFormatUtil;

@Keep
final class WidgetStatusManagerImpl extends WidgetStatusManager {
    public static final String KEY_WIDGET_THEME = "key_widget_theme";
    private String SP_NAME = "sp_for_sdcard_config";

    private SharedPreferences mSp;
    private Context mApplicationContext;
    private Handler mHandle;
    private HandlerThread mHandleThread = new HandlerThread("widget_status_server_thread");
    public final Vector<WidgetStatusObserver> mList = new Vector<>();
    private MainWidgetController mMainWidgetController;
    private String mMainWidgetPkg;
    private String mProviderName;


    @Override
    public void onInit(MainWidgetController controller) {
        // This field shadows the base class field of the same name. It is filled here from the
        // base context, which init has already set before it calls onInit.
        mApplicationContext = getApplicationContext();
        mSp = mApplicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Runs before the handler exists. Any theme reset done here is stored but sends no
        // observer callback, because setUsingTheme skips posting when mHandle is null.
        initUsingTheme();

        mMainWidgetController = controller;

        // pick the first widget provider class present in this build
        try {
            Class.forName("mobi.infolife.ezweather.widget.common.mulWidget.WidgetProvider");
            mProviderName = "mobi.infolife.ezweather.widget.common.mulWidget.WidgetProvider";
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(mProviderName)) {
            try {
                Class.forName("com.welnodor.sdk.lib.widget.WidgetProvider");
                mProviderName = "com.welnodor.sdk.lib.widget.WidgetProvider";
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(mProviderName)) {
            mProviderName = "mobi.infolife.ezweather.widget.common.mulWidget.WidgetProvider";
        }
        // This thread carries every observer callback. Notifications therefore arrive off the
        // caller's thread, in the order they were posted.
        mHandleThread.start();
        mHandle = new Handler(mHandleThread.getLooper());
        if (mMainWidgetController != null)
            mMainWidgetPkg = controller.getMainWidgetPkg();
    }

    /**
     * Only a stored theme that names another package is checked. If that package is not installed,
     * the stored theme falls back to this app's package.
     */
    private void initUsingTheme() {
        if (!TextUtils.isEmpty(getUsingTheme())
                && !getUsingTheme().equals(mApplicationContext.getPackageName())) {
            if (!DateFormatUtil.isAppInstalled(mApplicationContext, getUsingTheme())) {
                setUsingTheme(mApplicationContext.getPackageName());
            }
        }
    }

    @Override
    public synchronized String getMainWidget() {
        if (mMainWidgetController != null) {
            return mMainWidgetController.getMainWidgetPkg();
        }

        if (TextUtils.isEmpty(mMainWidgetPkg))
            return mApplicationContext.getPackageName();
        return mMainWidgetPkg;
    }

    public synchronized void setMainWidget(String pkgName) {
        if (mMainWidgetController != null)
            mMainWidgetController.setMainWidgetPkg(pkgName);
    }


    @Override
    public void setUsingTheme(final String packageName) {
        // The old value is read before writing, so observers receive both the old and the new
        // theme. Setting the same package again writes but sends no callback.
        final String lastTheme = getUsingTheme();
        mSp.edit().putString(KEY_WIDGET_THEME, packageName).apply();
        if (!TextUtils.equals(lastTheme, packageName) && mHandle != null) {
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mList) {
                        for (WidgetStatusObserver observer : mList) {
                            observer.onThemeChanged(lastTheme, packageName);
                        }
                    }
                }
            });
        }
    }

    @Override
    public String getUsingTheme() {
        // Falls back to this app's package. isUsingTheme is therefore false only when an empty
        // value has been stored.
        return mSp.getString(KEY_WIDGET_THEME, mApplicationContext.getPackageName());
    }

    public boolean isUsingTheme() {
        return !TextUtils.isEmpty(getUsingTheme());
    }

    public boolean isUsingWidget() {
        return getUsingWidgetNumber() > 0;
    }

    @Override
    public int getUsingWidgetNumber() {
        return getUseWidgetIds().length;
    }

    @Override
    public void updateUsingWidgetNumber(final int number) {
        // number is treated as the change just applied, not as the new total. For example, with 3
        // placed widgets and number 1, observers receive (2, 3).
        final int[] useWidgetIds = getUseWidgetIds();
        final int lastSize = useWidgetIds.length - number;
        final int currentSize = useWidgetIds.length;
        if (mHandle != null) {
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mList) {
                        for (WidgetStatusObserver observer : mList) {
                            observer.onWidgetNumberChanged(lastSize, currentSize);
                        }
                    }
                }
            });
        }
    }

    private int[] getUseWidgetIds() {
        int widgetIds[] = new int[0];
        // A RuntimeException from the lookup is logged and counts as zero widgets.
        try {
            widgetIds = AppWidgetManager.getInstance(mApplicationContext)
                    .getAppWidgetIds(new ComponentName(mApplicationContext, mProviderName));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return widgetIds;
    }

    @Override
    public void registerObserver(WidgetStatusObserver observer) {
        // Null observers are ignored, and an observer already in the list is not added twice. Each
        // one is therefore notified once per change.
        if (observer != null) {
            synchronized (mList) {
                if (!mList.contains(observer)) {
                    mList.add(observer);
                }
            }
        }
    }

    @Override
    public void unregisterObserver(WidgetStatusObserver observer) {
        if (observer != null) {
            synchronized (mList) {
                mList.remove(observer);
            }
        }
    }
}
