/*
 * Plays LottieAnimView with a tiny half-second composition inside a real activity and records
 * listener events to check their order with and without an interstitial ad. play builds the host,
 * loads the composition, sets the listener and ad parameters, then idles one second so the whole
 * animation runs. The callback given to setAdParams decides whether the loaded ad is shown. When
 * it is, the ad opens as a separate activity that the test starts and closes by hand.
 */
package com.welnodor.sdk.lib.widget.process.anim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.airbnb.lottie.LottieCompositionFactory;
import com.welnodor.sdk.lib.widget.process.WidgetProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.LottieAnimListener;

@RunWith(RobolectricTestRunner.class)
public class LottieAnimViewTest {

    /** Half a second: 30 frames at 60 fps, no layers. */
    private static final String JSON = "{\"v\":\"5.5.7\",\"fr\":60,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}";

    /**
     * Listener events in the order they fire.
     */
    private final List<String> events = new ArrayList<>();

    private void play(WidgetProcess.WidgetProcessCallback callback) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LottieAnimView view = new LottieAnimView(host);
        host.setContentView(view);
        view.setComposition(LottieCompositionFactory.fromJsonStringSync(JSON, "test").getValue());
        view.setListener(new LottieAnimListener() {
            public void onAnimStart() { events.add("animStart"); }
            public void onAnimEnd() { events.add("animEnd"); }
            public void onAdLoadStart() { events.add("adLoadStart"); }
            public void onAdShow() { events.add("adShow"); }
            public void onAdClose() { events.add("adClose"); }
            public void onFinish() { events.add("finish"); }
        });
        view.setAdParams("app-id", "placement-id", callback);
        // One second covers the 0.5 s animation with room for the ad load started during it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playsLoadsAndShowsTheInterstitialWhenTheCallbackAllows() throws Exception {
        play(() -> true);
        // Ad loading begins before the animation ends, and adShow follows animEnd.
        assertEquals(List.of("animStart", "adLoadStart", "animEnd", "adShow"), events);

        // The shown ad is an activity launch; its class name comes from the recorded intent, so
        // the test can build and drive that activity itself.
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> adClass = (Class<? extends Activity>) Class.forName(ad.getComponent().getClassName());
        ActivityController<? extends Activity> adScreen = Robolectric.buildActivity(adClass, ad).setup();
        // Backing out and tearing the ad activity down yields adClose, and after the looper idles,
        // finish.
        adScreen.get().onBackPressed();
        adScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("animStart", "adLoadStart", "animEnd", "adShow", "adClose", "finish"), events);
    }

    @Test
    public void finishesWithoutTheAdWhenTheCallbackRefuses() {
        play(() -> false);
        // When the callback returns false, the ad still loads but is not shown, and finish follows
        // animEnd directly.
        assertEquals(List.of("animStart", "adLoadStart", "animEnd", "finish"), events);
    }
}
