/*
 * Shows the device's live battery state and controls a battery check run by BatteryCheckService,
 * which the activity both binds and starts. onCreate sets up the list that observes the stored
 * checks, registers for ACTION_BATTERY_CHANGED and binds the service. Once the binder arrives,
 * onServiceReady matches the toggle and chronometer to the service's running state. The toggle
 * starts or stops the check, and each battery broadcast refreshes status, level, temperature,
 * cycle count and health, stopping a running check at 0%. Info text and chronometer base are saved
 * to shared preferences on pause and stop, and export writes the stored checks as CSV to
 * Downloads.
 */
package com.selveno.batterycheck;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.selveno.batterycheck.database.BatteryCheck;
import com.selveno.batterycheck.database.BatteryCheckDatabase;
import com.selveno.batterycheck.database.BatteryCheckViewModel;
import com.selveno.batterycheck.databinding.ActivityMainBinding;
import com.selveno.batterycheck.service.BatteryCheckService;
import com.selveno.batterycheck.ui.BatteryCheckAdapter;
import com.selveno.batterycheck.ui.BatteryCheckChartRecording;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity {

    private ActivityMainBinding binding;
    /**
     * Set only in onServiceConnected, so it stays null from the bindService call in onCreate until
     * the first connection callback; the receiver tests it for null before use.
     */
    private BatteryCheckService batteryCheckService;
    /**
     * A new lock is made each time the screen-on box becomes checked. It is released when the box
     * is unchecked or in onDestroy; a screen-bright lock keeps the display on at full brightness
     * while held.
     */
    PowerManager.WakeLock wakeLock;

    private ServiceConnection connection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast relies on the service returning its LocalBinder from onBind, which only
            // works for a client in the same process.
            BatteryCheckService.LocalBinder binder = (BatteryCheckService.LocalBinder) service;
            batteryCheckService = binder.getService();
            // Called only after the reference above is stored, because onServiceReady queries
            // isRunning on it.
            onServiceReady();
        }

        // Nothing is cleared here, so after a disconnect batteryCheckService still points to the
        // last instance.
        @Override public void onServiceDisconnected(ComponentName className) { }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* View Binding */
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        binding.recyclerViewCheck.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerViewCheck.setHasFixedSize(true);
        final BatteryCheckAdapter adapter = new BatteryCheckAdapter();
        binding.recyclerViewCheck.setAdapter(adapter);

        /* LifeCycle */
        BatteryCheckViewModel batteryTestViewModel = new ViewModelProvider(this).get(BatteryCheckViewModel.class);
        // LiveData hands each new list of stored checks to the adapter, but only while this
        // activity is at least started; the observer is removed when it is destroyed.
        batteryTestViewModel.getAllChecks().observe(this, new Observer<List<BatteryCheck>>() {
            @Override public void onChanged(List<BatteryCheck> batteryChecks) {
                adapter.setChecks(batteryChecks);
            }
        });

        /* Broadcast Receiver */
        registerReceiver(batteryCheckReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        /* Toggle Button */
        // Listener und Handling für Button, registrieren, starten, stoppen...
        binding.toggleButtonCheck.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // isChecked already reflects the state after this click, so true means the user
                // just switched the check on.
                if (binding.toggleButtonCheck.isChecked())
                {
                    // The check starts on the bound instance; startService then marks the service
                    // as started, so it keeps running after this activity unbinds in onDestroy.
                    batteryCheckService.startCheck();
                    Intent serviceIntent = new Intent(MainActivity.this, BatteryCheckService.class);
                    startService(serviceIntent);
                    // Base set to now so the display counts from 00:00; onPause and onStop save
                    // this base and onServiceReady restores it.
                    binding.chronometer.setBase(SystemClock.elapsedRealtime());
                    binding.chronometer.start();
                    binding.txtBatteryCheck.setText(R.string.battery_is_running);
                    binding.layoutCheckData.setVisibility(View.VISIBLE);
                } else {
                    Intent serviceIntent = new Intent(MainActivity.this, BatteryCheckService.class);
                    // While the activity is still bound, stopService only clears the started
                    // state; the bound instance stays usable for the two calls that follow.
                    stopService(serviceIntent);
                    batteryCheckService.stopCheck();
                    // Resetting the base to now leaves the stopped chronometer showing 00:00.
                    binding.chronometer.setBase(SystemClock.elapsedRealtime());
                    binding.chronometer.stop();
                    binding.txtBatteryCheck.setText(R.string.battery_not_running);
                    batteryCheckService.stop();
                }
            }
        });

        /* Checkbox ScreenOn */
        // Listener und Handling für Checkbox
        binding.checkBoxScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (binding.checkBoxScreenOn.isChecked())
                {
                    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakeLock");
                    // Acquired with no timeout, so the lock is held until one of the release
                    // calls.
                    wakeLock.acquire();
                } else {
                    wakeLock.release();
                }
                // Written after the lock change, so the stored value always matches the box.
                save(binding.checkBoxScreenOn.isChecked(), "ScreenOn");
            }
        });
        // Button-Status wiederherstellen
        binding.checkBoxScreenOn.setChecked(load("ScreenOn"));

        /* Binding */
        Intent bindIntent = new Intent(this, BatteryCheckService.class);
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected arrives later on the
        // main thread, not during this call.
        bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);

        /* Chart Recording Dialog */
        SharedPreferences preferences = getSharedPreferences("textRunningState", MODE_PRIVATE);
        // Restores the info text that onPause or onStop saved, or the not-running text if none was
        // saved yet.
        binding.txtBatteryCheck.setText(preferences.getString("lastRunningState", getString(R.string.battery_not_running)));
        binding.buttonChartRecording.setOnClickListener(v -> {
            // A new dialog fragment is built on each click and shown under the tag
            // "RecordingChart".
            BatteryCheckChartRecording batteryTestChartRecording = new BatteryCheckChartRecording();
            batteryTestChartRecording.show(getSupportFragmentManager(), "RecordingChart");
        });

        /* Export */
        binding.buttonExport.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Export
                BatteryCheckDatabase database = BatteryCheckDatabase.getInstance(MainActivity.this);
                exportToCsv(MainActivity.this, database);

            }
        });
    }

    /**
     * getPreferences uses a file private to this activity, separate from the "textRunningState"
     * and "chronometerState" files; apply writes it in the background.
     */
    private void save(boolean isChecked, String key) {
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, isChecked);
        editor.apply();
    }

    private boolean load(String key) {
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Status des TextViews speichern
        String lastRunningState = binding.txtBatteryCheck.getText().toString();
        // The text stored here becomes the initial info text in the next onCreate.
        SharedPreferences.Editor editor = getSharedPreferences("textRunningState", MODE_PRIVATE).edit();
        editor.putString("lastRunningState", lastRunningState);
        editor.apply();

        // Status Chronometer speichern
        long chronometerState = binding.chronometer.getBase();
        // The base is an elapsedRealtime value, so it stays valid across activity restarts until
        // the device reboots.
        SharedPreferences.Editor chronoEditor = getSharedPreferences("chronometerState", MODE_PRIVATE).edit();
        chronoEditor.putLong("lastChronoState", chronometerState);
        chronoEditor.apply();
    }

    @Override
    public void onPause() {
        // Stores the same two values as onStop; pause comes first, so they are saved even when the
        // activity is only partly covered.
        super.onPause();

        // Status des TextViews speichern
        String lastRunningState = binding.txtBatteryCheck.getText().toString();
        SharedPreferences.Editor editor = getSharedPreferences("textRunningState", MODE_PRIVATE).edit();
        editor.putString("lastRunningState", lastRunningState);
        editor.apply();

        // Status Chronometer speichern
        long chronometerState = binding.chronometer.getBase();
        SharedPreferences.Editor chronoEditor = getSharedPreferences("chronometerState", MODE_PRIVATE).edit();
        chronoEditor.putLong("lastChronoState", chronometerState);
        chronoEditor.apply();
    }

    private void onServiceReady() {
        // A check that runs on while the app was closed brings back its toggle and chronometer.
        boolean running = batteryCheckService.isRunning();
        // setChecked does not call the toggle's click listener, so this only updates the toggle's
        // state and never starts or stops the check.
        binding.toggleButtonCheck.setChecked(running);
        if (running) {
            // If no base was saved, the default of now makes the chronometer start from 00:00.
            binding.chronometer.setBase(getSharedPreferences("chronometerState", MODE_PRIVATE).getLong("lastChronoState", SystemClock.elapsedRealtime()));
            binding.chronometer.start();
            binding.layoutCheckData.setVisibility(View.VISIBLE);
        }
        // The toggle is enabled only here, after batteryCheckService is set, so its clicks have a
        // service to call.
        binding.toggleButtonCheck.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate. ACTION_BATTERY_CHANGED is sticky, so
        // that registration delivers the current state at once and the fields fill without waiting
        // for a change.
        unregisterReceiver(batteryCheckReceiver);
        unbindService(connection);
        // The next onCreate takes a new lock if the box is still checked.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void updateCycleCount(Intent intent) {
        // EXTRA_CYCLE_COUNT exists from API 34, and the default of -1 marks it as absent; a device
        // reporting 152 shows "152" and the sysfs fallback is skipped.
        if (Build.VERSION.SDK_INT >= 34) {
            int count = intent.getIntExtra(BatteryManager.EXTRA_CYCLE_COUNT, -1);
            if (count >= 0) {
                binding.txtBatteryCycleCount.setText(String.valueOf(count));
                return;
            }
        }

        // Fallback für ältere Geräte und falls extra nicht verfügbar
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // File reading is moved off the main thread, which runs this receiver.
        executor.execute(() -> {
            int count = readCycleCountFromSysfs();
            // Views may only be changed on the main thread, so the result is posted back there.
            runOnUiThread(() -> {
                if (count != -1) {
                    binding.txtBatteryCycleCount.setText(String.valueOf(count));
                } else {
                    binding.txtBatteryCycleCount.setText("n/a");
                }
            });
        });
        // Its thread ends once the read is done, so broadcasts leave no threads behind.
        executor.shutdown();
    }

    private int readCycleCountFromSysfs() {
        // returns -1 if the file is missing, unreadable or not a number
        String filePath = "/sys/class/power_supply/battery/cycle_count";
        try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
            String line = br.readLine();
            // trim removes the trailing newline or spaces, so a line of " 152 " gives 152; an
            // empty file gives a null line and -1.
            return line != null ? Integer.parseInt(line.trim()) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Turns a BatteryManager health code into an English label. Any code not listed, including -1
     * when the extra is absent, keeps the default "Unknown".
     */
    private String parseHealth(int health) {
        String healthString = "Unknown";
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = "Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = "Overheat";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = "Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = "Over Voltage";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = "Failure";
                break;
        }

        return healthString;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle MenuItem click
        int itemId = item.getItemId();
        if (itemId == R.id.item_version) {
            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this);

            materialAlertDialogBuilder.setTitle("Version");
            // The version text is fixed here and is not read from the package.
            materialAlertDialogBuilder.setMessage("1.1");
            AlertDialog alertDialog = materialAlertDialogBuilder.create();
            alertDialog.show();

            return true;
        }
        // Other items go to the superclass, which handles its own items and returns false for the
        // rest.
        return super.onOptionsItemSelected(item);
    }

    //Exports Data
    public void exportToCsv(Context context, BatteryCheckDatabase database) {

        // Erstelle eine EditText, um den Benutzer nach dem Dateinamen zu fragen
        final EditText input = new EditText(context);

        // Zeige einen Dialog mit dem EditText an
        new MaterialAlertDialogBuilder(context)
                .setTitle("Export")
                .setMessage("Name")
                .setView(input)
                .setPositiveButton("Export", (dialog, which) -> {
                    // A blank entry falls back to "battery_export", which writeCsvFile then places
                    // between its own prefix and the date.
                    String name = input.getText().toString().trim();
                    if (name.isEmpty()) {
                        name = "battery_export";
                    }
                    // The lambda below can capture only an effectively final variable, and name is
                    // reassigned above.
                    final String finalName = name;

                    // Daten auslesen
                    Executors.newSingleThreadExecutor().execute(() -> {
                        // Realisieren der CSV
                        List<BatteryCheck> results = database.batteryCheckDao().getAllChecksSync();
                        // The synchronous DAO read runs on this worker thread. When there are no
                        // rows, it only logs, so the user sees no toast.
                        if (results == null || results.isEmpty()) {
                            Log.d("CSV_EXPORT", "Keine Daten vorhanden");
                            return;
                        }

                        StringBuilder csv = new StringBuilder();
                        // Header and rows both use ", " as the separator; a check with runtime 37
                        // and percent 82 ends its row with "37min, 82%".
                        csv.append("Recorded, Runtime, Percent\n");
                        // A new formatter per export, used only by this worker thread.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()); //Datum
                        for (BatteryCheck result : results) {
                            csv.append(dateFormat.format(result.getRecorded())).append(", ");
                            csv.append(result.getRuntime()).append("min").append(", ");
                            csv.append(result.getPercent()).append("%").append("\n");
                        }

                        // Export
                        writeCsvFile(context, finalName, csv.toString());
                    });
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Runs on the export worker thread, so each toast is posted with runOnUiThread.
     */
    private void writeCsvFile(Context context, String name, String content) {
        String dateString = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date());
        // Name "test" becomes "battery_export_test_" followed by today's date in dd.MM.yyyy form
        // and ".csv".
        String fileName = "battery_export_" + name + "_" + dateString + ".csv";

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
        // RELATIVE_PATH, a MediaStore column from API 29, puts the file under
        // Download/BatteryCheck.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/BatteryCheck");

        // The insert creates an empty entry in the external volume's files collection and returns
        // its Uri, or null if it cannot.
        Uri uri = context.getContentResolver().insert(
                MediaStore.Files.getContentUri("external"),
                values
        );

        if (uri == null) {
            Log.e("CSV_EXPORT", "Fehler beim Erstellen der Datei");
            runOnUiThread(() -> Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show());
            return;
        }

        // If opening or writing fails, the entry is removed again and the failure toast is shown.
        try (OutputStream os = context.getContentResolver().openOutputStream(uri);
             OutputStreamWriter writer = new OutputStreamWriter(os)) {

            writer.write(content);
            // Flushes the writer's buffer before the try-with-resources closes both streams.
            writer.flush();

            Log.d("CSV_EXPORT", "Export erfolgreich: Downloads/BatteryCheck/" + fileName);
            runOnUiThread(() -> Toast.makeText(context, "Export to Download/BatteryCheck", Toast.LENGTH_LONG).show());

        } catch (Exception e) {
            e.printStackTrace();
            // Removes the entry that insert created, so a failed export leaves no partial file.
            context.getContentResolver().delete(uri, null, null);
            runOnUiThread(() -> Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show());
        }
    }

    public BroadcastReceiver batteryCheckReceiver = new BroadcastReceiver() {
        // Runs on the main thread, so the views below can be set directly.
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // check chargings state
                int chargeState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                String message_full = context.getResources().getString(R.string.battery_full);
                String message_charge = context.getResources().getString(R.string.battery_charge);
                String message_not_charge = context.getResources().getString(R.string.battery_not_charge);
                String message_discharge = context.getResources().getString(R.string.battery_discharge);

                // The cases match the BatteryManager status codes. Any other value, such as -1
                // when the extra is absent, leaves the info text unchanged.
                switch(chargeState){
                    // Unknown status shows the toggle but keeps the previous info text; every
                    // listed status makes the toggle visible.
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        binding.toggleButtonCheck.setVisibility(View.VISIBLE);
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        binding.txtBatteryInfo.setText(message_charge);
                        binding.toggleButtonCheck.setVisibility(View.VISIBLE);
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        binding.txtBatteryInfo.setText(message_discharge);
                        binding.toggleButtonCheck.setVisibility(View.VISIBLE);
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        binding.txtBatteryInfo.setText(message_not_charge);
                        binding.toggleButtonCheck.setVisibility(View.VISIBLE);
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        binding.txtBatteryInfo.setText(message_full);
                        binding.toggleButtonCheck.setVisibility(View.VISIBLE);
                        break;
                }

                int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Integer division truncates: level 45 of scale 100 gives 45, and level 199 of
                // scale 200 gives 99.
                int batteryPercent = batteryLevel * 100 / batteryScale;
                binding.txtBatteryLevel.setText(batteryPercent + "%");

                int temperatureState = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                if (temperatureState != -1) {
                    // The extra is in tenths of a degree Celsius, so 287 is shown as "28.7 °C" in
                    // the default locale's format.
                    float temperature = temperatureState / 10.0f;
                    binding.txtBatteryTemp.setText(String.format(Locale.getDefault(), "%.1f °C", temperature));
                } else {
                    binding.txtBatteryTemp.setText("n/a");
                }

                // Updates the cycle count on every broadcast; on older devices each broadcast
                // reads the sysfs file again.
                updateCycleCount(intent);

                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
                // The health field is refreshed on every broadcast, falling back to "Unknown" when
                // the extra is absent.
                binding.txtBatteryHealth.setText(parseHealth(health));

                // Akku leer: Check und Service stoppen
                if (batteryPercent == 0 && batteryCheckService != null && batteryCheckService.isRunning()) {
                    // Runs when the truncated percentage is 0 while a check runs, once the service
                    // is bound (batteryCheckService is set only after onServiceConnected).
                    batteryCheckService.stopCheck(); // Check anhalten
                    // Stops the service in the same order as the toggle's off branch, but leaves
                    // the toggle, chronometer and text unchanged.
                    Intent serviceIntent = new Intent(MainActivity.this, BatteryCheckService.class); // Service stoppen
                    stopService(serviceIntent);
                    batteryCheckService.stop();
                }


            }
        }
    };

}
