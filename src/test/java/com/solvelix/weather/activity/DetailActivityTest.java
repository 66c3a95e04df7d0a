/*
 * These Robolectric tests cover the daily and hourly detail screens. Before each test, the
 * WeatherTestServer is started and the SDK's city weather manager is asked to update the location
 * city. Setup does not finish until that update's callback has fired, so every test sees loaded
 * data. Each detail activity is built in one of two ways: directly through Robolectric, or by
 * calling the application's open method and building from the intent that `started` returns. The
 * checks cover the daily list size, closing the daily screen by button or edge swipe, and the
 * texts and colours the hourly line draws.
 */
package com.solvelix.weather.activity;

import static com.solvelix.weather.testsupport.WeatherTestServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvelix.weather.R;
import com.solvelix.weather.WeatherApplication;
import com.solvelix.weather.card.DailyCardView;
import com.solvelix.weather.card.NewHourlyDetailCardView;
import com.solvelix.weather.testsupport.WeatherTestServer;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The daily and hourly detail screens with the current city (Berlin) loaded from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * A new server is assigned in each setUp and stopped in tearDown, so no test reuses another's
     * server.
     */
    private WeatherTestServer server;
    /**
     * The cast throws ClassCastException if Robolectric's application is not a WeatherApplication.
     */
    private final WeatherApplication app = (WeatherApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = WeatherTestServer.start();
        // A one-element array lets the callback lambda set the flag, because a local captured by a
        // lambda must be effectively final.
        final boolean[] loaded = {false};
        SDKContext.getInstance().getCityWeatherManager().updateLocationCityWeather(true,
                (context, result, city, extra) -> loaded[0] = true);
        // The test waits until the update callback has run, so the current city weather is loaded
        // before any test body reads it.
        WeatherTestServer.idleUntil(() -> loaded[0]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the container's first child cast to DailyCardView. It returns null when the
     * container is empty, so a caller reading recyclerView would then fail with a
     * NullPointerException.
     */
    private static DailyCardView dailyCard(Activity activity, int containerId) {
        return (DailyCardView) ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
    }

    @Test
    public void dailyDetailFromTheDailyCardAndOpenDailyDetailShowsTheDays() {
        // The bare host activity only supplies a context for a DailyCardView that is never
        // attached to its window.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DailyCardView mainCard = new DailyCardView(host, "Daily");
        mainCard.findViewById(R.id.details_button).performClick();
        started(DailyDetailActivity.class);

        // The activity below is built from the intent that `started` returns after this call, so
        // it receives whatever openDailyDetail put into that intent.
        app.openDailyDetail(app, "berlin");
        DailyDetailActivity detail = Robolectric.buildActivity(DailyDetailActivity.class,
                started(DailyDetailActivity.class)).setup().get();
        RecyclerView days = dailyCard(detail, R.id.ll_daily_detail_cards).recyclerView;
        // The expected count comes from the same synchronously held city weather that the detail
        // screen's list is built from.
        int dayCount = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync()
                .weatherDetail.dailyList.size();
        assertEquals(dayCount, days.getAdapter().getItemCount());
    }

    @Test
    public void backButtonClosesTheDailyDetail() {
        // This screen is built without an intent, so its back button must work without any extras.
        DailyDetailActivity detail = Robolectric.buildActivity(DailyDetailActivity.class).setup().get();
        detail.findViewById(R.id.ib_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeClosesTheDailyDetail() {
        DailyDetailActivity detail = Robolectric.buildActivity(DailyDetailActivity.class).setup().get();
        // A swipe that starts away from the edge does nothing.
        swipe(detail, 150, 300);
        // Starting at x 150, the swipe runs 150, 190, 300, and no edge gesture may take it.
        assertFalse(detail.isFinishing());
        // Lets the daily list's fling from that swipe settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This swipe runs x 5, 45, 300, starting at the left edge, and must finish the activity.
        swipe(detail, 5, 300);
        assertTrue(detail.isFinishing());
    }

    /**
     * Sends four events that share one down time, 10 ms apart, all at y 300: down at fromX, a
     * first move 40 pixels right, a move to toX, then up at toX. The events go through the
     * activity, so its own touch dispatch handles them.
     */
    private static void swipe(Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = 300;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, fromX + 40, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void hourlyDetailMarksAndColoursTheCurrentHour() {
        app.openHourlyDetail(app, "berlin");
        HourlyDetailActivity detail = Robolectric.buildActivity(HourlyDetailActivity.class,
                started(HourlyDetailActivity.class)).setup().get();
        // Runs the main looper's queued work before the card is read.
        shadowOf(Looper.getMainLooper()).idle();
        NewHourlyDetailCardView card = (NewHourlyDetailCardView) ((ViewGroup) detail.findViewById(R.id.ll_hourly_detail_cards)).getChildAt(0);
        View line = card.getChildAt(0);
        // Descends through first children until it reaches a view that is not a ViewGroup; that
        // leaf is the line that is measured and drawn below.
        while (line instanceof ViewGroup) {
            line = ((ViewGroup) line).getChildAt(0);
        }
        // As laid out on the screen, the line is as wide as the 24 hours from the server.
        assertEquals(24 * card.getOverviewItemWidth(), line.getWidth());
        assertEquals(card.getContentHeight(), line.getHeight());
        final List<String> texts = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        final List<Float> xs = new ArrayList<>();
        // This Canvas subclass records the text, paint colour and x of each call to the
        // four-argument String drawText instead of drawing. Calls to other drawText overloads are
        // not recorded.
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                colors.add(paint.getColor());
                xs.add(x);
            }
        });
        // Each hour draws its temperature and then its label.
        assertEquals(48, texts.size());
        // The label is compared upper-cased, as it is drawn.
        String now = detail.getString(R.string.now).toUpperCase();
        int label = texts.indexOf(now);
        // Each hour draws its temperature first, so the label's index is odd and never 0.
        assertTrue(label > 0);
        // The first and last indexes match, so the label is drawn exactly once.
        assertEquals(label, texts.lastIndexOf(now));
        // The current hour's label lies in its own column of the laid-out line.
        assertEquals(label / 2, (int) (xs.get(label) / card.getOverviewItemWidth()));
        int marked = detail.getResources().getColor(R.color.color_f5c352);
        // The loop steps over the even indexes, which hold the temperatures. Only the temperature
        // drawn just before the label may use the marked colour: a label at index 7 means the
        // temperature at index 6.
        for (int i = 0; i < texts.size(); i += 2) {
            assertEquals(i == label - 1, colors.get(i) == marked);
        }
    }
}
