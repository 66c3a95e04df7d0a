/*
 * Builds a FloatWindowContent by reflection from the class named in the intent's component, hands
 * it the intent's extras, and adds its view as an overlay window placed by LayoutHelper's default
 * layout. When the content reports that it has disappeared, the view is removed first and the
 * content then gets its dismiss type, onDismiss and onDestroy, in that order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.welnodor.sdk.lib.floatwindow.WindowDisappearObserver;
import com.welnodor.sdk.lib.floatwindow.api.PopWindow;

/**
 * With the overlay permission the content is added straight to the window manager, over any app.
 */
public class PermissionPopWindow implements PopWindow {

    private final Context context;

    public PermissionPopWindow(Context context) {
        this.context = context;
    }

    @Override
    public void show(Intent intent) {
        try {
            String name = ComponentHelper.getSafeComponent(intent.getComponent()).getClassName();
            // The class needs a public constructor taking one Context; if it lacks one, the
            // reflective error is printed and nothing is shown.
            final FloatWindowContent content = (FloatWindowContent) Class.forName(name)
                    .getConstructor(Context.class).newInstance(context);
            Bundle bundle = intent.getExtras();
            // Extras may be null, so an empty Bundle is passed instead.
            content.setArguments(bundle == null ? new Bundle() : bundle);
            final View body = content.getContentView();
            if (body == null) {
                return;
            }

            // From API 26 on, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; earlier
            // versions use TYPE_PHONE.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // These flags let touches outside the window reach whatever lies beneath it and keep
            // input focus away from it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(type,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // Only size, gravity and offsets are copied, so the type and flags set above stay as
            // they are.
            LayoutHelper.apply(LayoutHelper.DEFAULT_PROVIDER.provide(content), params);

            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            content.setDismissListener(new WindowDisappearObserver.DismissListener() {
                @Override
                public void onDisappear(int from) {
                    // The view is detached before the content's dismiss and destroy callbacks run;
                    // the from argument is not used, and the dismiss type is always 1.
                    windowManager.removeView(body);
                    content.setDismissType(1);
                    content.onDismiss();
                    content.onDestroy();
                }
            });
            windowManager.addView(body, params);
            // onShow runs only after the view has been attached.
            content.onShow();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
