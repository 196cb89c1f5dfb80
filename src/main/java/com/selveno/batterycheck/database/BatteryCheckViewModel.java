/*
 * Gives the UI a lifecycle-aware handle on battery checks: every write goes straight to a
 * repository it creates, and the newest-first list is cached as one LiveData, so observers keep
 * the same stream across configuration changes.
 */
package com.selveno.batterycheck.database;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class BatteryCheckViewModel extends AndroidViewModel {

    private BatteryCheckRepository repository;
    private LiveData<List<BatteryCheck>> allChecks;

    public BatteryCheckViewModel (@NonNull Application application) {
        super(application);
        // Each ViewModel builds its own repository, but all of them share the single database from
        // getInstance.
        repository = new BatteryCheckRepository(application);
        allChecks = repository.getAllChecks();
    }

    public void insert (BatteryCheck batteryTest) {
        repository.insert(batteryTest);
    }

    public void update (BatteryCheck batteryTest) {
        repository.update(batteryTest);
    }

    public void delete (BatteryCheck batteryTest) {
        repository.delete(batteryTest);
    }

    public void deleteAllChecks() {
        repository.deleteAllChecks();
    }

    public LiveData<List<BatteryCheck>> getAllChecks() {
        return allChecks;
    }
}
