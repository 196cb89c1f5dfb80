/*
 * Holds one BatteryCheckService controller for the current Robolectric application and registers
 * that service's binder, so MainActivity's bindService connects to it. launch needs the service in
 * place before the activity is set up, and then waits until the toggle is enabled. deliverStarts
 * turns the start requests the app has queued into onStartCommand calls on that same controller,
 * so it needs service() to have run first. settle alternates between idling the main looper and
 * sleeping until a condition holds, and screen renders the main screen's texts and list rows as
 * lines.
 */
package com.selveno.batterycheck.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.batterycheck.MainActivity;
import com.selveno.batterycheck.R;
import com.selveno.batterycheck.service.BatteryCheckService;
import com.selveno.batterycheck.stubs.BatteryStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

/**
 * Starts the app under Robolectric, its host here, and prints what the main screen shows:
 * mvn -q test -Dtest=Start -Dlevel=45 -Dscale=100 -Dstatus=2 -Dtemperature=312 -Dhealth=2 -DcycleCount=120
 * It does the host's part that Robolectric leaves undone: bindService hands MainActivity the
 * service's own binder, and a started service gets its onStartCommand.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Static so that tests can reach the same running service through the static helpers. It is
     * kept together with the application it was built for.
     */
    private static ServiceController<BatteryCheckService> service;
    /**
     * Grows across every delivered start in this JVM, so each onStartCommand gets a new id.
     */
    private static int startId;

    /** The running BatteryCheckService, made when the application has none yet. */
    public static BatteryCheckService service() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new Application. A controller built for an earlier
        // application is replaced, not reused.
        if (service == null || service.get().getApplication() != app) {
            service = Robolectric.buildService(BatteryCheckService.class).create();
            // Without this registration the activity's bindService would find no binder, and the
            // toggle would stay disabled.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BatteryCheckService.class),
                    service.get().onBind(new Intent(app, BatteryCheckService.class)));
        }
        return service.get();
    }

    /** Launches the manifest's launcher activity, bound to the running service. */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Called first so that the binder is registered before setup makes the activity bind.
        service();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (!MainActivity.class.getName().equals(launcher.getComponent().getClassName())) {
            throw new IllegalStateException("the manifest launches " + launcher.getComponent());
        }
        // setup takes the activity through create, start and resume, the point at which it binds.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Waits until the toggle is enabled, which the app does once the bind has gone through.
        settle(() -> activity.get().findViewById(R.id.toggleButtonCheck).isEnabled());
        return activity;
    }

    /** Gives each service start that the app asked for its onStartCommand, as Android does. */
    public static void deliverStarts() {
        // Each call takes one queued start request off the shadow, so the loop delivers every
        // pending start once, with flags 0.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            service.startCommand(0, ++startId);
        }
    }

    /** Runs the main looper, and waits for the app's background work, until done holds. */
    public static void settle(BooleanSupplier done) {
        // At most 1000 rounds with a 10 ms sleep each, so the wait lasts at least about ten
        // seconds before it fails.
        for (int i = 0; i < 1000; i++) {
            // Runs whatever background work has posted to the main thread, so the condition can
            // see the result.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the app did not settle");
    }

    /** What the main screen shows, a line each. */
    public static String screen(MainActivity activity) {
        StringBuilder screen = new StringBuilder();
        screen.append("Battery:     ").append(text(activity, R.id.txtBatteryInfo)).append('\n');
        screen.append("Level:       ").append(text(activity, R.id.txtBatteryLevel)).append('\n');
        screen.append("Temperature: ").append(text(activity, R.id.txtBatteryTemp)).append('\n');
        screen.append("Health:      ").append(text(activity, R.id.txtBatteryHealth)).append('\n');
        screen.append("Cycle count: ").append(text(activity, R.id.txtBatteryCycleCount)).append('\n');
        screen.append("Check:       ").append(text(activity, R.id.txtBatteryCheck)).append('\n');
        ToggleButton toggle = activity.findViewById(R.id.toggleButtonCheck);
        screen.append("Toggle:      ").append(toggle.isChecked() ? "on" : "off")
                .append(toggle.isEnabled() ? "" : " (disabled)").append('\n');
        screen.append("Samples (recorded | runtime | percent):\n");
        RecyclerView list = activity.findViewById(R.id.recyclerViewCheck);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder of view type 0. The rows are read from the
            // adapter without waiting for the RecyclerView's layout.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            screen.append("  ").append(text(row.itemView, R.id.txtLifetime)).append(" | ")
                    .append(text(row.itemView, R.id.txtRuntime)).append(" | ")
                    .append(text(row.itemView, R.id.txtPercent)).append('\n');
        }
        return screen.toString();
    }

    /** The text that a view of the main screen shows. */
    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Row views are not the activity, so this overload looks up the id inside the given row.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    /**
     * An unset or empty property gives plain. For example, -Dlevel= falls back to 80, and a
     * non-numeric value throws NumberFormatException.
     */
    private static Integer option(String name, Integer plain) {
        String value = System.getProperty(name);
        return value == null || value.isEmpty() ? plain : Integer.valueOf(value);
    }

    @Test
    public void run() {
        // cycleCount defaults to null. MainActivityTest shows that this makes the screen read n/a.
        BatteryStandIn.send(RuntimeEnvironment.getApplication(), option("level", 80), option("scale", 100),
                option("status", 3), option("temperature", 250), option("health", 2), option("cycleCount", null));
        ActivityController<MainActivity> activity = launch();
        RecyclerView list = activity.get().findViewById(R.id.recyclerViewCheck);
        TextView cycleCount = activity.get().findViewById(R.id.txtBatteryCycleCount);
        // The list gains a row once the first creation's row is written, and the cycle count text
        // is filled last, so both are awaited.
        settle(() -> list.getAdapter().getItemCount() > 0 && cycleCount.length() > 0);
        System.out.print(screen(activity.get()));
    }
}
