/*
 * A plain stand-in for the device's battery, which the host (Robolectric) does not have: it sends
 * the sticky ACTION_BATTERY_CHANGED broadcast with the values that it is given, as the system does.
 */
package com.selveno.batterycheck.stubs;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public final class BatteryStandIn {

    private BatteryStandIn() {}

    /** A null value leaves its extra out of the broadcast, as a device that does not report it. */
    public static void send(Context context, Integer level, Integer scale, Integer status,
            Integer temperature, Integer health, Integer cycleCount) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        put(intent, BatteryManager.EXTRA_LEVEL, level);
        put(intent, BatteryManager.EXTRA_SCALE, scale);
        put(intent, BatteryManager.EXTRA_STATUS, status);
        put(intent, BatteryManager.EXTRA_TEMPERATURE, temperature);
        put(intent, BatteryManager.EXTRA_HEALTH, health);
        put(intent, BatteryManager.EXTRA_CYCLE_COUNT, cycleCount);
        context.sendStickyBroadcast(intent);
    }

    private static void put(Intent intent, String name, Integer value) {
        if (value != null) {
            intent.putExtra(name, value.intValue());
        }
    }
}
