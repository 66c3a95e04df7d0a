/*
 * Provides a single lazily created BaseWidget that reads and writes named flags and numbers
 * through setConfig and getConfig, under the name "__base_widget" in private mode. The activity
 * flags and the first-open markers are one-way: each setter writes one fixed value, and no method
 * here writes the opposite, so once set they stay set. Every getter passes a default argument for
 * entries that have never been written.
 */
package unnamed;

import android.content.Context;

public class WidgetConfig extends BaseWidget {

    /**
     * volatile makes the double-checked creation below publish a fully built instance to other
     * threads.
     */
    private static volatile WidgetConfig instance = null;


    public static WidgetConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (WidgetConfig.class) {
                if (instance == null) {
                    // Only the context of the first call reaches the constructor; contexts passed
                    // in later calls are not used for construction.
                    instance = new WidgetConfig(context);
                }
            }
        }

        return instance;
    }

    private WidgetConfig(Context context) {
        super(context);
    }



    @Override
    public String getTabName(Context context) {
        return "__base_widget";
    }

    @Override
    public int getTabMode(Context context) {
        return Context.MODE_PRIVATE;
    }

    /**
     * Each of the six time-window flags reads false until its setter runs and true afterwards;
     * they differ only in their keys.
     */
    private final String oneMinuteActiveKey = "send_1_minute_active";

    public void setOneMinuteActive(Context context) {
        setConfig(context, oneMinuteActiveKey, true);
    }

    public boolean isOneMinuteActive(Context context) {
        return getConfig(context, oneMinuteActiveKey, false);
    }


    private final String tenMinuteActiveKey = "send_10_minute_active";

    public void setTenMinuteActive(Context context) {
        setConfig(context, tenMinuteActiveKey, true);
    }

    public boolean isTenMinuteActive(Context context) {
        return getConfig(context, tenMinuteActiveKey, false);
    }


    private final String oneHourActiveKey = "send_1_hour_active";

    public void setOneHourActive(Context context) {
        setConfig(context, oneHourActiveKey, true);
    }

    public boolean isOneHourActive(Context context) {
        return getConfig(context, oneHourActiveKey, false);
    }


    private final String sixHourActiveKey = "send_6_hour_active";

    public void setSixHourActive(Context context) {
        setConfig(context, sixHourActiveKey, true);
    }

    public boolean isSixHourActive(Context context) {
        return getConfig(context, sixHourActiveKey, false);
    }


    private final String twelveHourActiveKey = "send_12_hour_active";

    public void setTwelveHourActive(Context context) {
        setConfig(context, twelveHourActiveKey, true);
    }

    public boolean isTwelveHourActive(Context context) {
        return getConfig(context, twelveHourActiveKey, false);
    }


    private final String twentyFourHourActiveKey = "send_24_hour_active";

    public void setTwentyFourHourActive(Context context) {
        setConfig(context, twentyFourHourActiveKey, true);
    }

    public boolean isTwentyFourHourActive(Context context) {
        return getConfig(context, twentyFourHourActiveKey, false);
    }


    private final String batteryNumKey = "phone_battery_num";

    public void setPhoneBatteryNum(Context context, int num) {
        setConfig(context, batteryNumKey, num);
    }

    public int getPhoneBatteryNum(Context context) {
        // Passes 50 as the default argument, so this reads 50 until a battery number has been
        // stored.
        return getConfig(context, batteryNumKey, 50);
    }

    private final String batteryStateKey = "phone_battery_state";

    public void setPhoneBatteryState(Context context, int num) {
        setConfig(context, batteryStateKey, num);
    }

    public int getPhoneBatteryState(Context context) {
        // Passes 1 as the default argument, so this reads 1 until a battery state has been stored.
        return getConfig(context, batteryStateKey, 1);
    }



    public long getAdStartInterstitialTime(Context context) {
        // This class has no setter for this key, and 12000 is passed as its default argument.
        return getConfig(context, "ad_start_interstitial_time", 12000L);
    }

    public void setMainAppFirstOpen(Context context) {
        // The marker is inverted: isMainAppFirstOpen reads true until this runs and false
        // afterwards.
        setConfig(context, "main_app_first_open", false);
    }

    public boolean isMainAppFirstOpen(Context context) {
        return getConfig(context, "main_app_first_open", true);
    }

    public void setFirstInitApplication(Context context) {
        // Works like the main-app marker: isFirstInitApplication reads true until this setter
        // runs, then false.
        setConfig(context, "first_init_application", false);
    }


    public boolean isFirstInitApplication(Context context) {
        return getConfig(context, "first_init_application", true);
    }


    public void setTodayMaxMills(Context context, long todayMaxMills) {
        setConfig(context, "todayMaxMills", todayMaxMills);
    }

    public long getTodayMaxMills(Context context) {
        // Reads 0 until a value has been stored.
        return getConfig(context, "todayMaxMills", 0L);
    }


    public void setTodayOpenCount(Context context, int todayOpenCount) {
        // The count is written here, but this class never reads it back.
        setConfig(context, "todayOpenCount", todayOpenCount);
    }

}
