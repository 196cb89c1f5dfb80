package com.selveno.batterycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selveno.batterycheck.start.Start;
import com.selveno.batterycheck.stubs.BatteryStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTheBatteryAndEnablesTheToggleOnceBound() {
        BatteryStandIn.send(RuntimeEnvironment.getApplication(), 45, 100,
                BatteryManager.BATTERY_STATUS_CHARGING, 300, BatteryManager.BATTERY_HEALTH_GOOD, 7);
        MainActivity activity = Start.launch().get();

        assertEquals("45%", ((TextView) activity.findViewById(R.id.txtBatteryLevel)).getText().toString());
        assertEquals("Charging", ((TextView) activity.findViewById(R.id.txtBatteryInfo)).getText().toString());
        assertTrue(activity.findViewById(R.id.toggleButtonCheck).isEnabled());
        assertFalse(activity.findViewById(R.id.layoutCheckData).isShown());
        assertNotNull(activity.getSupportActionBar());
        Toolbar actionBar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        assertNotNull(actionBar.getMenu().findItem(R.id.item_version));
    }
}
