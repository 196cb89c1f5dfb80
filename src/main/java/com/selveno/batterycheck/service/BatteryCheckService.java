/*
 * Runs as a foreground service that records the battery percentage into the repository while a
 * check is running. Bound clients get the service through LocalBinder and call startCheck, which
 * clears earlier records, stores the start time, inserts a first record and schedules
 * recordValueRunnable. That runnable inserts a record and re-posts itself every DELAY until
 * stopCheck inserts a final record and removes it. Each record's runtime is the whole minutes
 * since the stored start time. The start time and the running flag live in SharedPreferences, so
 * isRunning and getTestStartTime can still read them after the service is recreated.
 */
package com.selveno.batterycheck.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.selveno.batterycheck.R;
import com.selveno.batterycheck.database.BatteryCheck;
import com.selveno.batterycheck.database.BatteryCheckRepository;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BatteryCheckService extends Service
{

    /**
     * Shared by createNotificationChannel and the notification built in onStartCommand, so the two
     * values must match.
     */
    private static final String CHANNEL_ID = "battery_check_channel";
    private BatteryCheckRepository batteryCheckRepository;

    /**
     * Interval between automatic recordings while a check runs.
     */
    private static final long DELAY = TimeUnit.MINUTES.toMillis(5); //5 Minuten

    private final IBinder binder = new LocalBinder();
    /**
     * Created with no looper argument, so it runs posted runnables on the thread that constructs
     * the service.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any client can call startCheck or stopCheck, both of which insert through it.
        batteryCheckRepository = new BatteryCheckRepository(getApplication());
        // The channel has to exist before onStartCommand posts its notification on CHANNEL_ID.
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Battery Check")
                .setContentText("is active")
                .setSmallIcon(R.drawable.ic_baseline_battery_unknown_24)
                .build();
        // Keeps the service in the foreground with notification id 1, and START_STICKY asks the
        // system to restart it after it is killed.
        startForeground(1, notification);

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Lets in-process clients that bind to the service call its public methods directly on the
     * returned instance.
     */
    public class LocalBinder extends Binder
    {
        public BatteryCheckService getService()
        {
            return BatteryCheckService.this;
        }
    }


    private void createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Battery Check", NotificationManager.IMPORTANCE_LOW);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    public long getTestStartTime(){
        SharedPreferences timestampBeginning = getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
        // Returns 0 when no check has started yet.
        return timestampBeginning.getLong("firstTimeStamp",0);
    }

    public boolean isRunning(){
        SharedPreferences testRunningState = getSharedPreferences("testRunningState",Context.MODE_PRIVATE);
        return testRunningState.getBoolean("Test",false);
    }

    public void startCheck(){
        // Clears the previous run's records so the stored list holds only the run that starts now.
        batteryCheckRepository.deleteAllChecks();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatusIntent = registerReceiver(null, intentFilter);
        int batteryLevel = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int batteryScale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer percentage, for example level 3 on scale 4 gives 3*100/4 = 75.
        int batteryPercent = batteryLevel *100 / batteryScale;

        SharedPreferences timestampBeginning = getSharedPreferences("Timestamp",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = timestampBeginning.edit();
        // Must be written before getBetweenRuntime runs below, so the first record gets runtime 0;
        // apply updates the in-memory preferences at once.
        editor.putLong("firstTimeStamp", getTimeStampForRecording());
        editor.apply();

        BatteryCheck batteryCheck = new BatteryCheck(new Date(),getBetweenRuntime(),batteryPercent);
        batteryCheckRepository.insert(batteryCheck);
        // The first automatic record follows DELAY after this initial one.
        handler.postDelayed(recordValueRunnable,DELAY);

        SharedPreferences testRunningState = getSharedPreferences("testRunningState",Context.MODE_PRIVATE);
        SharedPreferences.Editor editorTestStarted = testRunningState.edit();
        // Read back by isRunning.
        editorTestStarted.putBoolean("Test",true);
        editorTestStarted.apply();
    }



    public void stopCheck(){
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatusIntent = registerReceiver(null, intentFilter);
        int batteryLevel = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int batteryScale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int batteryPercent = batteryLevel *100 / batteryScale;
        BatteryCheck batteryCheck = new BatteryCheck(new Date(),getBetweenRuntime(),batteryPercent);
        batteryCheckRepository.insert(batteryCheck);
        // Breaks the self-reposting chain, so no further automatic records are inserted.
        handler.removeCallbacks(recordValueRunnable);
        SharedPreferences testRunningState = getSharedPreferences("testRunningState", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorTestStarted = testRunningState.edit();
        editorTestStarted.putBoolean("Test",false);
        editorTestStarted.apply();
    }

    public void stop(){
        // Removes the notification and then ends the service.
        stopForeground(true);
        stopSelf();
    }

    public int getBetweenRuntime(){
         long startTime = getTestStartTime();
         long nextCheck = getTimeStampForRecording();
        // Whole minutes since the start, truncated; for example 359000 ms elapsed gives
        // 359000/60000 = 5.
        return (int) ((nextCheck - startTime)/60000);
    }

    public long getTimeStampForRecording(){
        return Calendar.getInstance().getTimeInMillis();
    }


    private final Runnable recordValueRunnable = new Runnable() {
        @Override
        public void run() {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatusIntent = registerReceiver(null, intentFilter);
            int batteryLevel = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int batteryScale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int batteryPercent = batteryLevel *100 / batteryScale;

            BatteryCheck batteryCheck = new BatteryCheck(new Date(),getBetweenRuntime(),batteryPercent);
            batteryCheckRepository.insert(batteryCheck);
            // Re-posting itself keeps a recording every DELAY until stopCheck removes the
            // callback.
            handler.postDelayed(this,DELAY);
        }
    };

}
