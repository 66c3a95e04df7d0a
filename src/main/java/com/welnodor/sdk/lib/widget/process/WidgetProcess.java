package com.welnodor.sdk.lib.widget.process;

/**
 * 插件流程
 */
public class WidgetProcess {

    /**
     * Asked when the animation ends whether the loaded interstitial may be shown.
     */
    public interface WidgetProcessCallback {
        boolean canShowAd();
    }
}
