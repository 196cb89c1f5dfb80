/*
 * Sits between the ViewModel and the DAO. Each write is handed to a small AsyncTask that holds the
 * DAO and calls one DAO method on a background thread, so callers return at once and see no result
 * or error. The observable list is fetched from the DAO once in the constructor, and the same
 * LiveData is returned on every call.
 */
package com.selveno.batterycheck.database;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class BatteryCheckRepository {

    private BatteryCheckDao batteryCheckDao;
    /**
     * One LiveData for the repository's whole life; Room refreshes it after the background writes
     * commit.
     */
    private LiveData<List<BatteryCheck>> allChecks;

    public BatteryCheckRepository (Application application) {
        BatteryCheckDatabase database = BatteryCheckDatabase.getInstance(application);
        batteryCheckDao = database.batteryCheckDao();
        allChecks = batteryCheckDao.getAllChecks();
    }

    public void insert (BatteryCheck batteryCheck) {
        // A fresh task per call because an AsyncTask instance can run only once; with the default
        // executor, tasks started this way run one after another in call order.
        new InsertTestAsyncTask(batteryCheckDao).execute(batteryCheck);
    }

    public void update (BatteryCheck batteryCheck) {
        new UpdateTestAsyncTask(batteryCheckDao).execute(batteryCheck);
    }

    public void delete (BatteryCheck batteryCheck) {
        new DeleteTestAsyncTask(batteryCheckDao).execute(batteryCheck);
    }

    public void deleteAllChecks() {
        // Started with no arguments; its doInBackground ignores the array, unlike the single-row
        // tasks, which read index 0.
        new DeleteAllTestsAsyncTask(batteryCheckDao).execute();
    }

    public LiveData<List<BatteryCheck>> getAllChecks() {
        return allChecks;
    }

    private static class InsertTestAsyncTask extends AsyncTask<BatteryCheck, Void, Void>
    {

        private BatteryCheckDao batteryCheckDao;

        private InsertTestAsyncTask(BatteryCheckDao batteryCheckDao) {
            this.batteryCheckDao = batteryCheckDao;
        }

        @Override
        protected Void doInBackground(BatteryCheck... batteryChecks) {
            // Only the first argument is written; execute needs at least one check or this index
            // throws.
            batteryCheckDao.insert(batteryChecks[0]);
            return null;
        }
    }

    private static class InsertTestToChartAsyncTask extends AsyncTask<BatteryCheck, Void, Void>
    {

        private BatteryCheckDao batteryCheckDao;

        private InsertTestToChartAsyncTask(BatteryCheckDao batteryCheckDao) {
            this.batteryCheckDao = batteryCheckDao;
        }

        @Override
        protected Void doInBackground(BatteryCheck... batteryChecks) {
            batteryCheckDao.getAllChecksSync();
            return null;
        }
    }

    private static class UpdateTestAsyncTask extends AsyncTask<BatteryCheck, Void, Void>
    {

        private BatteryCheckDao batteryCheckDao;

        private UpdateTestAsyncTask(BatteryCheckDao batteryCheckDao) {
            this.batteryCheckDao = batteryCheckDao;
        }

        @Override
        protected Void doInBackground(BatteryCheck... batteryChecks) {
            batteryCheckDao.update(batteryChecks[0]);
            return null;
        }
    }

    private static class DeleteTestAsyncTask extends AsyncTask<BatteryCheck, Void, Void>
    {

        private BatteryCheckDao batteryCheckDao;

        private DeleteTestAsyncTask(BatteryCheckDao batteryCheckDao) {
            this.batteryCheckDao = batteryCheckDao;
        }

        @Override
        protected Void doInBackground(BatteryCheck... batteryChecks) {
            batteryCheckDao.delete(batteryChecks[0]);
            return null;
        }
    }

    private static class DeleteAllTestsAsyncTask extends AsyncTask<BatteryCheck, Void, Void>
    {

        private BatteryCheckDao batteryCheckDao;

        private DeleteAllTestsAsyncTask(BatteryCheckDao batteryCheckDao) {
            this.batteryCheckDao = batteryCheckDao;
        }

        @Override
        protected Void doInBackground(BatteryCheck... batteryChecks) {
            batteryCheckDao.deleteAllChecks();
            return null;
        }
    }
}
