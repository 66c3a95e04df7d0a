/*
 * Reports whether the app may draw overlays, using Settings.canDrawOverlays where it exists and a
 * reflective AppOpsManager check otherwise.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * 悬浮框权限判断帮助类
 */
public class OverlayPermissionHelper {


    public static boolean canDrawOverlays(Context context) {
        // Releases before KitKat are always treated as permitted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }

        try {
            return Settings.canDrawOverlays(context);
        } catch (NoSuchMethodError e) {
            return checkOverlayByAppOps(context);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOverlayByAppOps(Context context) {
        AppOpsManager manager;
        Object object;
        Class<?> clazz;
        try {
            manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);


            clazz = AppOpsManager.class;
            Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
            // Calls checkOp by reflection with op code 24, the calling uid and this package; only
            // a result of 0 counts as permitted.
            object = method.invoke(manager, 24, Binder.getCallingUid(),
                    context.getApplicationContext().getPackageName());


            return ((int) object) == 0;
        } catch (Exception e) {
        }
        // Any reflection or service failure yields false.
        return false;
    }


}
