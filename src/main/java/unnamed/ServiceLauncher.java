/*
 * Starts AppStarter and then NotificationService with the same context, in that order.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.basewidget.service.NotificationService;

/**
 * 后台服务类
 */

public class ServiceLauncher {

    public static void startServices(Context context) {
        AppStarter.start(context);
        NotificationService.start(context);
    }
}
