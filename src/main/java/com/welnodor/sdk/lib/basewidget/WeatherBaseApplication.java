/*
 * Application base that wires the SDK together at startup. attachBaseContext stores the static
 * appContext and initializes AppInitializer and SDKContext. onCreate then sets up, in order,
 * widget status tracking, networking, statistics, usage info, the sync manager, the startup
 * helper, first-launch unit defaults, privacy settings and geo-event forwarding. The class
 * observes WidgetStatusManager and uses changes in the widget count to start or stop a periodic
 * widget refresh task held in updateTask. Subclasses supply the release-build widget controller
 * through createWidgetController and start their UI through launchActivity.
 */
package com.welnodor.sdk.lib.basewidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.donkihote.ilanguage.language.base.LBaseApplication;
import com.welnodor.sdk.lib.appuser.AppUseInfo;
import com.welnodor.sdk.lib.net.NetManager;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;
import com.welnodor.sdk.lib.widget.status.WidgetStatusManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.R;

import unnamed.ApplicationCallback;
import unnamed.AppInitializer;
import unnamed.BuildFlags;
import unnamed.GeoStatisticsListener;
import unnamed.NetConfig;
import unnamed.ReminderSettings;
import unnamed.SDKSyncManager;
import unnamed.StartupHelper;
import unnamed.SyncTask;
import unnamed.TaskScheduler;
import unnamed.WeatherUnitDefault;
import unnamed.WidgetConfig;
import unnamed.WidgetUpdateTask;
import unnamed.WidgetUpdater;
import unnamed.WidgetUtils;

/**
 * WeatherBaseApplication, must init at your custom application, and call override function
 */
public abstract class WeatherBaseApplication extends LBaseApplication
        implements WidgetStatusManager.WidgetStatusObserver, ApplicationCallback {

    /**
     * Periodic widget refresh task; it is non-null exactly while onWidgetNumberChanged has it
     * registered with TaskScheduler.
     */
    private TaskScheduler.Task updateTask;
    /**
     * Static so anonymous callbacks and launchActivity can reach the application; it is set in
     * attachBaseContext and is null before that runs.
     */
    protected static Context appContext;
    /**
     * Read by launchActivity, where the value passed on is true only when this is set and
     * BuildFlags.DEBUG is false.
     */
    protected boolean debugMode;

    @Override
    @SuppressLint("MissingPermission")
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned before AppInitializer and SDKContext are initialized, so anything they call
        // back into already sees appContext.
        appContext = this;
        AppInitializer.init(this);
        SDKContext.initialize(this, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before setupSyncManager, so WidgetStatusManager is initialized and this observer is
        // registered before the sync task provider that reads getMainWidget is installed.
        initWidgetStatus();
        NetManager.getInstance().init(this, NetConfig.create(this));
        StatisticalManager.getInstance().addDefaultType(16).addDefaultType(1);
        AppUseInfo.getInstance().init(this);
        setupSyncManager();
        StartupHelper.init(this);
        setupWeatherUnits();
        initPrivacy();
        initGeoStatistics();
    }

    public void launchActivity(Class mainActivity) {
        // The main activity class is stored in ReminderSettings before start is called with that
        // same class.
        ReminderSettings.setMainActivity(mainActivity);
        ReminderSettings.start(appContext, mainActivity, debugMode && !BuildFlags.DEBUG, this);
    }

    private void setupSyncManager() {
        SDKContext.getInstance().setSDKSyncManager(new SDKSyncManager() {
            @NonNull
            @Override
            public List<SyncTask> getSyncTasks(Context context) {
                return new ArrayList<>();
            }

            // Chooses the package the sync targets: this app when it has at least one widget,
            // otherwise the main widget package from WidgetStatusManager, and this app's package
            // again if that lookup throws.
            @NonNull
            @Override
            public SyncTask getSyncTask(Context context) {
                String pkgName;
                if (WidgetUtils.getWidgetCount(context) > 0) {
                    pkgName = context.getPackageName();
                } else {
                    try {
                        pkgName = WidgetStatusManager.getInstance().getMainWidget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pkgName = WeatherBaseApplication.this.getPackageName();
                    }
                }
                return new SyncTask(pkgName);
            }
        });
        // Automatic updates start here only when the main app is not on its first open.
        if (!WidgetConfig.getInstance(this).isMainAppFirstOpen(this)) {
            SDKContext.getInstance().startAutoUpdate();
        }
    }


    private void initPrivacy() {
        PrivacyManager
                .getInstance()
                .setIconRes(com.solvelix.weather.R.drawable.ic_app_logo).setNameRes(R.string.app_name)
                .setPrivacyLevel(this, 2)
                .setPrivacyUrl("https://policy.example/privacy").setTermsOfUse("https://policy.example/terms")
                .init(this);
        PrivacyManager.getInstance().getPrivacyLevel(this);
    }


    public void initWidgetStatus() {
        if (BuildFlags.DEBUG) {
            // In debug builds a fixed controller always reports this app's package as the main
            // widget and ignores setMainWidgetPkg; other builds use the controller from
            // createWidgetController.
            WidgetStatusManager.getInstance().init(this, new WidgetStatusManager.MainWidgetController() {
                @Override
                public String getMainWidgetPkg() {
                    return appContext.getPackageName();
                }

                @Override
                public void setMainWidgetPkg(String pkg) {

                }
            });
        } else {
            WidgetStatusManager.getInstance().init(this, createWidgetController());
        }
        WidgetStatusManager.getInstance().registerObserver(this);
    }

    /**
     * Hook for subclasses; this base version returns null, and whatever it returns is passed to
     * WidgetStatusManager.init in non-debug builds.
     */
    public WidgetStatusManager.MainWidgetController createWidgetController() {
        return null;
    }

    @Override
    public void onWidgetAdded(Context context, String pkgName) {

    }

    @Override
    public void onWidgetDeleted(Context context, String pkgName) {

    }

    @Override
    public void onWidgetEnabled(Context context, String pkgName, boolean first) {

    }


    @Override
    public void onWidgetUpdated(Context context, int widgetId, String pkgName, String theme) {

    }

    @Override
    public void onWidgetRemoved(Context context, String pkgName) {

    }

    @Override
    public void onThemeChanged(String pkgName, String theme) {

    }

    @Override
    public void onWidgetNumberChanged(int preWidgetNumber, int currentWidgetNumber) {
        // Only a change from 0 to 1 registers the task, and only a change from 1 to 0 removes it;
        // other changes, such as 0 to 2, leave the scheduler as it is. The null check prevents a
        // second registration while a task is already held.
        if (preWidgetNumber == 0 && currentWidgetNumber == 1) {
            if (updateTask == null) {
                // The task is named after WidgetUpdateTask and given a value of 60 * 1000L = 60000
                // ms; each tick refreshes the widgets through WidgetUpdater and returns true.
                updateTask = new TaskScheduler.Task(this, WidgetUpdateTask.class.getSimpleName(), false, true, 60 * 1000L) {
                    @Override
                    public boolean onTick(Context context, int id) {
                        WidgetUpdater.update(context);
                        return true;
                    }
                };
                TaskScheduler.getInstance(this).register(this, updateTask);
            }
        } else if (currentWidgetNumber == 0 && preWidgetNumber == 1 && updateTask != null) {
            TaskScheduler.getInstance(this).unregister(this, updateTask);
            updateTask = null;
        }
    }

    public void setupWeatherUnits() {
        // Defaults are installed only when the recorded open count is below 1, that is, when no
        // open has been recorded yet; later launches install nothing here.
        if (AppUseInfo.getInstance(this).getOpenCount(this) < 1) {
            SDKContext.getInstance().setWeatherUnitDefault(new WeatherUnitDefault() {
                @Override
                public int getUnitMode(Context context) {
                    return 1;
                }

                @Override
                public String getSpeedUnit(Context context) {
                    return "mph";
                }

                @Override
                public String getTemperatureUnit(Context context) {
                    return WeatherDataUnitManager.TEMP_C;
                }

                @Override
                public String getDistanceUnit(Context context) {
                    return "Km";
                }

                @Override
                public String getPressureUnit(Context context) {
                    return "kPa";
                }

                @Override
                public String getPrecipitationUnit(Context context) {
                    return "mm";
                }

                @Override
                public String getTimeFormat(Context context) {
                    return WeatherDataUnitManager.CLOCK_24;
                }
            });
            // auto update every three hours
            SDKContext.getInstance().getSDKConfig().setAutoUpdateWeatherConfig(this, 3 * 3600 * 1000L);
        }
    }


    private void initGeoStatistics() {
        // Each geo event is logged first, and a null or empty name stops processing after the log.
        // The four location and search start and success events are re-sent under their renamed
        // keys through sendAllEvent; any other event goes unchanged to sendDefaultEvent with the
        // same params.
        GeoStatisticsListener.registerListener(new GeoStatisticsListener() {
            @Override
            public void onGeoEvent(Context context, String event, Map<String, String> params) {
                Log.i("GEO_INFO_TAG", "\n" + event + "||\n" + params.toString());
                if (TextUtils.isEmpty(event)) {
                    return;
                }
                if ("dev_geo_location_start".equals(event)) {
                    StatisticalManager.getInstance().sendAllEvent(context, "dev_zh_location_geo_start", params);
                } else if ("dev_geo_search_start".equals(event)) {
                    StatisticalManager.getInstance().sendAllEvent(context, "dev_zh_search_geo_start", params);
                } else if ("dev_geo_location_success".equals(event)) {
                    StatisticalManager.getInstance().sendAllEvent(context, "dev_zh_location_geo_success", params);
                } else if ("dev_geo_search_success".equals(event)) {
                    StatisticalManager.getInstance().sendAllEvent(context, "dev_zh_search_geo_success", params);
                } else {
                    StatisticalManager.getInstance().sendDefaultEvent(context, event, params);
                }
            }
        });
    }

}
