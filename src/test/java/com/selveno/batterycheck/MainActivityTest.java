/*
 * Checks MainActivity's screen against the readings sent through BatteryStandIn.send before and
 * after launch. It covers the state, level, temperature, health and cycle count texts; the check
 * state restored on a second launch; the wake lock behind the keep-screen-on box; and the version
 * dialog. Each test starts from a forgotten database instance. Reopening relies on Start's service
 * staying alive after the first activity is destroyed.
 */
package com.selveno.batterycheck;

import static android.os.BatteryManager.BATTERY_HEALTH_DEAD;
import static android.os.BatteryManager.BATTERY_HEALTH_GOOD;
import static android.os.BatteryManager.BATTERY_HEALTH_OVERHEAT;
import static android.os.BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE;
import static android.os.BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_UNKNOWN;
import static com.selveno.batterycheck.start.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.selveno.batterycheck.start.Start;
import com.selveno.batterycheck.stubs.BatteryStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() throws ReflectiveOperationException {
        Rows.fresh();
    }

    @Test
    public void launchShowsTheBatteryAndEnablesTheToggleOnceBound() {
        BatteryStandIn.send(app, 45, 100, BATTERY_STATUS_CHARGING, 300, BATTERY_HEALTH_GOOD, 7);
        MainActivity activity = Start.launch().get();

        // Level 45 of scale 100 reads 45%.
        assertEquals("45%", text(activity, R.id.txtBatteryLevel));
        assertEquals("Charging", text(activity, R.id.txtBatteryInfo));
        assertTrue(activity.findViewById(R.id.toggleButtonCheck).isEnabled());
        assertFalse(activity.findViewById(R.id.layoutCheckData).isShown());
        assertNotNull(activity.getSupportActionBar());
        // The toolbar that appcompat installs as the action bar carries the options menu, and the
        // version item is looked up there.
        Toolbar actionBar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        assertNotNull(actionBar.getMenu().findItem(R.id.item_version));
    }

    private void assertBattery(MainActivity activity, String state, String level, String temperature,
            String health, String cycleCount) {
        // Every step sends a different cycle count, so a match shows the new reading has reached
        // the screen before the other texts are compared.
        Start.settle(() -> text(activity, R.id.txtBatteryCycleCount).equals(cycleCount));
        assertEquals(state, text(activity, R.id.txtBatteryInfo));
        assertEquals(level, text(activity, R.id.txtBatteryLevel));
        assertEquals(temperature, text(activity, R.id.txtBatteryTemp));
        assertEquals(health, text(activity, R.id.txtBatteryHealth));
    }

    @Test
    public void batteryStatusShowsEachStateWithLevelTemperatureHealthAndCycleCount() {
        BatteryStandIn.send(app, 45, 100, BATTERY_STATUS_CHARGING, 312, BATTERY_HEALTH_GOOD, 120);
        MainActivity activity = Start.launch().get();
        // The temperature arrives in tenths of a degree: 312 reads 31.2 °C and 250 reads 25.0 °C.
        assertBattery(activity, "Charging", "45%", "31.2 °C", "Good", "120");

        // No temperature and no cycle count extra: both n/a (this host has no sysfs battery).
        BatteryStandIn.send(app, 90, 200, BATTERY_STATUS_DISCHARGING, null, BATTERY_HEALTH_OVERHEAT, null);
        // Level 90 of scale 200 still reads 45%: 90 × 100 / 200 = 45.
        assertBattery(activity, "Discharging", "45%", "n/a", "Overheat", "n/a");

        BatteryStandIn.send(app, 44, 100, BATTERY_STATUS_NOT_CHARGING, 250, BATTERY_HEALTH_DEAD, 3);
        assertBattery(activity, "Not charging", "44%", "25.0 °C", "Dead", "3");

        BatteryStandIn.send(app, 100, 100, BATTERY_STATUS_FULL, 250, BATTERY_HEALTH_OVER_VOLTAGE, 4);
        assertBattery(activity, "Full", "100%", "25.0 °C", "Over Voltage", "4");

        // An unknown state keeps the last state text; an absent health reads Unknown.
        BatteryStandIn.send(app, 99, 100, BATTERY_STATUS_UNKNOWN, 250, BATTERY_HEALTH_UNSPECIFIED_FAILURE, 5);
        // After Full, an unknown status leaves Full in place, and an unspecified failure reads
        // Failure.
        assertBattery(activity, "Full", "99%", "25.0 °C", "Failure", "5");
        BatteryStandIn.send(app, 99, 100, BATTERY_STATUS_FULL, 250, null, 6);
        assertBattery(activity, "Full", "99%", "25.0 °C", "Unknown", "6");
    }

    @Test
    public void reopeningDuringACheckBringsBackLabelToggleAndChronometer() {
        BatteryStandIn.send(app, 60, 100, BATTERY_STATUS_DISCHARGING, 300, BATTERY_HEALTH_GOOD, 10);
        ActivityController<MainActivity> closed = Start.launch();
        closed.get().findViewById(R.id.toggleButtonCheck).performClick();
        Start.deliverStarts();
        long base = ((Chronometer) closed.get().findViewById(R.id.chronometer)).getBase();
        // Only the activity is torn down. The service built by Start keeps running with its check.
        closed.pause().stop().destroy();
        // Two minutes pass, so a chronometer reset on the next launch would show a different base.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));

        MainActivity reopened = Start.launch().get();
        assertEquals("Check is running", text(reopened, R.id.txtBatteryCheck));
        assertTrue(((ToggleButton) reopened.findViewById(R.id.toggleButtonCheck)).isChecked());
        // The reopened activity takes over the original base rather than restarting at launch
        // time.
        assertEquals(base, ((Chronometer) reopened.findViewById(R.id.chronometer)).getBase());
        assertTrue(reopened.findViewById(R.id.layoutCheckData).isShown());
    }

    @Test
    public void keepScreenOnHoldsAWakeLockUntilUncheckedAndComesBackCheckedAtTheNextLaunch() {
        BatteryStandIn.send(app, 60, 100, BATTERY_STATUS_DISCHARGING, 300, BATTERY_HEALTH_GOOD, 10);
        ActivityController<MainActivity> first = Start.launch();
        CheckBox screenOn = first.get().findViewById(R.id.checkBoxScreenOn);
        // Checking the box acquires a wake lock and unchecking releases it.
        screenOn.performClick();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        screenOn.performClick();
        assertFalse(wakeLock.isHeld());
        screenOn.performClick();
        PowerManager.WakeLock held = ShadowPowerManager.getLatestWakeLock();
        // Destroying the activity releases the lock held by the third check.
        first.pause().stop().destroy();
        assertFalse(held.isHeld());

        MainActivity next = Start.launch().get();
        assertTrue(((CheckBox) next.findViewById(R.id.checkBoxScreenOn)).isChecked());
        // The next launch restores the checked box and acquires a new lock, not the released one.
        assertTrue(ShadowPowerManager.getLatestWakeLock() != wakeLock && ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void theVersionItemShowsTheVersionDialog() {
        BatteryStandIn.send(app, 60, 100, BATTERY_STATUS_DISCHARGING, 300, BATTERY_HEALTH_GOOD, 10);
        MainActivity activity = Start.launch().get();
        // Selects the menu item as a user tap would.
        shadowOf(activity).clickMenuItem(R.id.item_version);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The dialog's message is the version text 1.1.
        assertEquals("1.1", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
