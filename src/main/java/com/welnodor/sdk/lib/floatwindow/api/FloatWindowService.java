/*
 * Static entry point that picks and shows a pop window for an intent, or cancels one by component
 * name. showWindow asks getPopType which kind to build: a permission window when the checker
 * reports true, an activity-based window on supported devices, otherwise the default window.
 * cancelPop only broadcasts through WindowDisappearObserver, so it reaches only observers
 * registered for that name.
 */
package com.welnodor.sdk.lib.floatwindow.api;

import android.content.Context;
import android.content.Intent;

import com.welnodor.sdk.lib.floatwindow.WindowDisappearObserver;

import java.util.Arrays;

import unnamed.ActivityPopWindow;
import unnamed.DefaultPopChecker;
import unnamed.DefaultPopWindow;
import unnamed.PermissionPopWindow;
import unnamed.PopChecker;

/**悬浮窗服务
 */
public final class FloatWindowService {

    /**
     * 弹窗类型：1 默认，2 Activity，3 权限
     */
    public @interface PopType {
    }

    public @interface DropWay {
    }

    /**
     * Upper-case manufacturer names compared with Build.MANUFACTURER; as declared it is empty, so
     * only the SDK range decides support.
     */
    private static final String[] manufacturerBlacklist = new String[]{};

    private static PopChecker popChecker = new DefaultPopChecker();

    /**
     * 悬浮窗服务显示窗口
     *
     * @param context 上下文
     * @param intent  intent
     */
    public static void showWindow(Context context, Intent intent) {
        // A null intent is rejected before any window is created.
        if (intent == null) {
            throw new IllegalArgumentException();
        }

        PopWindow window = createPopWindow(context);
        window.show(intent);
    }

    /**
     * 取消悬浮窗
     *
     * @param context       context
     * @param componentName 需要取消的组件类名
     */
    public static void cancelPop(Context context, String componentName) {
        WindowDisappearObserver.sendCancel(context, componentName);
    }

    @PopType
    private static int getPopType(Context context) {
        if (popChecker.check(context)) {
            return 3;
        }

        if (isSupportedDevice()) {
            return 2;
        }

        return 1;
    }

    private static PopWindow createPopWindow(Context context) {
        PopWindow window;
        @FloatWindowService.PopType int type = getPopType(context);
        switch (type) {
            case 2:
                window = new ActivityPopWindow(context);
                break;
            case 3:
                window = new PermissionPopWindow(context);
                break;
            default:
                window = new DefaultPopWindow(context);
                break;
        }
        return window;
    }

    private static boolean isSupportedDevice() {
        boolean isBlacklistDevice = Arrays.asList(manufacturerBlacklist).contains(android.os.Build.MANUFACTURER.toUpperCase());
        // Supported means API 19 through 24, since KITKAT is 19 and N_MR1 is 25 and excluded; a
        // device on API 23 gets type 2 unless the checker reports true first.
        return !isBlacklistDevice
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1;
    }
}
