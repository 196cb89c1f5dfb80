/*
 * Runs a discharge check through the real toggle and service. Setup launches at 45%, adds an
 * unrelated row, switches the check on and delivers the start, so each test begins with a check
 * running. Time advances only through moveClock, which pushes the stored start time back and
 * advances the looper by the same minutes, so stored runtimes equal the total minutes moved.
 * assertRows compares the table with flat runtime and percent pairs.
 */
package com.selveno.batterycheck;

import static android.os.BatteryManager.BATTERY_HEALTH_GOOD;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static com.selveno.batterycheck.start.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Chronometer;

import com.selveno.batterycheck.database.BatteryCheck;
import com.selveno.batterycheck.start.Start;
import com.selveno.batterycheck.stubs.BatteryStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;
import java.util.Date;
import java.util.List;

/** A discharge check through MainActivity's toggle and BatteryCheckService. */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private long startedAt;

    @Before
    public void startACheckAt45Percent() throws Exception {
        Rows.fresh();
        battery(45);
        activity = Start.launch().get();
        // Written before the check starts, with runtime 7 and percent 50. The first test finds
        // only 0,45 afterwards, which shows that starting clears the table.
        Rows.dao().insert(new BatteryCheck(new Date(), 7, 50));
        activity.findViewById(R.id.toggleButtonCheck).performClick();
        // Read right after the click, so it should equal the chronometer base that the activity
        // sets on start.
        startedAt = SystemClock.elapsedRealtime();
        // The click only asks for a start, and the service samples only after its onStartCommand.
        Start.deliverStarts();
    }

    private void battery(int percent) {
        BatteryStandIn.send(app, percent, 100, BATTERY_STATUS_DISCHARGING, 300, BATTERY_HEALTH_GOOD, 10);
        // Idling lets the app take in the new reading before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on: the service's handler runs what falls due, and its start lies that much further back. */
    private void moveClock(int minutes) {
        SharedPreferences timestamp = app.getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
        // The stored start defaults to 0 when absent. commit writes it at once, so the service
        // sees the earlier start when the looper runs below.
        timestamp.edit().putLong("firstTimeStamp", timestamp.getLong("firstTimeStamp", 0) - minutes * 60_000L).commit();
        // Advances Robolectric's clock and runs every message that falls due within these minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    private void assertRows(List<BatteryCheck> rows, int... runtimeAndPercent) {
        // Example: (0,45,5,44) expects two rows, 0 min at 45% and 5 min at 44%.
        assertEquals(runtimeAndPercent.length / 2, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(runtimeAndPercent[2 * i], rows.get(i).getRuntime());
            assertEquals(runtimeAndPercent[2 * i + 1], rows.get(i).getPercent());
        }
    }

    @Test
    public void startingClearsTheTableStoresAFirstSampleAndRunsTheServiceInTheForeground() throws Exception {
        assertRows(Rows.all(), 0, 45);
        ShadowService service = shadowOf(Start.service());
        Notification notification = service.getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(R.drawable.ic_baseline_battery_unknown_24, notification.getSmallIcon().getResId());
        assertFalse(service.isForegroundStopped());
        assertEquals("Check is running", text(activity, R.id.txtBatteryCheck));
        assertEquals(startedAt, ((Chronometer) activity.findViewById(R.id.chronometer)).getBase());
        assertTrue(activity.findViewById(R.id.layoutCheckData).isShown());
    }

    @Test
    public void aRunningCheckSamplesEveryFiveMinutesWithThePercentOfThatMoment() throws Exception {
        // After 4 minutes nothing new is stored. The fifth minute adds 5,44, the level current
        // then, and five more minutes at 43% add 10,43.
        battery(44);
        moveClock(4);
        assertRows(Rows.all(), 0, 45);
        moveClock(1);
        battery(43);
        moveClock(5);
        assertRows(Rows.all(), 0, 45, 5, 44, 10, 43);
    }

    @Test
    public void stoppingStoresALastSampleEndsTheSamplingAndStopsTheService() throws Exception {
        battery(40);
        // Stopping at minute 2 stores 2,40. The thirty minutes that follow add nothing, so the
        // sampling has ended.
        moveClock(2);
        activity.findViewById(R.id.toggleButtonCheck).performClick();
        long stoppedAt = SystemClock.elapsedRealtime();
        moveClock(30);

        assertRows(Rows.all(), 0, 45, 2, 40);
        assertTrue(shadowOf(Start.service()).isForegroundStopped());
        assertTrue(shadowOf(Start.service()).isStoppedBySelf());
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals("Check is not running", text(activity, R.id.txtBatteryCheck));
        assertEquals(stoppedAt, ((Chronometer) activity.findViewById(R.id.chronometer)).getBase());
    }

    @Test
    public void anEmptyBatteryStoresALastSampleAndStopsTheService() throws Exception {
        moveClock(1);
        // A level of 0 at minute 1 stores 1,0 and ends the check without a click.
        battery(0);
        moveClock(30);

        assertRows(Rows.all(), 0, 45, 1, 0);
        assertTrue(shadowOf(Start.service()).isStoppedBySelf());
        assertNotNull(shadowOf(app).getNextStoppedService());
    }
}
