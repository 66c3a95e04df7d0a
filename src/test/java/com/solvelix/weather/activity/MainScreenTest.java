/*
 * These Robolectric tests drive WeatherMainActivity. Before each test, the WeatherTestServer is
 * started and the A/B preference is set to group A; after it, the server is stopped. Activities
 * are launched with an explicit launcher intent. launchAndWait then waits until the city name and
 * the news list have loaded. Tests that pause ShadowChoreographer move the main looper's clock
 * with idleFor and waitFrames, so splash, dialog and scroll timing run step by step. Several tests
 * read the activity's fields directly (scrollView, drawerLayout, cityPopup, loadingView,
 * blurredView). Another reaches into SwipeRefreshLayout's private listener by reflection.
 */
package com.solvelix.weather.activity;

import static com.solvelix.weather.testsupport.WeatherTestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvelix.weather.R;
import com.solvelix.weather.card.AqiCardView;
import com.solvelix.weather.card.WeatherWarningCardView;
import com.solvelix.weather.testsupport.WeatherTestServer;
import com.welnodor.sdk.lib.appuser.AppUseInfo;
import com.welnodor.sdk.lib.basewidget.ad.AdCardView;
import com.welnodor.sdk.lib.basewidget.customview.LeftDrawerHeaderView;
import com.welnodor.sdk.lib.basewidget.customview.blur.BlurredView;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import unnamed.AbTestUtil;
import unnamed.CityWeather;
import unnamed.GuidePreferences;
import unnamed.PlaceholderInterstitialActivity;
import unnamed.TimeUtils;

/**
 * The main screen as a user meets it: cards, refresh, splash and interstitial, rate and feedback
 * prompts, back key and scroll hint (device in Berlin, stand-in weather server).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Started in setUp and stopped in tearDown. One test stops it early, which leaves tearDown to
     * stop it a second time.
     */
    private WeatherTestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = WeatherTestServer.start();
        // Group A of the A/B test, which shows the warning card.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AbTestUtil.KEY_GROUP_B, false).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Robolectric's setup drives the activity through create, start, resume and visible. The
     * controller is returned so that a test can later drive pause, stop and destroy.
     */
    private static ActivityController<WeatherMainActivity> launchController() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WeatherMainActivity.class);
        return Robolectric.buildActivity(WeatherMainActivity.class, intent).setup();
    }

    private static WeatherMainActivity launch() {
        return launchController().get();
    }

    /**
     * The test waits for both the city name and a non-empty news list, so the cards and the news
     * are loaded before any assertion.
     */
    private static WeatherMainActivity launchAndWait(String city) {
        final WeatherMainActivity activity = launch();
        WeatherTestServer.idleUntil(() -> city.equals(text(activity, R.id.textView_cityName))
                && itemCount(activity, R.id.news_recycle_view) > 0);
        return activity;
    }

    /**
     * For tests whose frames only run as the clock moves on (ShadowChoreographer paused): until
     * the next frame, a pending layout holds back what other threads post to the main thread, so
     * this moves the clock a frame at a time while waiting.
     */
    private static void waitFrames(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 500 rounds. Each round advances the main looper by 16 ms and sleeps 20 ms
        // of real time, so other threads can post. That caps the wait at about 8 s of looper time
        // and 10 s of wall time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idleFor(16);
            Thread.sleep(20);
        }
        // If the condition never became true within the rounds, the test fails here.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the first child of cardContainer of the given type. If no child matches, it throws
     * an AssertionError naming the type.
     */
    private static <T extends View> T card(WeatherMainActivity activity, Class<T> type) {
        ViewGroup cards = activity.findViewById(R.id.cardContainer);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (type.isInstance(cards.getChildAt(i))) {
                return type.cast(cards.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int itemCount(WeatherMainActivity activity, int recyclerId) {
        // Throws a NullPointerException if the RecyclerView has no adapter yet.
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** What a drawn frame does to the scroll view: it moves on to the scroller's position. */
    private static void drawFrame(WeatherMainActivity activity) {
        activity.scrollView.computeScroll();
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by the given time and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void cardsShowTheCurrentCityAndRedrawForAnother() {
        final WeatherMainActivity activity = launchAndWait("Berlin");

        // These expected values are the Berlin data served by WeatherTestServer.
        assertEquals("6", text(activity, R.id.tv_current_temp));
        assertEquals("Rain", text(activity, R.id.tv_current_desc));
        assertEquals("8\u00b0", text(activity, R.id.tv_current_high));
        assertEquals("2\u00b0", text(activity, R.id.tv_current_low));
        assertEquals("Warning: Storm warning", text(activity, R.id.warning_text_view));
        // The row counts below are also checked: six rows of current details, 24 hourly items and
        // 10 items in the daily list.
        assertEquals(6, itemCount(activity, R.id.rv_current_detail));
        assertEquals("8\u00b0/2\u00b0", text(activity, R.id.card_compare_first_range_value));
        assertEquals(24, itemCount(activity, R.id.card_hourly_list));
        assertEquals(10, itemCount(activity, R.id.recyclerview));
        assertTrue(text(activity, R.id.wind_text).startsWith("WSW 19mph"));
        assertEquals("62", text(activity, R.id.tv_aqi_value));
        assertEquals("MODERATE", text(activity, R.id.tv_aqi_level));
        assertTrue(text(activity, R.id.tv_aqi_pollutants).startsWith("PM2.5: 18"));
        assertEquals(activity.getString(R.string.card_title_aqi), card(activity, AqiCardView.class).getCardName());
        assertTrue(text(activity, R.id.amber_radar_thumb).contains("52.52"));
        // At least one view has been placed into the ad card's container.
        assertTrue(((ViewGroup) card(activity, AdCardView.class).findViewById(R.id.ad_container)).getChildCount() > 0);

        // Adding Lisbon makes it the shown city, and the test waits for the name to change before
        // it checks the redrawn cards.
        SDKContext.getInstance().getCityWeatherManager().addCity(WeatherTestServer.lisbon());
        WeatherTestServer.idleUntil(() -> "Lisbon".equals(text(activity, R.id.textView_cityName)));

        assertEquals("24", text(activity, R.id.tv_current_temp));
        assertEquals("Sunny", text(activity, R.id.tv_current_desc));
        assertEquals("26\u00b0", text(activity, R.id.tv_current_high));
        // The warning card is hidden for Lisbon, not just emptied of text.
        assertEquals(View.GONE, card(activity, WeatherWarningCardView.class).getVisibility());
        assertEquals("26\u00b0/17\u00b0", text(activity, R.id.card_compare_first_range_value));
        assertTrue(text(activity, R.id.wind_text).startsWith("NW 7mph"));
        assertEquals("28", text(activity, R.id.tv_aqi_value));
        assertEquals("GOOD", text(activity, R.id.tv_aqi_level));
        assertTrue(text(activity, R.id.amber_radar_thumb).contains("38.72"));
    }

    @Test
    public void pullToRefreshReloadsTheCityAndStopsTheSpinner() throws Exception {
        WeatherMainActivity activity = launchAndWait("Berlin");
        final CityWeather berlin = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        // The object reference is kept, so the test can check later that a new weatherData object
        // has replaced it.
        final Object before = berlin.weatherData;

        final SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // Turning the spinner on by hand and calling the listener directly stands in for a pull
        // gesture.
        refresh.setRefreshing(true);
        // Reading the private mListener field depends on SwipeRefreshLayout's internal field name.
        // If the library renames it, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        WeatherTestServer.idleUntil(() -> !refresh.isRefreshing());
        // assertNotSame compares identity, so the refresh must assign a new weatherData object,
        // not change the old one.
        assertNotSame(before, berlin.weatherData);
    }

    @Test
    public void closingTheInterstitialHidesTheSplash() {
        // Frames (and so the splash animation) run only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        WeatherMainActivity activity = launch();
        View splash = activity.findViewById(R.id.rl_ad_splash);
        assertEquals(View.VISIBLE, splash.getVisibility());

        // After 250 ms of looper time, the activity has started PlaceholderInterstitialActivity.
        idleFor(250);
        Intent adIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceholderInterstitialActivity.class.getName(), adIntent.getComponent().getClassName());
        ActivityController<PlaceholderInterstitialActivity> ad =
                Robolectric.buildActivity(PlaceholderInterstitialActivity.class, adIntent).setup();
        // Finishing the interstitial and taking it through pause, stop and destroy acts as the
        // user closing it.
        ad.get().finish();
        ad.pause().stop().destroy();

        // The splash is still visible right after the close. It is gone only once 400 ms more have
        // passed.
        assertEquals(View.VISIBLE, splash.getVisibility());
        idleFor(400);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void rateDialogShowsFromTheThirdOpenWhenTheSplashEnds() throws Exception {
        // Two recorded opens plus the launch's own open make three, which is checked right after
        // the launch.
        AppUseInfo.getInstance(app).addOpenCount();
        AppUseInfo.getInstance(app).addOpenCount();
        ShadowChoreographer.setPaused(true);
        final WeatherMainActivity activity = launch();
        assertEquals(3, AppUseInfo.getInstance(app).getOpenCount(app));
        waitFrames(() -> activity.splashAnimation.isAnimating());
        // No dialog has been shown while the splash animation is still running.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // The splash animation ends and hides the splash.
        waitFrames(() -> activity.findViewById(R.id.rl_ad_splash).getVisibility() == View.GONE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackPromptOnTheThirdStartAfterAWeek() {
        // Stores two earlier launches and a first launch eight days ago (691,200,000 ms), so this
        // launch is the third and the first launch is more than a week back.
        app.getSharedPreferences("app_rate_helper", 0).edit().putInt("launch_count", 2)
                .putLong("first_launch_time", TimeUtils.getCurrentTime() - 8 * 24 * 3600 * 1000L).commit();
        WeatherMainActivity activity = launchAndWait("Berlin");
        // The prompt is looked up by its fragment tag, "custom-dialog".
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("custom-dialog"));
    }

    @Test
    public void backFinishesWhileTheSplashPlays() {
        ShadowChoreographer.setPaused(true);
        WeatherMainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ad_splash).getVisibility());
        // onKeyDown returns true, so the key is consumed, and the activity is finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesStartPagerThenDrawerThenCityPopup() {
        // The default locale is saved so the finally block can restore it; otherwise Hong Kong
        // would carry over to later tests in the same JVM.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("zh", "HK"));
        ShadowChoreographer.setPaused(true);
        try {
            WeatherMainActivity activity = launch();
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            View startPager = activity.findViewById(R.id.start_pager);
            // The first open in Hong Kong plays the guide instead of the splash.
            assertEquals(View.VISIBLE, startPager.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.rl_ad_splash).getVisibility());

            // Opens the city popup and then the drawer, both without animation, so all three
            // layers are up before the first back key.
            activity.findViewById(R.id.linearLayout_city).performClick();
            activity.drawerLayout.openDrawer(GravityCompat.START, false);
            // The first back closes only the guide pager and leaves the drawer open.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals(View.GONE, startPager.getVisibility());
            assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

            // The second back is also consumed. The test then closes the drawer itself without
            // animation and checks that the popup is still showing.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            activity.drawerLayout.closeDrawer(GravityCompat.START, false);
            assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
            assertTrue(activity.cityPopup.isShowing());

            // The third back dismisses the popup and does not finish the activity.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertFalse(activity.cityPopup.isShowing());
            assertFalse(activity.isFinishing());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void scrollHintPlaysOnceOnTheFirstOpen() throws Exception {
        ShadowChoreographer.setPaused(true);
        final WeatherMainActivity activity = launch();
        waitFrames(() -> "Berlin".equals(text(activity, R.id.textView_cityName)));
        // The first open marks the first guide as shown, and that mark is what stops the hint on
        // the second launch.
        assertTrue(GuidePreferences.isFirstGuideShown(app));
        // 1800 ms in, the hint has scrolled the view down; after 2500 ms more, it is back at 0.
        // drawFrame is needed each time because paused frames would not apply the scroll.
        idleFor(1800);
        drawFrame(activity);
        assertTrue(activity.scrollView.getScrollY() > 0);
        idleFor(2500);
        drawFrame(activity);
        assertEquals(0, activity.scrollView.getScrollY());

        final WeatherMainActivity again = launch();
        waitFrames(() -> "Berlin".equals(text(again, R.id.textView_cityName)));
        idleFor(1800);
        drawFrame(again);
        assertEquals(0, again.scrollView.getScrollY());
    }

    @Test
    public void backdropTintFollowsDayAndNightAsOnTheDetailScreens() {
        WeatherMainActivity activity = launchAndWait("Berlin");
        CityWeather berlin = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        long now = TimeUtils.getCurrentTime();
        // Row 0 puts sunrise an hour before now and sunset an hour after, so now is day and the
        // expected tint is 35. Row 1 puts both ahead of now, sunrise one hour and sunset two, so
        // now is before sunrise and the expected tint is 60.
        long[][] dayThenNight = {{now - 3600000, now + 3600000}, {now + 3600000, now + 7200000}};
        int[] tints = {35, 60};
        for (int i = 0; i < 2; i++) {
            // This changes the shared current-city object in place. A detail screen built
            // afterwards reads the same times, so it must arrive at the same tint.
            berlin.weatherData.sunrise = dayThenNight[i][0];
            berlin.weatherData.sunset = dayThenNight[i][1];
            activity.showCityWeather(activity.cityWeathers, berlin);
            assertEquals(tints[i], activity.blurredView.getBlackTint());
            DailyDetailActivity detail = Robolectric.buildActivity(DailyDetailActivity.class).setup().get();
            assertEquals(tints[i], ((BlurredView) detail.findViewById(R.id.blurred_view_detail)).getBlackTint());
        }
    }

    @Test
    public void failedLocationRefreshHidesTheLoadingView() {
        final WeatherMainActivity activity = launchAndWait("Berlin");
        // The server is stopped after the first load, so the location refresh below fails.
        server.stop();
        activity.refreshLocationWeather("test");
        // The loading view appears at once, before the delayed update has started.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        // The update starts once the drawer has had 300 ms to close.
        idleFor(300);
        WeatherTestServer.idleUntil(() -> activity.loadingView.getVisibility() == View.GONE);
    }

    @Test
    public void aDestroyedMainScreenIsNoLongerToldOfCities() {
        ActivityController<WeatherMainActivity> controller = launchController();
        WeatherMainActivity activity = controller.get();
        WeatherTestServer.idleUntil(() -> "Berlin".equals(text(activity, R.id.textView_cityName))
                && activity.loadingView.getVisibility() == View.GONE);
        // Destroys the activity, but the test keeps its reference, so the views can still be read
        // afterwards.
        controller.pause().stop().destroy();

        // A live main screen would show its loading view and load the added city.
        SDKContext.getInstance().getCityWeatherManager().addCity(WeatherTestServer.lisbon());
        // The destroyed activity's loading view stays gone, so adding a city no longer reaches it.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void drawerHeaderBackgroundUsesAllFour() {
        WeatherMainActivity activity = launchAndWait("Berlin");
        LeftDrawerHeaderView header = (LeftDrawerHeaderView) activity.navigationView.getHeaderView(0);
        Set<Integer> seen = new HashSet<>();
        // Calls getLeftTopAppTextBack 200 times. The set drops repeats, so only the number of
        // distinct values counts, and exactly four are expected.
        for (int i = 0; i < 200; i++) {
            seen.add(header.getLeftTopAppTextBack());
        }
        assertEquals(4, seen.size());
    }
}
