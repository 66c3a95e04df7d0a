package com.welnodor.sdk.lib.floatwindow.api;

import android.content.Intent;

/**
 * 弹窗方式。The intent's component names the FloatWindowContent class to show, its extras
 * become the content's arguments.
 */
public interface PopWindow {
    void show(Intent intent);
}
