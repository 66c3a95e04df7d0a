package zzscratch;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchCustomTest {
    @Test
    public void probe() {
        System.out.println("PROBE scale before app=" + ValueAnimator.getDurationScale());
        RuntimeEnvironment.getApplication();
        System.out.println("PROBE scale after app=" + ValueAnimator.getDurationScale() + " areAnimatorsEnabled=" + ValueAnimator.areAnimatorsEnabled());
        ValueAnimator a = ValueAnimator.ofFloat(0, 3);
        a.setDuration(1500);
        a.addUpdateListener(an -> System.out.println("PROBE t=" + SystemClock.uptimeMillis() + " anim=" + AnimationUtils.currentAnimationTimeMillis() + " v=" + an.getAnimatedValue()));
        a.start();
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("PROBE after 500 in steps running=" + a.isRunning() + " v=" + a.getAnimatedValue());
    }
}
