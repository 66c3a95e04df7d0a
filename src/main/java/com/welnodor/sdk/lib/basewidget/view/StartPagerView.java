/*
 * Start screen that inflates a layout holding a Lottie animation, an overlay and a skip button.
 * The animation is set up at construction to loop a bundled asset, but it is played only when the
 * skip button is pressed, which also hides the overlay. Animator start and end events go to the
 * optional LifecycleListener, start as onStop and end as onStart, so a caller can pause its own
 * work while the animation runs.
 */
package com.welnodor.sdk.lib.basewidget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import unnamed.LifecycleListener;
import com.airbnb.lottie.RenderMode;

public class StartPagerView extends RelativeLayout {

    public LifecycleListener listener;
    public LottieAnimationView animationView;
    private Context context;
    private TextView skipButton;
    public RelativeLayout overlayView;

    public StartPagerView(Context context) {
        this(context, null);
    }

    public StartPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = inflate(this.context, R.layout.layout_start_pager_ebook_view, this);
        skipButton = view.findViewById(R.id.skip_button);
        animationView = view.findViewById(R.id.animation_view);
        // Consumes every touch on the animation, so none reaches views beneath it.
        animationView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        overlayView = view.findViewById(R.id.overlay_layout);
        setupAnimation();
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animationView.playAnimation();
                overlayView.setVisibility(GONE);
            }
        });
    }

    private void setupAnimation() {
        animationView.setBackgroundResource(R.drawable.bg_movie_loading_screen);
        // Loaded by name from the app's assets.
        animationView.setAnimation("loading_movie.json");
        animationView.setRenderMode(RenderMode.HARDWARE);
        animationView.loop(true);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // With no listener set, the event is dropped.
                if (listener != null)
                    listener.onStop();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null)
                    listener.onStart();
            }
        });
    }

    /**
     * Same effect as assigning the public listener field; set it before the skip button is pressed
     * to receive the start event.
     */
    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }
}
