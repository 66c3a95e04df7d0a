/*
 * Checks the floating window service. showWindow takes an intent that names a FloatWindowContent
 * subclass and carries extras. Without overlay permission, it starts TransparentActivity, which
 * shows the content inside its own window. With permission, the content view is added to the
 * window manager directly. cancelPop, given a class name, closes only the matching window by
 * finishing the activity or removing the view, once the main looper is idled.
 */
package com.welnodor.sdk.lib.floatwindow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welnodor.sdk.lib.floatwindow.impl.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.FloatWindowContent;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    /**
     * This content is created from the intent's component. Each getContentView call stores the new
     * view in a static field so the tests can reach it.
     */
    public static class Content extends FloatWindowContent {
        /**
         * The field is static, so it is shared across tests; each showWindow call replaces it.
         */
        static TextView shown;

        public Content(Context context) {
            super(context);
        }

        @Override
        public View getContentView() {
            shown = new TextView(context);
            // arguments carries the extras given to showWindow, as the "Rain at 5" check below
            // shows.
            shown.setText(arguments.getString("text"));
            return shown;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Shows the window without overlay permission and checks that the next started activity is
     * TransparentActivity. It then builds that activity from the intent so its setup creates the
     * content.
     */
    private TransparentActivity showInActivity() {
        FloatWindowService.showWindow(app, new Intent(app, Content.class).putExtra("text", "Rain at 5"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TransparentActivity.class, started).setup().get();
    }

    @Test
    public void showWindowShowsTheContentInTransparentActivityAndCancelPopClosesIt() {
        TransparentActivity activity = showInActivity();
        assertFalse(activity.isFinishing());
        // The content's root is the activity's decor view, so the content sits in the activity
        // window.
        assertSame(activity.getWindow().getDecorView(), Content.shown.getRootView());
        assertEquals("Rain at 5", Content.shown.getText().toString());

        FloatWindowService.cancelPop(app, Content.class.getName());
        // Finishing is posted rather than done at once, so the main looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelPopOfAnotherComponentLeavesTheWindow() {
        TransparentActivity activity = showInActivity();
        // A name that matches no shown content must leave the activity running.
        FloatWindowService.cancelPop(app, "some.other.Content");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withOverlayPermissionTheContentIsAnOverlayUntilCancelled() {
        // Robolectric now reports that the app may draw overlays, which sends showWindow down the
        // overlay path.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        FloatWindowService.showWindow(app, new Intent(app, Content.class).putExtra("text", "Rain at 5"));
        // No activity is built here, yet the view is already registered. So on this path the
        // content is created inside showWindow itself.
        assertTrue(windowManager.getViews().contains(Content.shown));

        FloatWindowService.cancelPop(app, Content.class.getName());
        shadowOf(Looper.getMainLooper()).idle();
        // The view is removed from the window manager only after the looper runs the posted
        // cancel.
        assertFalse(windowManager.getViews().contains(Content.shown));
    }
}
