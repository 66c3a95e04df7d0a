package com.welnodor.sdk.lib.basewidget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.donkihote.ilanguage.language.base.LBaseSupportActivity;
import com.solvelix.weather.R;
import com.welnodor.sdk.lib.basewidget.view.StartPagerView;

import java.util.Locale;

import unnamed.LifecycleListener;

/**
 * Base of the main screen. Once the activity is created it decides whether the in-app guide for
 * Hong Kong (the start pager) plays, which is on the first open (isFirstOpen()) in that region
 * only, and hands that decision to setupScreen(boolean), where the subclass sets up its screen.
 * While the guide plays there is no splash, so the splash counts as finished at once; the guide
 * closes through closeStartPager() or at the end of its animation.
 */
public abstract class AbsMainActivity extends LBaseSupportActivity {
    /** This activity as a Context. */
    public Context activityContext;
    private StartPagerView startPagerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        boolean playGuide = isFirstOpen() && "HK".equals(Locale.getDefault().getCountry());
        setupScreen(playGuide);
        if (playGuide) {
            playStartPager();
        }
    }

    private void playStartPager() {
        startPagerView = findViewById(R.id.start_pager);
        startPagerView.setVisibility(View.VISIBLE);
        startPagerView.setListener(new LifecycleListener() {
            @Override
            public void onStart() {
                // Called when the guide animation ends.
                closeStartPager();
            }

            @Override
            public void onStop() {
            }
        });
        startPagerView.animationView.playAnimation();
        onSplashFinished();
    }

    /**
     * Closes the start pager.
     */
    public void closeStartPager() {
        startPagerView.animationView.cancelAnimation();
        startPagerView.setVisibility(View.GONE);
    }

    /**
     * Sets up the screen; shouldPlayInAppGuide is true when the start pager plays instead of the
     * splash.
     */
    public abstract void setupScreen(boolean shouldPlayInAppGuide);

    public abstract void onSplashFinished();

    /** The ad app id. */
    public abstract String getAdAppId();

    /** The exit ad placement id. */
    public abstract String getExitAdPlacementId();

    /** True on the first open of the app. */
    public abstract boolean isFirstOpen();

    public static class Extras {
        public static final String EXTRA_FROM = "extra_from";

        /** Marks which entry point opened the main screen. */
        public static void setFrom(Intent intent, String from) {
            intent.putExtra(EXTRA_FROM, from);
        }
    }
}
