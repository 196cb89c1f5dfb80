/*
 * Builds one shared Room database for BatteryCheck rows and hands out its DAO. getInstance creates
 * it lazily and returns the same object afterwards; the callback seeds one row when the database
 * file is first created.
 */
package com.selveno.batterycheck.database;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selveno.batterycheck.ui.Converters;

import java.util.Date;

@Database(entities = {BatteryCheck.class}, version = 1)
@TypeConverters({Converters.class})
public abstract class BatteryCheckDatabase extends RoomDatabase {
    private static BatteryCheckDatabase instance;
    public abstract BatteryCheckDao batteryCheckDao();

    // synchronized so two threads calling at once cannot build two databases; the application
    // context keeps it from holding an Activity.
    public static synchronized BatteryCheckDatabase getInstance(Context context) {

        if (instance == null) {
            // allowMainThreadQueries lets blocking DAO calls run on the UI thread;
            // fallbackToDestructiveMigration drops and recreates the tables, losing all checks, on
            // a version change with no migration.
            instance =
                    Room.databaseBuilder(
                            context.getApplicationContext(),
                            BatteryCheckDatabase.class,
                            "batteryCheck_database")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .addCallback(roomCallback)
                            .build();
        }
        return instance;
    }

    private static RoomDatabase.Callback roomCallback = new RoomDatabase.Callback() {

        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            super.onCreate(db);
            // Fires only when the database file is first created, not on each open; the seed
            // insert runs on a background thread.
            new PopulateDbAsyncTest(instance).execute();
        }

    };

    private static class PopulateDbAsyncTest extends AsyncTask<Void, Void, Void> {
        private BatteryCheckDao batteryCheckDao;

        private PopulateDbAsyncTest(BatteryCheckDatabase db) {
            batteryCheckDao = db.batteryCheckDao();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Seed row: the current time with runtime 0 and percent 0; id 0 lets SQLite pick the
            // key.
            batteryCheckDao.insert(new BatteryCheck(new Date(), 0, 0));
            return null;
        }
    }
}
