/*
 * Keeps app-usage and ad statistics by handing every counter and timestamp to an AppUseInfoDB
 * built in onInit. It also forwards that store's change callbacks to the listeners held by
 * AppUseInfo. onInit must run first, because it creates both the store and the main-looper handler
 * that the other methods use. Two self-rescheduling timers run on that handler: one reports
 * increases in the install-day count, and the other sends a daily "universal_alive" statistics
 * batch. A time-change broadcast reruns both timers, and ad-count and install-day changes also
 * re-check registered high-LTV goals.
 */
package com.welnodor.sdk.lib.appuser;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Passes itself to AppUseInfoDB as both the ad callback and the use callback, so every store
 * change arrives in the on...Change methods at the bottom before reaching outside listeners.
 */
@Keep class AppUseInfoImpl extends AppUseInfo implements AppUseInfo.AdCallBack, AppUseInfo.UseCallBack {

    private static final String TAG = "AppUseInfoLog";
    private AppUseInfoDB mAppUseInfoDB;

    // 更新到第X天
    private final int MSG_UPDATE_DAY = 1001;
    /**
     * Handler message codes, one per timer; each scheduler removes its own code before posting, so
     * at most one of each is pending.
     */
    private final int MSG_UPDATE_SESSION_EVENT = 1002;

    /**
     * Bound to the main looper in onInit, so both timers run their synchronized schedulers on the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandle;

    private final long ONE_DAY_TIME = TimeUnit.DAYS.toMillis(1);

    /**
     * Session name passed with every sendAllEvent call made by startSendNewDayEvent.
     */
    private final String SELF_SESSION = "universal_alive";

    /**
     * Starts true and is cleared for good the first time the three-argument sendAllEvent throws
     * NoSuchMethodError, so later sends go straight to the two-argument form.
     */
    private boolean mUseNewStatisticalApi = true;

    @SuppressLint("MissingPermission")
    @Override
    public void onInit() {
        mAppUseInfoDB = new AppUseInfoDB(mApplicationContext, this, this);
        mAppUseInfoDB.initInstallTime(mApplicationContext);
        // Seeds the last reported install day with the current value, so the first check below
        // fires no callback for days that passed while the app was not running.
        mAppUseInfoDB.setLastInstallDay(mApplicationContext, mAppUseInfoDB.getInstallDay(mApplicationContext));
        mHandle = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(TAG, "handleMessage");
                if (msg.what == MSG_UPDATE_DAY) {
                    notifyInstallDayCountChange();
                } else if (msg.what == MSG_UPDATE_SESSION_EVENT) {
                    startSendNewDayEvent();
                }
            }
        };

        // Each scheduler acts on the current state once and posts its own next wake-up.
        notifyInstallDayCountChange();
        startSendNewDayEvent();

        // 广播，时间变更
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyInstallDayCountChange();
                startSendNewDayEvent();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // A clock change makes both pending delays wrong, so rerunning the schedulers replaces
        // them with delays computed from the new time. The receiver is registered on the
        // application context and never unregistered.
        mApplicationContext.registerReceiver(receiver, intentFilter);
    }

    // 1小时的毫秒数
    private long HOUR = 3600000;
    // 8小时的毫秒数
    private long SEND_TIME = 8 * HOUR;
    // 是否打印日志
    private boolean logInfo = false;

    /**
     * If getNextWaitTime says the event is due, it sends, stores now as the last send time and
     * recurses. With oldTime equal to now, the nested call always gets a delay in (0, one day] and
     * schedules instead of sending again.
     */
    public synchronized void startSendNewDayEvent() {
        // now是当前手机时间
        long now = System.currentTimeMillis();
        // 最后一次发送时间
        long oldTime = mAppUseInfoDB.getLastSendActiveTime(mApplicationContext);
        long nextTime = getNextWaitTime(now, oldTime, SEND_TIME);
        if (nextTime < 0) {
            // 立即发送
            if (mUseNewStatisticalApi) {
                // The three-argument overload may be absent from the StatisticalManager present at
                // runtime; catching NoSuchMethodError makes the call fall back instead of
                // crashing.
                try {
                    StatisticalManager.getInstance().sendAllEvent(mApplicationContext, false, SELF_SESSION);
                } catch (NoSuchMethodError error) {
                    // 不存在 用旧的
                    mUseNewStatisticalApi = false;
                    StatisticalManager.getInstance().sendAllEvent(mApplicationContext, SELF_SESSION);
                }
            } else {
                StatisticalManager.getInstance().sendAllEvent(mApplicationContext, SELF_SESSION);
            }
            // Storing the send time before recursing is what ends the recursion.
            mAppUseInfoDB.setLastSendActiveTime(mApplicationContext, now);
            // 发送后 继续下一个发送标识
            startSendNewDayEvent();
        } else {
            // 延迟发送
            mHandle.removeMessages(MSG_UPDATE_SESSION_EVENT);
            // The extra 50 ms lands the message just past the boundary rather than on or before
            // it.
            mHandle.sendEmptyMessageDelayed(MSG_UPDATE_SESSION_EVENT, nextTime + 50);
        }
    }

    /**
     * Returns -1 when the event should be sent now, otherwise the milliseconds until the next
     * boundary. A boundary is each instant where now % ONE_DAY_TIME equals ONE_DAY_TIME -
     * SEND_TIME, which is 16:00 UTC with the eight-hour SEND_TIME.
     */
    private long getNextWaitTime(long now, long oldTime, long SEND_TIME) {
        // 当前时间合法性校验
        if (oldTime > now || (now - oldTime) >= ONE_DAY_TIME) {
            return -1;
        }
        if (logInfo) {
            long h = SEND_TIME / HOUR;
            long s = now / 1000;
            long d3 = s / (60 * 60 * 24);
            long h3 = s % (60 * 60 * 24) / (60 * 60);
            long m3 = (s / 60) % 60;
            Log.d(TAG, "当前时区：" + h + ":00" + "  " + "时间：" + d3 + "天" + h3 + "小时" + m3 + "分钟");
        }
        // 计算下一个发送时间点（当天或下一天）
        long d = 0;
        // For non-negative now, mod lies in [0, ONE_DAY_TIME), so the first test always adds one,
        // and the second adds another once mod reaches ONE_DAY_TIME - SEND_TIME. That makes date
        // the first boundary after now: at 10:00 UTC, d = 1 gives 16:00 the same day, and at 17:00
        // UTC, d = 2 gives 16:00 the next day.
        long mod = now % ONE_DAY_TIME;
        if (mod >= -SEND_TIME) {
            d++;
        }
        if (mod >= ONE_DAY_TIME - SEND_TIME) {
            d++;
        }
        long date = (now / ONE_DAY_TIME + d) * ONE_DAY_TIME - SEND_TIME;
        // 时间条件满足，只能设置下一天的
        if (date - oldTime <= ONE_DAY_TIME) {
            long delayedTime = (date - now);
            if (logInfo) {
                long s2 = delayedTime / 1000;
                long d2 = s2 / (60 * 60 * 24);
                long h2 = s2 % (60 * 60 * 24) / (60 * 60);
                long m2 = (s2 / 60) % 60;
                Log.d(TAG, "延期：" + d2 + "天" + h2 + "小时" + m2 + "分钟");
            }
            return delayedTime;
        } else {
            if (logInfo) {
                Log.d(TAG, "延期：立即发送吧");
            }
            return -1;
        }
    }

    /**
     * Fires onInstallDayCountChange only when the store's install day exceeds the last reported
     * value, and stores the new value first, so each increase is reported once. A smaller value is
     * ignored.
     */
    public synchronized void notifyInstallDayCountChange() {
        mHandle.removeMessages(MSG_UPDATE_DAY);
        long last = mAppUseInfoDB.getLastInstallDay(mApplicationContext);
        long installDay = mAppUseInfoDB.getInstallDay(mApplicationContext);
        if (installDay > last) {
            mAppUseInfoDB.setLastInstallDay(mApplicationContext, installDay);
            onInstallDayCountChange(mApplicationContext, last, installDay);
        }
        // The next check is 30 s past the next full-day mark counted from install time. For
        // example, with install at 09:00 and now 15:00, elapsed % day is 6 h, so the delay is 18 h
        // + 30 s, firing at 09:00:30.
        mHandle.sendEmptyMessageDelayed(MSG_UPDATE_DAY, AppUseInfoDB.ONE_DAY_MILLIS - (System.currentTimeMillis() - mAppUseInfoDB.getInstallTime(mApplicationContext)) % AppUseInfoDB.ONE_DAY_MILLIS + 30 * 1000);
    }

    @Override
    public synchronized long getInstallTime() {
        return mAppUseInfoDB.getInstallTime(mApplicationContext);
    }

    @Override
    public synchronized long getUpdateTime() {
        return mAppUseInfoDB.getUpdateTime(mApplicationContext);
    }

    @Override
    public synchronized int getUpdateVersion() {
        return mAppUseInfoDB.getUpdateVersion(mApplicationContext);
    }

    @Override
    public synchronized void addOpenCount() {
        mAppUseInfoDB.addOpenCount(mApplicationContext);
    }

    @Override
    public synchronized int getOpenCount(Context context) {
        return mAppUseInfoDB.getOpenCount(mApplicationContext);
    }

    @Override
    public synchronized long getUseDayCount() {
        return mAppUseInfoDB.getUseDay(mApplicationContext);
    }

    @Override
    public synchronized void addUseDay() {
        mAppUseInfoDB.addUseDay(mApplicationContext);
    }

    @Override
    public synchronized long getHistoryMaxContinuousUseDayCount() {
        return mAppUseInfoDB.getHistoryMaxContinuousUseDayCount(mApplicationContext);
    }

    @Override
    public long getHistoryMaxContinuousUseDayStartTime() {
        return mAppUseInfoDB.getHistoryMaxContinuousUseDayStartTime(mApplicationContext);
    }

    @Override
    public long getNowMaxContinuousUseDayCount() {
        return mAppUseInfoDB.getNowMaxContinuousUseDayCount(mApplicationContext);
    }

    @Override
    public long getNowMaxContinuousUseDayStartTime() {
        return mAppUseInfoDB.getNowMaxContinuousUseDayStartTime(mApplicationContext);
    }

    @Override
    public synchronized long getInstallDayCount() {
        return mAppUseInfoDB.getInstallDay(mApplicationContext);
    }

    @Override
    public synchronized long getAdShowCount() {
        return mAppUseInfoDB.getAdShowCount(mApplicationContext);
    }

    @Override
    public synchronized void addAdShowCount(int adShowDollar) {
        mAppUseInfoDB.addAdShowCount(mApplicationContext, adShowDollar);
    }

    @Override
    public double getAdShowLtv() {
        return mAppUseInfoDB.getAdShowLtv(mApplicationContext);
    }

    @Override
    public synchronized long getAdClickCount() {
        return mAppUseInfoDB.getAdClickCount(mApplicationContext);
    }

    @Override
    public synchronized void addAdClickCount(int adClickDollar) {
        mAppUseInfoDB.addAdClickCount(mApplicationContext, adClickDollar);
    }

    @Override
    public double getAdClickLtv() {
        return mAppUseInfoDB.getAdClickLtv(mApplicationContext);
    }

    @Override
    public double getAdAllLtv() {
        return mAppUseInfoDB.getAdAllLtv(mApplicationContext);
    }

    /**
     * A null listener is ignored. The goal is kept only if getInstallDayCount, getAdShowCount and
     * getAdClickCount show it still open and unreported; the show count is what is compared with
     * paramShowLtv. Nothing fires on registration, even if the thresholds are already met; the
     * first check is the next notifyHighLtv.
     */
    @Override
    public void addHighLtvCallback(long paramDay, long paramShowLtv, long paramAdClick, HighLtvListener callback) {
        if (callback != null) {
            HighLtvCallback highLtvCallback = new HighLtvCallback(mApplicationContext, paramDay, paramShowLtv, paramAdClick, callback);
            long collectDay = getInstallDayCount();
            long collectShowLtv = getAdShowCount();
            long collectAdClick = getAdClickCount();
            if (highLtvCallback.shouldAddCallback(collectDay, collectShowLtv, collectAdClick)) {
                addHighLtv(highLtvCallback);
            }
        }
    }

    /**
     * Pending high-LTV goals, guarded by the list's own monitor; an entry leaves once its listener
     * has fired and its flag was committed.
     */
    private final List<HighLtvCallback> mHighLtvList = new ArrayList<>();
    /**
     * Guarded by the list's own monitor; registerReferrer rejects duplicates by equals.
     */
    private final List<ReferrerListener> mReferrerListeners = new ArrayList<>();

    @Override
    public void registerReferrer(ReferrerListener l) {
        synchronized (mReferrerListeners) {
            if (!mReferrerListeners.contains(l)) {
                mReferrerListeners.add(l);
            }
        }
    }

    @Override
    public void unregisterReferrer(ReferrerListener l) {
        synchronized (mReferrerListeners) {
            mReferrerListeners.remove(l);
        }
    }

    @Override
    public String getReferrer() {
        return mAppUseInfoDB.getReferrer(mApplicationContext);
    }

    @Override
    public void notifyReferrer(String referrer) {
        // Stored before listeners run, so getReferrer called from a listener already returns the
        // new value.
        mAppUseInfoDB.setReferrer(mApplicationContext, referrer);
        synchronized (mReferrerListeners) {
            // Iterating a copy lets a listener unregister itself inside onReferrer, since the same
            // thread re-enters the lock, without breaking the loop.
            for (ReferrerListener l : new ArrayList<>(mReferrerListeners)) {
                l.onReferrer(referrer);
            }
        }
    }

    /**
     * One goal: call the listener once when, by installDayLimit days, the ad show and click counts
     * both reach their limits. The sent flag lives in the "HighLtv" preferences under a key built
     * from the three limits, so it outlasts restarts and is shared by every goal with those
     * limits.
     */
    static class HighLtvCallback {
        long installDayLimit;
        long adShowLimit;
        long adClickLimit;
        HighLtvListener callback;
        /**
         * Static: created from the first context given and reused by every instance.
         */
        private static SharedPreferences sharedPrefs;

        private HighLtvCallback(Context context, long paramDay, long paramShowLtv, long paramAdClick, HighLtvListener callback) {
            if (sharedPrefs == null) {
                sharedPrefs = context.getSharedPreferences("HighLtv", Context.MODE_PRIVATE);
            }
            this.installDayLimit = paramDay;
            this.adShowLimit = paramShowLtv;
            this.adClickLimit = paramAdClick;
            this.callback = callback;
        }

        public boolean shouldAddCallback(long day, long adShow, long adClick) {
            // With limits of day 3, show 10 and click 2, and current values of day 1, show 10 and
            // click 1, the goal is kept because the day is within its limit and show is not above
            // its limit. Equal values count as open here and as reached in trySendCallback, so
            // such a goal fires on the next check.
            boolean needAddCallback = day <= installDayLimit && (adShow <= adShowLimit || adClick <= adClickLimit);
            boolean isSend = sharedPrefs.getBoolean(buildKey(), false);
            Log.d("HighLtv", "needAddCallback:" + needAddCallback);
            Log.d("HighLtv", "isSend:" + isSend);
            return needAddCallback && !isSend;
        }

        public boolean trySendCallback(long day, long adShow, long adClick) {
            // All three conditions must hold together; a goal whose day limit passes first returns
            // false every time and stays in the list.
            if (day <= installDayLimit && adShow >= adShowLimit && adClick >= adClickLimit) {
                String key = buildKey();
                boolean sendSuccess = sharedPrefs.getBoolean(key, false);
                if (sendSuccess) {
                    return false;
                }
                callback.onHighLtv(day, installDayLimit, adShow, adShowLimit, adClick, adClickLimit);
                // The listener runs before the flag is written. Only a successful commit makes
                // notifyHighLtv drop the goal, so after a failed commit it stays and can fire
                // again.
                return sharedPrefs.edit().putBoolean(key, true).commit();
            }
            return false;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality uses the three limits only, not the listener, so addHighLtv keeps only the
            // first of several listeners registered with the same limits.
            if (!(obj instanceof HighLtvCallback)) {
                return super.equals(obj);
            }
            HighLtvCallback other = (HighLtvCallback) obj;
            return other.installDayLimit == this.installDayLimit && other.adShowLimit == this.adShowLimit && other.adClickLimit == this.adClickLimit;
        }

        private String buildKey() {
            return "key_" + installDayLimit + "_" + adShowLimit + "_" + adClickLimit;
        }
    }

    private void addHighLtv(HighLtvCallback h) {
        synchronized (mHighLtvList) {
            if (mHighLtvList.contains(h)) {
                Log.d("HighLtv", "is contains");
                return;
            }
            Log.d("HighLtv", "add success");
            mHighLtvList.add(h);
        }
    }

    private void removeHighLtv(HighLtvCallback h) {
        synchronized (mHighLtvList) {
            mHighLtvList.remove(h);
        }
    }

    /**
     * Reads the counts once, offers them to every pending goal and drops those that fired; the
     * iterator's remove avoids ConcurrentModificationException during the walk.
     */
    private void notifyHighLtv() {
        synchronized (mHighLtvList) {
            long collectDay = getInstallDayCount();
            long collectShowLtv = getAdShowCount();
            long collectAdClick = getAdClickCount();
            Iterator<HighLtvCallback> it = mHighLtvList.iterator();
            while (it.hasNext()) {
                HighLtvCallback next = it.next();
                if (next.trySendCallback(collectDay, collectShowLtv, collectAdClick)) {
                    // 已经执行过 回调过的表明不用再次处理
                    it.remove();
                }
            }
        }
    }

    /**
     * Show-count, click-count and install-day changes re-check high-LTV goals because they are the
     * goals' three inputs; LTV-value changes are only forwarded.
     */
    @Override
    public void onAdShowCountChange(Context context, long old, long now) {
        if (mAdCallback != null) mAdCallback.onAdShowCountChange(context, old, now);
        notifyHighLtv();
    }

    @Override
    public void onAdClickCountChange(Context context, long old, long now) {
        if (mAdCallback != null) mAdCallback.onAdClickCountChange(context, old, now);
        notifyHighLtv();
    }

    @Override
    public void onAdShowLtvChange(Context context, int old, int now) {
        if (mAdCallback != null) mAdCallback.onAdShowLtvChange(context, old, now);
    }

    @Override
    public void onAdClickLtvChange(Context context, int old, int now) {
        if (mAdCallback != null) mAdCallback.onAdClickLtvChange(context, old, now);
    }

    @Override
    public void onAdAllLtvChange(Context context, int old, int now) {
        if (mAdCallback != null) mAdCallback.onAdAllLtvChange(context, old, now);
    }

    @Override
    public void onHistoryMaxContinuousUseDayCountChange(Context context, long old, long now) {
        if (mUseCallback != null) mUseCallback.onHistoryMaxContinuousUseDayCountChange(context, old, now);
    }

    @Override
    public void onNowMaxContinuousUseDayCountChange(Context context, long old, long now) {
        if (mUseCallback != null) mUseCallback.onNowMaxContinuousUseDayCountChange(context, old, now);
    }

    @Override
    public void onUseDayCountChange(Context context, long old, long now) {
        if (mUseCallback != null) mUseCallback.onUseDayCountChange(context, old, now);
    }

    @Override
    public void onInstallDayCountChange(Context context, long old, long now) {
        if (mUseCallback != null) mUseCallback.onInstallDayCountChange(context, old, now);
        notifyHighLtv();
    }

}
