/*
 * Extends the Lottie animation view so one animation run is tied to an interstitial ad. When
 * playback starts, it loads an ad if both ad ids are set. When playback ends, it shows the ad only
 * if the ad has loaded by then and the widget-process callback allows it. Otherwise it reports
 * finish right away. The LottieAnimListener hears each stage. When ads are shown, onFinish comes
 * from the ad-closed callback instead of at the end of the animation.
 */
package com.welnodor.sdk.lib.widget.process.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.widget.process.WidgetProcess;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdListener;
import unnamed.InterstitialAdLoader;
import unnamed.LottieAnimListener;

public class LottieAnimView extends LottieAnimationView {
    public Context context;
    private String mAdPlacementId;
    private String mAdSlotId;
    /**
     * Optional receiver of the animation and ad events; every call site checks it for null, so
     * leaving it unset is allowed.
     */
    public LottieAnimListener listener;
    private WidgetProcess.WidgetProcessCallback mWidgetProcess;
    /**
     * Set only by the loader's onAdLoaded callback and read when the animation ends. If the load
     * fails or has not completed by then, it is null or not loaded, and the animation just
     * finishes.
     */
    public AmberInterstitialAd interstitialAd;


    public LottieAnimView(Context context) {
        this(context,null);
    }

    public LottieAnimView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LottieAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupListeners(context);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners(final Context context) {
        // swallow all touches
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(listener!=null){
                    listener.onAnimEnd();
                }
                // Runs after onAnimEnd. The listener therefore always hears the end of the
                // animation before either onAdShow or onFinish.
                showAdIfReady();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onAnimStart();
                }
                // The ad load starts at the beginning of playback, so it can complete during the
                // animation. The ids must already be set here, which setAdParams ensures by
                // starting playback only after storing them.
                loadAd();

            }
        });
    }

    public void setListener(LottieAnimListener listener) {
        this.listener = listener;

    }
    /**
     * The ids and callback are stored before playAnimation. That order matters because the start
     * callback reads them to decide whether to load an ad.
     */
    public void setAdParams(String mAdPlacementId, String mAdSlotId, WidgetProcess.WidgetProcessCallback mWidgetProcess) {
        this.mAdPlacementId = mAdPlacementId;
        this.mAdSlotId = mAdSlotId;
        this.mWidgetProcess = mWidgetProcess;
        playAnimation();
    }

    public void loadAd() {
        // With an empty or null placement or slot id, nothing is loaded or reported.
        // interstitialAd stays unset, and the end of the animation leads straight to onFinish.
        if(!TextUtils.isEmpty(mAdPlacementId) && !TextUtils.isEmpty(mAdSlotId)){
            if (listener != null) {
                listener.onAdLoadStart();
            }
            InterstitialAdLoader loader = new InterstitialAdLoader(context, mAdPlacementId, mAdSlotId, new AdListener() {

                @Override
                public void onAdFailed(String msg) {
                }

                @Override
                public void onAdLoaded(AmberInterstitialAd ad) {
                    interstitialAd = ad;
                }

                @Override
                public void onAdClicked(AmberInterstitialAd ad) {
                    Map<String, String> params = new HashMap<>();
                    params.put("type","second");
                    StatisticalManager.getInstance().sendAllEvent(context,"ad_launch_cli",params);
                }

                @Override
                public void onAdShown(AmberInterstitialAd ad) {
                    Map<String, String> params = new HashMap<>();
                    params.put("type","second");
                    StatisticalManager.getInstance().sendAllEvent(context,"ad_launch_show",params);
                }

                @Override
                public void onAdImpression(AmberInterstitialAd ad) {

                }

                @Override
                public void onAdClosed(AmberInterstitialAd ad) {
                    if (listener != null) {
                        listener.onAdClose();
                        listener.onFinish();
                    }

                }
            });

            loader.load();
        }
    }

    public void showAdIfReady() {
        // Both the stored ad and the process callback must agree. A missing callback counts as
        // "cannot show", so without setAdParams the result is always onFinish. An ad that loads
        // after this check is kept but not shown by this method.
        if ((interstitialAd != null && interstitialAd.isAdLoad()) &&
                (mWidgetProcess != null && mWidgetProcess.canShowAd())) {
            interstitialAd.showAd();
            if (listener != null)
                listener.onAdShow();
        } else {
            if (listener != null)
                listener.onFinish();
        }
    }
}
