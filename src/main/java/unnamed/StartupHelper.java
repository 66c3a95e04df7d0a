package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welnodor.sdk.lib.appuser.AppUseInfo;

/**
 * Counts each open of the app: when its first screen is created while none is alive, the open
 * and the day of use are added to AppUseInfo and the main app is marked as opened once. A screen
 * re-created for a configuration change is not a new open.
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    public static void init(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int aliveActivities;
            private boolean changingConfigurations;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (aliveActivities++ == 0 && !changingConfigurations) {
                    AppUseInfo.getInstance(application).addOpenCount();
                    AppUseInfo.getInstance(application).addUseDay();
                    WidgetConfig.getInstance(application).setMainAppFirstOpen(application);
                }
                changingConfigurations = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                aliveActivities--;
                changingConfigurations = activity.isChangingConfigurations();
            }
        });
    }
}
