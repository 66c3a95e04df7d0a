/*
 * Delivers in-process pop-window cancel requests, one listener per observer. sendCancel broadcasts
 * the cancel action with a component id through LocalBroadcastManager. Each registered observer
 * compares that id with the target from setTarget and, on a match, passes the trigger code to its
 * DismissListener. An observer must be registered before the broadcast and unregistered when done.
 */
package com.welnodor.sdk.lib.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Pop窗口消失的监听管理类
 * {@link DismissListener} 监听窗口消失的回调接口，组件需要在 {@link DismissListener#onDisappear(int)} 方法中处理窗口消失的回调事件，
 * 窗口消失事件被 FloatWindowService#cancelPop()方法触发
 */
public class WindowDisappearObserver extends BroadcastReceiver {

    private String componentId;
    private DismissListener listener;

    public static void sendCancel(Context context, String id) {
        Intent intent = new Intent(ACTION_CANCEL);
        // The trigger code is always 1 here, the same value onReceive falls back to when the extra
        // is absent.
        intent.putExtra(KEY_CANCEL_TRIGGER_FROM, 1);
        intent.putExtra(KEY_COMPONENT_ID, id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void setTarget(String target, DismissListener listener) {
        this.componentId = target;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && ACTION_CANCEL.equals(intent.getAction())) {
            int from = intent.getIntExtra(KEY_CANCEL_TRIGGER_FROM, 1);
            // TextUtils.equals treats two nulls as equal, so an observer with no target matches a
            // cancel sent with a null id.
            if (TextUtils.equals(componentId, intent.getStringExtra(KEY_COMPONENT_ID))) {
                listener.onDisappear(from);
            }
        }
    }

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION_CANCEL));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public interface DismissListener {
        void onDisappear(int from);
    }

    /**
     * 广播Action
     */
    private static final String ACTION_CANCEL = "com.amber.ace.window.cancel.pop";

    /**
     * 常量key
     */
    private static final String KEY_CANCEL_TRIGGER_FROM = "action_trigger_from";
    private static final String KEY_COMPONENT_ID = "componentId";
}
