/*
 * Tests every drawer row of the main screen against the local test server, which
 * WeatherTestServer.start points the SDK at after putting the device in Berlin. Each test starts
 * the main screen through a launcher intent, waits until the city name shows Berlin and opens the
 * drawer. Helpers click rows and let the 300 ms close delay pass, tap the two-sided switches, pick
 * items in choice dialogs, and relaunch the screen to prove a setting was stored. Results are read
 * from the views, the SDK config, Robolectric shadows for activities, dialogs, alarms and
 * notifications, and the reminder settings helper.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvelix.weather.R;
import com.solvelix.weather.activity.WeatherMainActivity;
import com.solvelix.weather.testsupport.WeatherTestServer;
import com.welnodor.sdk.lib.basewidget.otheractivity.HelpQAActivity;
import com.welnodor.sdk.lib.basewidget.otheractivity.citymanager.CityManagerActivity;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.ReminderSettings;

/**
 * The drawer's jobs, tried from the open drawer of the main screen (device in Berlin).
 */
@RunWith(RobolectricTestRunner.class)
public class LeftDrawerHeaderViewTest {
    private WeatherTestServer server;
    private ActivityController<WeatherMainActivity> controller;
    private WeatherMainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = WeatherTestServer.start();
        launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the main screen, waits for the location city and opens the drawer. */
    private void launch() {
        // A launcher MAIN intent gives the screen the same start it gets from the home screen;
        // setup runs it through create, start and resume.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WeatherMainActivity.class);
        controller = Robolectric.buildActivity(WeatherMainActivity.class, intent).setup();
        activity = controller.get();
        waitForCity("Berlin");
        // Opening without animation leaves the drawer open at once, so its rows can be clicked
        // straight away.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
    }

    /** A new main screen, as after a restart of the app. */
    private void relaunch() {
        // The old screen goes through pause, stop and destroy before the new one starts, so
        // anything the new one shows has to come from stored state.
        controller.pause().stop().destroy();
        launch();
    }

    private void waitForCity(String name) {
        // City names arrive from the server asynchronously; idleUntil keeps idling the main looper
        // for up to 10 s.
        WeatherTestServer.idleUntil(() -> name.equals(text(R.id.textView_cityName)));
    }

    private String text(int id) {
        return WeatherTestServer.text(activity, id);
    }

    /** Clicks a drawer row and lets the drawer's 300 ms close delay pass. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void clickCity(int position) {
        RecyclerView list = activity.findViewById(R.id.rv_drawer_cities);
        // Rows are bound only after the list lays out, so this waits until a holder exists at that
        // position.
        WeatherTestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void tap(View view, boolean left) {
        // The switch is hit at a quarter or three quarters of its width to select its left or
        // right side; down and up share one time, so it is a plain tap.
        float x = view.getWidth() * (left ? 0.25f : 0.75f);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens a row's choice dialog, returns the checked row and picks the given one. */
    private int choose(int rowId, int pick) {
        click(rowId);
        ListView list = latestDialog().getListView();
        // The checked row is read before the pick, so the return value is the setting in force
        // when the dialog opened.
        int checked = list.getCheckedItemPosition();
        // performItemClick needs a row view, which is taken from the adapter for the picked
        // position; the looper is then idled so the choice is applied.
        list.performItemClick(list.getAdapter().getView(pick, null, list), pick, pick);
        shadowOf(Looper.getMainLooper()).idle();
        return checked;
    }

    @Test
    public void cityListSwitchesTheCurrentCity() {
        // Adding a city makes it current, so the screen shows Lisbon. Row 0 of the drawer list is
        // the location city, and clicking it brings Berlin back.
        SDKContext.getInstance().getCityWeatherManager().addCity(WeatherTestServer.lisbon());
        waitForCity("Lisbon");

        clickCity(0);
        waitForCity("Berlin");
    }

    @Test
    public void addRowRefreshesTheLocationCity() {
        // Only the device location moves to Lisbon here; the shown city stays Berlin until the add
        // row asks for a refresh.
        WeatherTestServer.setLocation(WeatherTestServer.LISBON_LAT, WeatherTestServer.LISBON_LON);
        RecyclerView list = activity.findViewById(R.id.rv_drawer_cities);
        // One location city, then the add row.
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 1 is the add row, after the single location city; clicking it must reload the
        // location city from the new position.
        clickCity(1);
        waitForCity("Lisbon");
        assertEquals("Lisbon", SDKContext.getInstance().getCityWeatherManager()
                .getLocationCityWeatherSync().cityInfo.name);
    }

    @Test
    public void addCityButtonAndManagerRowOpenTheCityManager() {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.ll_add_city).performClick();
        // Both entries start the city manager for a result, so the intent is taken from the
        // for-result queue.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(CityManagerActivity.class.getName(), started.intent.getComponent().getClassName());

        click(R.id.ll_manage_cities);
        started = shadow.getNextStartedActivityForResult();
        assertEquals(CityManagerActivity.class.getName(), started.intent.getComponent().getClassName());

        // The manager's "use my location" result makes the main screen refresh the location city.
        WeatherTestServer.setLocation(WeatherTestServer.LISBON_LAT, WeatherTestServer.LISBON_LON);
        // Feeding the result back with the use-location extra set, after the device has moved to
        // Lisbon, makes the screen refresh its location city.
        shadow.receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(CityManagerActivity.EXTRA_USE_LOCATION_CITY, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitForCity("Lisbon");
    }

    @Test
    public void unitSettingsAreStoredAndShownAgain() {
        // The right side of the temperature switch selects ℉, and the left side of the 24-hour
        // switch turns 24-hour time off, as the checks after the relaunch show.
        tap(activity.findViewById(R.id.select_temp_unit), false);
        tap(activity.findViewById(R.id.select_clock_24), true);
        // The first open stores kPa and mph as the units (index 2 and 1 of their lists).
        assertEquals(2, choose(R.id.ll_pres_unit, 0));
        // Speed was at index 1 and becomes index 2, which shows m/s after the relaunch; pressure
        // index 0 shows hPa.
        assertEquals(1, choose(R.id.ll_speed_unit, 2));
        assertEquals("hPa", text(R.id.tv_pres_unit));

        relaunch();
        assertEquals("hPa", text(R.id.tv_pres_unit));
        assertEquals("m/s", text(R.id.tv_speed_unit));
        // Reopening the pressure dialog after the relaunch finds index 0 checked, so the pick was
        // stored.
        assertEquals(0, choose(R.id.ll_pres_unit, 0));
        assertEquals("℉", SDKContext.getInstance().getWeatherConfig().getTempUnit());
        assertFalse(SDKContext.getInstance().getWeatherConfig().isClock24Unit());
        // Each switch shows its stored side: a tap on the other side changes the unit back.
        tap(activity.findViewById(R.id.select_temp_unit), true);
        tap(activity.findViewById(R.id.select_clock_24), false);
        assertEquals("℃", SDKContext.getInstance().getWeatherConfig().getTempUnit());
        assertTrue(SDKContext.getInstance().getWeatherConfig().isClock24Unit());
    }

    @Test
    public void updateSettingsAreStoredAndShownAgain() {
        // 3 hours, the interval set on the first open, is checked.
        assertEquals(3, choose(R.id.ll_update_interval, 1));
        ((CompoundButton) activity.findViewById(R.id.switch_auto_update)).performClick();
        // Picking index 1 sets an interval of 3600 * 1000 ms, one hour, and the click on the
        // switch turns auto update off, as the reminder settings confirm.
        assertEquals(3600 * 1000L, SDKContext.getInstance().getSDKConfig().getAutoUpdateWeatherInterval());
        assertFalse(ReminderSettings.isAutoUpdateEnabled(activity));

        relaunch();
        assertEquals(activity.getString(R.string.sdk_interval_1_hour), text(R.id.tv_update_interval));
        assertFalse(((CompoundButton) activity.findViewById(R.id.switch_auto_update)).isChecked());
        // After the relaunch, the text, the switch and the checked index all reflect the stored
        // hour and the off switch.
        assertEquals(1, choose(R.id.ll_update_interval, 1));
    }

    @Test
    public void reportsPostTheirNotificationsWhileOn() {
        Context app = RuntimeEnvironment.getApplication();
        ((CompoundButton) activity.findViewById(R.id.switch_morning_report)).performClick();
        ((CompoundButton) activity.findViewById(R.id.switch_evening_report)).performClick();
        // Both report switches start off and are turned on; they must still be on after the
        // relaunch.
        relaunch();
        assertTrue(((CompoundButton) activity.findViewById(R.id.switch_morning_report)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.switch_evening_report)).isChecked());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Exactly two alarms remain after the relaunch, one per report, so restarting does not
        // schedule them twice.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Firing each alarm and then idling the main looper posts the notifications. The |
            // after each title makes the check match a whole title that ends in the city name.
            shadowOf(alarms).fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder titles = new StringBuilder();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            titles.append(n.extras.getString(Notification.EXTRA_TITLE)).append('|');
        }
        assertTrue(titles.toString(), titles.toString().contains("Morning report: Berlin|"));
        assertTrue(titles.toString(), titles.toString().contains("Evening report: Berlin|"));

        ((CompoundButton) activity.findViewById(R.id.switch_morning_report)).performClick();
        // Turning the morning report off cancels its alarm and leaves only the evening one.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void helpShareAndRateEntriesOpen() {
        ShadowActivity shadow = shadowOf(activity);
        click(R.id.ll_help);
        assertEquals(HelpQAActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(R.id.ll_share);
        // Share starts a chooser, so the send intent is read from its EXTRA_INTENT; rate only
        // shows a dialog.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        click(R.id.ll_rate);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackDialogSendsAnEmail() {
        click(R.id.ll_feedback);
        // The feedback dialog is a DialogFragment found by its tag, and its AlertDialog holds the
        // input field and the send button.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("custom-dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.feedback_input)).setText("Rain icon missing");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Sending also goes through a chooser, which wraps a SENDTO intent carrying a mailto
        // address and the typed text.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@mail.example", email.getDataString());
        assertEquals("Rain icon missing", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        click(R.id.tv_privacy_link);
        // The privacy link first asks for confirmation; only the positive button leads to a VIEW
        // intent for the policy address.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://policy.example/privacy", view.getDataString());
    }
}
