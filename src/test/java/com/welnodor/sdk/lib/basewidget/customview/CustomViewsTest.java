/*
 * Unit tests for the custom views. Each view is built in code inside one set-up activity, driven
 * by synthetic touches, attribute sets or setters, and then checked through listeners, view state
 * or a recording canvas.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvelix.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.TypefaceCache;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A tap is a down and an up at the same x, 50 ms apart, with y fixed at 10 inside a 40 px tall
     * view.
     */
    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void selectViewSwitchesSidesOnATapOfTheOtherSide() {
        SelectView view = new SelectView(activity);
        view.layout(0, 0, 200, 40);
        List<Boolean> states = new ArrayList<>();
        view.setOnStateChangeListener(states::add);

        // On a 200 px wide view, the tap at 150 is on the right half and reports false. The tap at
        // 160 is on the same side and reports nothing. The tap at 50 is on the left and reports
        // true, so the listener sees only real side changes.
        tap(view, 150);
        tap(view, 160);
        tap(view, 50);

        assertEquals(List.of(false, true), states);
    }

    @Test
    public void evaluationStarViewTintsAsManyStarsAsItsCount() {
        EvaluationStarView view = new EvaluationStarView(activity);
        // A lower rating replaces a higher one.
        view.setStarNum(5);
        // Lowering from 5 to 3 must clear the tint of stars 4 and 5, not only set stars 1 to 3.
        view.setStarNum(3);

        // Compared by value against a new filter with the same colour and mode.
        PorterDuffColorFilter yellow = new PorterDuffColorFilter(0xFFFECD49, PorterDuff.Mode.SRC_ATOP);
        assertEquals(yellow, ((ImageView) view.findViewById(R.id.iv_star3)).getColorFilter());
        assertNull(((ImageView) view.findViewById(R.id.iv_star4)).getColorFilter());
    }

    @Test
    public void dotLineViewDrawsInTheColourOfItsAttribute() {
        DotLineView view = new DotLineView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dotLineColor, "#FF0000").build());
        view.layout(0, 0, 100, 4);
        List<Integer> colours = new ArrayList<>();
        // A Canvas subclass records the paint colour of every drawPath call, so the test sees
        // exactly one path drawn in red without reading pixels.
        view.draw(new Canvas(Bitmap.createBitmap(100, 4, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        assertEquals(List.of(Color.RED), colours);
    }

    @Test
    public void amberTextViewTakesTheFontItsAttributeNames() {
        AmberTextView view = new AmberTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.amberFontStyle, "OswaldLight").build());
        assertNotNull(view.getTypeface());
        // assertSame requires the very typeface object the cache holds for the file the attribute
        // value maps to, not an equal copy.
        assertSame(TypefaceCache.getInstance(activity).getTypeface("Oswald-Light.ttf"), view.getTypeface());
    }

    @Test
    public void maxLengthTextViewCutsTextAtItsLength() {
        MaxLengthTextView view = new MaxLengthTextView(activity);
        view.setMaxLength(5);
        view.setText("Rheinland-Pfalz");
        // Text over the limit keeps its first 5 characters and gets three dots appended; null
        // becomes the empty string.
        assertEquals("Rhein...", view.getText().toString());
        view.setText(null);
        assertEquals("", view.getText().toString());

        // Text from a layout is cut at the default 16.
        MaxLengthTextView inflated = new MaxLengthTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Mecklenburg-Vorpommern").build());
        // The 22-character text keeps its first 16 characters, up to Mecklenburg-Vorp, plus the
        // dots.
        assertEquals("Mecklenburg-Vorp...", inflated.getText().toString());
    }

    @Test
    public void baseCustomScrollViewReportsIdleWhenADragEndsWithoutAFling() {
        BaseCustomScrollView view = new BaseCustomScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(1000);
        view.addView(content, new ViewGroup.LayoutParams(100, 1000));
        // Measuring the view at 200 px tall over a 1000 px child leaves room to scroll, which the
        // drag needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 200);
        List<Integer> states = new ArrayList<>();
        view.setOnScrollListener(new BaseCustomScrollView.ScrollListener() {
            public void onScrolled(int x, int y, int oldx, int oldy) {
            }

            public void onScrollStateChanged(BaseCustomScrollView scrollView, int state) {
                states.add(state);
            }

            public void onBottomReached() {
            }
        });

        // A slow drag of 100 px that rests before the finger lifts.
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 150 to 50 over 1000 ms, then holds still for 400 ms before
        // lifting at 1500 ms, so the lift carries no fling speed.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_MOVE, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 50, 50, 0));
        // Right after the lift the last state is still 1; after 10 ms of main-looper time it must
        // be 0.
        assertEquals(Integer.valueOf(1), states.get(states.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(Integer.valueOf(0), states.get(states.size() - 1));
    }
}
