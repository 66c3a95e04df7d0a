/*
 * Drives FlowInterstitialActivity end to end. The open helper writes three real PNG files and
 * packs their paths into FlowData, together with a click address, a package name and the text
 * material. It then calls the activity's start method and builds the activity from the intent that
 * call queued. The tests check the shown text, wait for the images to load, and read the intent
 * that a click on the call-to-action text launches.
 */
package com.welnodor.sdk.ads.interstitial.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.FlowData;
import unnamed.FlowMaterial;

@RunWith(RobolectricTestRunner.class)
public class FlowInterstitialActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private FlowInterstitialActivity open(String clickUrl) throws Exception {
        String image = png("main.png");
        FlowData data = new FlowData(clickUrl, "com.example.game", png("cover.png"), png("icon.png"), image,
                new FlowMaterial("Space Game", "Fly to the stars", "Install"));
        // start only records the launch on the application's shadow, so the intent is taken from
        // there and passed to buildActivity; setup runs create, start and resume so the views
        // exist.
        FlowInterstitialActivity.start(app, data, 7);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(FlowInterstitialActivity.class, started).setup().get();
    }

    /**
     * Writes a real 4 x 4 bitmap as PNG into the cache directory and returns its absolute path,
     * because FlowData carries file paths rather than bitmaps.
     */
    private String png(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void startShowsTheMaterialAndImagesAndTheClickOpensTheAddress() throws Exception {
        FlowInterstitialActivity activity = open("https://example.com/game");
        assertEquals("Space Game", text(activity, R.id.flow_interstitial_title_text));
        assertEquals("Fly to the stars", text(activity, R.id.flow_interstitial_description_text));
        assertEquals("Install", text(activity, R.id.flow_interstitial_cta_text));
        for (int id : new int[]{R.id.flow_interstitial_cover, R.id.flow_interstitial_icon, R.id.flow_interstitial_main_image}) {
            ImageView image = activity.findViewById(id);
            // Images appear asynchronously, so each view is polled up to 200 times with a 10 ms
            // sleep and a main-looper idle each time, about 2 s at most, before its drawable must
            // be non-null.
            for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(image.getDrawable());
        }

        activity.findViewById(R.id.flow_interstitial_cta_text).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/game", opened.getDataString());
    }

    @Test
    public void aClickWithoutAddressOpensTheStorePage() throws Exception {
        // With an empty click address, the click falls back to the store page for the package
        // given in FlowData.
        FlowInterstitialActivity activity = open("");
        activity.findViewById(R.id.flow_interstitial_cta_text).performClick();
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static String text(FlowInterstitialActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
