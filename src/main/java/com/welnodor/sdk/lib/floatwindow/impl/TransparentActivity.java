/*
 * Transparent host activity that displays a float window content class in its own window. start
 * packs the target component's class name and the caller's extras into an intent. createWindow,
 * run on create and on each new intent, builds that class reflectively with this activity as
 * Context, hands it the extras, sizes the window from it and shows its view. Both dismissal and
 * destruction go through finishWindow, which tells the content how it closed before finishing
 * without animation.
 */
package com.welnodor.sdk.lib.floatwindow.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.floatwindow.WindowDisappearObserver;

import java.lang.reflect.Constructor;

import unnamed.ComponentHelper;
import unnamed.FloatWindowContent;
import unnamed.LayoutHelper;

/**
 * 用于弹窗的透明 Activity
 */
public class TransparentActivity extends Activity {

    public static void start(Context context, Intent intent) {
        Intent to = new Intent(context, TransparentActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires a new task.
            to.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        to.putExtra("key_class", ComponentHelper.getSafeComponent(intent.getComponent()).getClassName());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            to.putExtras(bundle);
        }
        context.startActivity(to);
    }

    private FloatWindowContent floatWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the activity appears with no transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        createWindow(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        createWindow(intent);
    }

    private void createWindow(Intent intent) {
        try {

            String window = ComponentHelper.restoreClassName(intent.getStringExtra("key_class"));
            Class<?> cls = Class.forName(window);
            // The content class must declare a public constructor taking only a Context; otherwise
            // the exception handler below finishes the activity.
            Constructor constructor = cls.getConstructor(Context.class);
            floatWindow = (FloatWindowContent) constructor.newInstance(this);
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("key_window_type", 1);
            floatWindow.setArguments(bundle);

            View body = floatWindow.getContentView();
            // With no view there is nothing to show, so the activity closes at once without
            // animation.
            if (body == null) {
                finish();
                overridePendingTransition(0, 0);
                return;
            }

            WindowManager.LayoutParams params = getWindow().getAttributes();

            // Lets touches outside this window reach whatever lies behind it.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            LayoutHelper.apply(LayoutHelper.DEFAULT_PROVIDER.provide(floatWindow), params);

            getWindow().setAttributes(params);

            floatWindow.setDismissListener(new WindowDisappearObserver.DismissListener() {

                @Override
                public void onDisappear(int from) {
                    finishWindow(false);
                    floatWindow.setDismissListener(null);
                }
            });
            setContentView(body, new FrameLayout.LayoutParams(params.width, params.height));
            floatWindow.onShow();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    /**
     * Back is swallowed, so only a dismissal or a finish elsewhere closes the window.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        finishWindow(true);
        if (floatWindow != null) {
            floatWindow.onDestroy();
            floatWindow = null;
        }
        super.onDestroy();
    }

    public void finishWindow(boolean skipOnDestroy) {
        if (floatWindow != null) {
            // Type 0 marks a close caused by activity destruction, 1 one requested through the
            // dismiss listener.
            floatWindow.setDismissType(skipOnDestroy ? 0 : 1);
            floatWindow.onDismiss();
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
