package com.welnodor.sdk.lib.appuser;

import android.app.Application;
import android.content.Context;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

/**
 * Counts the use of the app (opens, days of use, install day, continuous-use days), the ads shown
 * and clicked with their values, and keeps the install referrer. The one instance is
 * AppUseInfoImpl; it reports changes to mAdCallback and mUseCallback.
 */
public abstract class AppUseInfo {
    protected Context mApplicationContext;
    protected AdCallBack mAdCallback;
    protected UseCallBack mUseCallback;

    public static AppUseInfo getInstance() {
        return ImplUtil.getInstance(AppUseInfo.class);
    }

    public static AppUseInfo getInstance(Context context) {
        return getInstance();
    }

    public void init(Application application) {
        mApplicationContext = application;
        onInit();
    }

    public abstract void onInit();

    public abstract long getInstallTime();

    public abstract long getUpdateTime();

    public abstract int getUpdateVersion();

    public abstract void addOpenCount();

    public abstract int getOpenCount(Context context);

    public abstract long getUseDayCount();

    public abstract void addUseDay();

    public abstract long getHistoryMaxContinuousUseDayCount();

    public abstract long getHistoryMaxContinuousUseDayStartTime();

    public abstract long getNowMaxContinuousUseDayCount();

    public abstract long getNowMaxContinuousUseDayStartTime();

    public abstract long getInstallDayCount();

    public abstract long getAdShowCount();

    public abstract void addAdShowCount(int adShowDollar);

    public abstract double getAdShowLtv();

    public abstract long getAdClickCount();

    public abstract void addAdClickCount(int adClickDollar);

    public abstract double getAdClickLtv();

    public abstract double getAdAllLtv();

    /**
     * callback.onHighLtv fires once, while the install day is at most paramDay, as soon as at
     * least paramShowLtv ads were shown and paramAdClick clicked.
     */
    public abstract void addHighLtvCallback(long paramDay, long paramShowLtv, long paramAdClick, HighLtvListener callback);

    public abstract void registerReferrer(ReferrerListener l);

    public abstract void unregisterReferrer(ReferrerListener l);

    public abstract String getReferrer();

    public abstract void notifyReferrer(String referrer);

    public interface AdCallBack {
        void onAdShowCountChange(Context context, long old, long now);

        void onAdClickCountChange(Context context, long old, long now);

        void onAdShowLtvChange(Context context, int old, int now);

        void onAdClickLtvChange(Context context, int old, int now);

        void onAdAllLtvChange(Context context, int old, int now);
    }

    public interface UseCallBack {
        void onHistoryMaxContinuousUseDayCountChange(Context context, long old, long now);

        void onNowMaxContinuousUseDayCountChange(Context context, long old, long now);

        void onUseDayCountChange(Context context, long old, long now);

        void onInstallDayCountChange(Context context, long old, long now);
    }
}
