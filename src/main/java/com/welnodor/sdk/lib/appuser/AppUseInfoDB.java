/*
 * Keeps per-install usage and ad statistics on top of the inherited getConfig/setConfig key-value
 * methods: launch counts, distinct use days, the current and longest streaks of consecutive days,
 * ad show and click counts with their summed ltv values, the install referrer and the last
 * active-send time. The constructor resolves the install time first, and the day-based counters in
 * addUseDay and getInstallDay measure whole days from that time rather than from calendar
 * midnights. Each counter update reads the old value, writes the new one, then reports the old and
 * new values to the ad or use callback given to the constructor.
 */
package com.welnodor.sdk.lib.appuser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import unnamed.BaseWidget;

@Keep
class AppUseInfoDB extends BaseWidget {
    /**
     * 86,400,000 ms; day indexes below are elapsed time since install divided by this, with
     * integer truncation.
     */
    static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    private long mInstallTime = 0;
    /**
     * Cached copy of the last active-send time; 0 means not yet loaded, and it is read and written
     * only inside the synchronized accessors.
     */
    private long mLastSendDay = 0;
    /**
     * Cached last update time; a value of 0 or below, including -1 after a failed lookup, makes
     * getUpdateTime query the package manager again.
     */
    private long mUpdateTime = 0;

    //广告播放次数
    private final String AD_SHOW_COUNT = "ad_show_count";
    //广告点击次数
    private final String AD_CLICK_COUNT = "ad_click_count";


    private final String AD_SHOW_LTV = "ad_show_ltv";
    private final String AD_CLICK_LTV = "ad_click_ltv";

    private final String INSTALL_TIME = "install_time";
    private final String LAST_SEND_ACTIVE_TIME = "last_send_active_time";
    private final String LAST_VERSION_CODE = "last_version_code";
    private final String NEED_STATISTICAL_DAY = "need_statistical_day";
    private final String NOW_VERSION_CODE = "now_version_code";

    private final String REFERRER = "app_referrer";
    //打开次数
    private final String OPEN_COUNT = "open_time";
    private final String STATISTICAL_DAY_INSTALL = "statistical_day_install";
    // 使用天数
    private final String STATISTICAL_DAY_USE = "statistical_day_use";
    //使用天数上次变更的时间
    private final String STATISTICAL_DAY_USE_CHANGE_TIME = "statistical_day_use_change_time";
    //最大连续使用天数
    private final String STATISTICAL_DAY_CONTINUOUS_MAX = "statistical_day_continuous_max";
    //最大连续使用天数 开始使用时间
    private final String STATISTICAL_DAY_CONTINUOUS_MAX_START_TIME = "statistical_day_continuous_max_start_time";
    //当前连续使用天数
    private final String STATISTICAL_DAY_CONTINUOUS_NOW = "statistical_day_continuous_now";
    //当前连续使用天数 开始使用时间
    private final String STATISTICAL_DAY_CONTINUOUS_NOW_START_TIME = "statistical_day_continuous_now_start_time";


    private AppUseInfo.AdCallBack mAdCallBack;

    private AppUseInfo.UseCallBack mUseCallBack;

    AppUseInfoDB(Context context, @NonNull AppUseInfo.AdCallBack adCallBack, @NonNull AppUseInfo.UseCallBack userCallBack) {
        super(context);
        mAdCallBack = adCallBack;
        mUseCallBack = userCallBack;
        // Runs here so mInstallTime is set before addUseDay and getInstallDay measure elapsed time
        // from it.
        initInstallTime(context);
    }

    @Override
    public String getTabName(Context context) {
        return "__toollib_appuse";
    }

    @Override
    public int getTabMode(Context context) {
        return 0;
    }

    /**
     * Resolves the install time in this order: the package manager's first install time, the
     * stored value, two older preference files, and finally the current clock. Any source other
     * than the stored value is written back under INSTALL_TIME so later instances find it.
     */
    public void initInstallTime(Context context) {
        // Once a nonzero time has been found, further calls change nothing.
        if (mInstallTime != 0) return;
        try {
            mInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            // A failed lookup leaves mInstallTime at 0 so the fallbacks below run.
            e.printStackTrace();
        }
        // When the package manager yields nothing, a stored value is used as it is.
        if (mInstallTime == 0) {
            mInstallTime = getConfig(context, INSTALL_TIME, 0L);
            if (mInstallTime != 0) return;
        }


        if (mInstallTime == 0) {
            mInstallTime =
                    context.getSharedPreferences("base_share_preference", Context.MODE_PRIVATE).getLong("widget_base_first_open_time", 0);
            if (mInstallTime != 0) {
                setConfig(context, INSTALL_TIME, mInstallTime);
                return;
            }
        }


        if (mInstallTime == 0) {
            mInstallTime =
                    context.getSharedPreferences("mul_world", Context.MODE_PRIVATE).getLong("first_open_time", 0);
            if (mInstallTime != 0) {
                setConfig(context, INSTALL_TIME, mInstallTime);
                return;
            }
        }

        // With no earlier record anywhere, the install is treated as happening now.
        if (mInstallTime == 0) {
            mInstallTime = System.currentTimeMillis();
        }
        if (mInstallTime != 0) {
            setConfig(context, INSTALL_TIME, mInstallTime);
        }
    }

    public long getInstallTime(Context context) {
        return mInstallTime;
    }

    public long getUpdateTime(Context context) {
        if (mUpdateTime <= 0) {
            try {
                mUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            } catch (Exception e) {
                e.printStackTrace();
                // -1 is returned to this caller, but the next call retries because the guard
                // checks for values of 0 or below.
                mUpdateTime = -1;
            }
        }
        return mUpdateTime;
    }

    public int getUpdateVersion(Context context) {
        return getConfig(context, LAST_VERSION_CODE, -1);
    }


    public void addOpenCount(Context context) {
        setConfig(context, OPEN_COUNT, 1 + getOpenCount(context));
    }

    public int getOpenCount(Context context) {
        return getConfig(context, OPEN_COUNT, 0);
    }


    public long getUseDay(Context context) {
        return getConfig(context, STATISTICAL_DAY_USE, 0L);
    }

    /**
     * Counts a new use day when the day index since install has moved on since the last recorded
     * change, and keeps the current and longest streaks of consecutive days.
     */
    public void addUseDay(Context context) {

        long lastDay = getConfig(context, STATISTICAL_DAY_USE_CHANGE_TIME, 0L);
        long nowTime = System.currentTimeMillis();
        int addDay = 1;
        if (lastDay > 0) {
            // Day index is whole days since install. With install at T, the last change at T+1.5
            // days and now at T+2.2 days, the indexes are 1 and 2, so addDay is 1; at T+3.1 days
            // it is 2. A second call on the same index, or a clock set back, gives 0 or less and
            // changes nothing.
            addDay = (int) ((nowTime - mInstallTime) / ONE_DAY_MILLIS - (lastDay - mInstallTime) / ONE_DAY_MILLIS);
        }
        if (addDay > 0) {
            // The total grows by one however many days were skipped, so it counts days with use,
            // not days elapsed.
            final long now_day = getUseDay(context) + 1L;
            setConfig(context, STATISTICAL_DAY_USE, now_day);
            setConfig(context, STATISTICAL_DAY_USE_CHANGE_TIME, nowTime);


            mUseCallBack.onUseDayCountChange(context, now_day - 1, now_day);
        }
        if (addDay == 1) {
            long nowDay = getConfig(context, STATISTICAL_DAY_CONTINUOUS_NOW, 0);
            // A streak of 0 means none has started yet, so its start time is recorded now.
            if (nowDay == 0) {
                //第一次连续天数开始时间
                setConfig(context, STATISTICAL_DAY_CONTINUOUS_NOW_START_TIME, nowTime);
            }
            nowDay++;
            setConfig(context, STATISTICAL_DAY_CONTINUOUS_NOW, nowDay);
            mUseCallBack.onNowMaxContinuousUseDayCountChange(context, nowDay - 1L, nowDay);



            long maxContinuousUseDay = getConfig(context, STATISTICAL_DAY_CONTINUOUS_MAX, 0);
            // Only a strictly longer streak replaces the record, so a streak that only ties it
            // keeps the earlier start time.
            if (maxContinuousUseDay < nowDay) {
                //最大连续
                setConfig(context, STATISTICAL_DAY_CONTINUOUS_MAX, nowDay);
                // The current streak's start was written when that streak began, either at 0 above
                // or on the reset below.
                setConfig(context, STATISTICAL_DAY_CONTINUOUS_MAX_START_TIME, getConfig(context, STATISTICAL_DAY_CONTINUOUS_NOW_START_TIME, 0L));
                mUseCallBack.onHistoryMaxContinuousUseDayCountChange(context, maxContinuousUseDay, nowDay);
            }

        } else if (addDay > 1) {
            // A gap of more than one day index restarts the streak at 1 from now; the longest
            // streak and its start time are left as they were.
            long nowDay = getConfig(context, STATISTICAL_DAY_CONTINUOUS_NOW, 0);
            //当前连续时间重来
            setConfig(context, STATISTICAL_DAY_CONTINUOUS_NOW_START_TIME, nowTime);
            setConfig(context, STATISTICAL_DAY_CONTINUOUS_NOW, 1);
            mUseCallBack.onNowMaxContinuousUseDayCountChange(context, nowDay, 1L);
        }

    }

    /**
     * 历史最大连续使用天数.
     *
     * @param context context
     * @return long
     */
    public long getHistoryMaxContinuousUseDayCount(Context context) {
        return getConfig(context, STATISTICAL_DAY_CONTINUOUS_MAX, 0L);
    }

    /**
     * 历史最大连续使用天数 开始时间.
     *
     * @param context context
     * @return long
     */
    public long getHistoryMaxContinuousUseDayStartTime(Context context) {
        return getConfig(context, STATISTICAL_DAY_CONTINUOUS_MAX_START_TIME, 0L);
    }

    /**
     * 本次最大连续date
     *
     * @param context context
     * @return long
     */
    public long getNowMaxContinuousUseDayCount(Context context) {
        return getConfig(context, STATISTICAL_DAY_CONTINUOUS_NOW, 0L);
    }

    /**
     * 获取 本次最大连续date 开始日期
     *
     * @param context context
     * @return long
     */
    public long getNowMaxContinuousUseDayStartTime(Context context) {
        return getConfig(context, STATISTICAL_DAY_CONTINUOUS_NOW_START_TIME, 0L);
    }


    public long getInstallDay(Context context) {
        // Install day is 1-based: less than a full day after install gives 1, and exactly one day
        // gives 2.
        return (1 + (System.currentTimeMillis() - mInstallTime) / ONE_DAY_MILLIS);
    }

    public long getLastInstallDay(Context context) {
        return getConfig(context, STATISTICAL_DAY_INSTALL, 0L);
    }


    public void setLastInstallDay(Context context, long day) {
        setConfig(context, STATISTICAL_DAY_INSTALL, day);
    }


    public long getAdShowCount(Context context) {
        return getConfig(context, AD_SHOW_COUNT, 0L);
    }

    public void addAdShowCount(Context context, int ltv) {

        final long now_count = getAdShowCount(context);
        setConfig(context, AD_SHOW_COUNT, now_count + 1);
        mAdCallBack.onAdShowCountChange(context, now_count, now_count + 1);

        // A zero ltv only counts the show. Otherwise the combined total is read before and after
        // the write so the all-ltv callback gets both values.
        if (ltv != 0) {
            final int now_ltv = getAdShowLtv(context);
            final int all_old_ltv = getAdAllLtv(context);
            setConfig(context, AD_SHOW_LTV, now_ltv + ltv);
            final int all_now_ltv = getAdAllLtv(context);
            mAdCallBack.onAdShowLtvChange(context, now_ltv, now_ltv + ltv);
            mAdCallBack.onAdAllLtvChange(context, all_old_ltv, all_now_ltv);
        }

    }


    public long getAdClickCount(Context context) {
        return getConfig(context, AD_CLICK_COUNT, 0L);
    }


    public void addAdClickCount(Context context, int ltv) {

        final long now_count = getAdClickCount(context);
        setConfig(context, AD_CLICK_COUNT, now_count + 1);
        mAdCallBack.onAdClickCountChange(context, now_count, now_count + 1);


        // Same pattern as addAdShowCount, applied to the click ltv.
        if (ltv != 0) {

            final int now_ltv = getAdClickLtv(context);
            final int all_old_ltv = getAdAllLtv(context);
            setConfig(context, AD_CLICK_LTV, now_ltv + ltv);
            final int all_now_ltv = getAdAllLtv(context);
            mAdCallBack.onAdClickLtvChange(context, now_ltv, now_ltv + ltv);
            mAdCallBack.onAdAllLtvChange(context, all_old_ltv, all_now_ltv);
        }
    }


    public int getAdShowLtv(Context context) {
        return getConfig(context, AD_SHOW_LTV, 0);
    }

    public int getAdClickLtv(Context context) {
        return getConfig(context, AD_CLICK_LTV, 0);
    }

    public int getAdAllLtv(Context context) {
        // The combined value is never stored; each call sums the two stored ltv values.
        return getAdShowLtv(context) + getAdClickLtv(context);
    }



    public void setReferrer(Context context, String refer) {
        setConfig(context, REFERRER, refer);
    }

    /**
     * Returns the stored referrer. If it is empty and the one-time compat flag is still true, four
     * older preference files are checked in turn, and the first non-empty value found is kept.
     */
    public String getReferrer(final Context context) {
        String refer = getConfig(context, REFERRER, "");
        if (TextUtils.isEmpty(refer)
                && getConfig(context, "app_referrer_compat", true)) {

            SharedPreferences sp = context.getSharedPreferences("__lib_aws_new_user_event",
                    Context.MODE_PRIVATE);
            if (sp != null) {
                if (sp.contains("install_referrer")) {
                    refer = sp.getString("install_referrer", "");
                }
            }
            if (TextUtils.isEmpty(refer)) {
                sp = context.getSharedPreferences("launcher_sp", Context.MODE_PRIVATE);
                if (sp != null) {
                    if (sp.contains("install_referrer")) {
                        refer = sp.getString("install_referrer", "");
                    }
                }
            }
            if (TextUtils.isEmpty(refer)) {
                sp = context.getSharedPreferences("locker_pro", Context.MODE_PRIVATE);
                if (sp != null) {
                    if (sp.contains("app_referrer")) {
                        refer = sp.getString("app_referrer", "");
                    }
                }
            }
            if (TextUtils.isEmpty(refer)) {
                sp = context.getSharedPreferences("callerlive", Context.MODE_PRIVATE);
                if (sp != null) {
                    if (sp.contains("GOOGLE_PLAY_REFERRER")) {
                        refer = sp.getString("GOOGLE_PLAY_REFERRER", "");
                    }
                }
            }
            // Only a non-empty value is saved, so an empty result leaves the stored referrer
            // empty.
            if (!TextUtils.isEmpty(refer)) {
                setReferrer(context, refer);
            }
            // The flag is cleared even when nothing was found, so the older files are searched at
            // most once and later calls return the stored value directly.
            setConfig(context, "app_referrer_compat", false);
        }
        return refer;
    }


    /**
     * Updates the cache and the stored value under the same lock as the getter.
     */
    public synchronized void setLastSendActiveTime(Context context, long last_send_active_time) {
        mLastSendDay = last_send_active_time;
        setConfig(context, LAST_SEND_ACTIVE_TIME, mLastSendDay);
    }

    public synchronized long getLastSendActiveTime(Context context) {
        // Loads from storage lazily on first read; when nothing is stored the default of 1 becomes
        // the cached value.
        if (mLastSendDay == 0) {
            mLastSendDay = getConfig(context, LAST_SEND_ACTIVE_TIME, 1L);
        }
        return mLastSendDay;
    }
}
