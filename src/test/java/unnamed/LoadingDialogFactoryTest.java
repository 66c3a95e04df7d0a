/*
 * Shows both kinds of loading dialog from LoadingDialogFactory on a real activity and checks that
 * their animations have moved after the clock is stepped. Without a message the dialog bounces its
 * image; with a message it shows that text and spins its image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogFactoryTest {
    /**
     * Built before the instance initializer below runs, since initializers run in textual order.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    {
        // Animators advance with the clock instead of running to their end at once.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Steps the main looper in 10 ms slices so each frame reaches the animators; because of
     * integer division, a value under 10 does nothing.
     */
    private static void idle(int millis) {
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void bouncingDialogShowsAndMovesItsImage() {
        Dialog dialog = LoadingDialogFactory.createLoadingDialog(activity, 0);
        dialog.show();
        idle(400);

        assertTrue(dialog.isShowing());
        // 400 ms in, the image has left its rest position.
        assertNotEquals(0f, dialog.findViewById(R.id.iv_dialog_loading_img).getTranslationY(), 0.01f);
    }

    @Test
    public void aMessageTakesTheSpinningDialogWithThatText() {
        Dialog dialog = LoadingDialogFactory.createLoadingDialog(activity, 0, "Updating");
        dialog.show();
        idle(750);

        assertEquals("Updating", ((TextView) dialog.findViewById(R.id.tv_dialog_loading2_msg)).getText().toString());
        // After 750 ms the image has made about a quarter turn, within 5°.
        assertEquals(90f, dialog.findViewById(R.id.iv_dialog_loading2_img).getRotation(), 5f);
    }
}
