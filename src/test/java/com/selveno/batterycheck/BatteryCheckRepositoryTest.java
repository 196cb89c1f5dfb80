/*
 * Exercises BatteryCheckRepository and BatteryCheckDao against the Room database. Each test starts
 * from Rows.fresh, so getInstance builds a new database object. Rows.all waits for the
 * repository's queued writes, so the assertions see every insert, update and delete.
 */
package com.selveno.batterycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selveno.batterycheck.database.BatteryCheck;
import com.selveno.batterycheck.database.BatteryCheckRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryCheckRepositoryTest {

    @Before
    public void freshDatabase() throws ReflectiveOperationException {
        Rows.fresh();
    }

    @Test
    public void firstCreationAloneWritesTheSeedRow() throws Exception {
        List<BatteryCheck> rows = Rows.all();
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getRuntime());
        assertEquals(0, rows.get(0).getPercent());

        // Reopening the same file does not run onCreate again, so there is still a single seed row
        // and not two.
        Rows.fresh();
        assertEquals(1, Rows.all().size());
    }

    @Test
    public void insertUpdateDeleteAndDeleteAllReachTheTable() throws Exception {
        BatteryCheckRepository repository = new BatteryCheckRepository(RuntimeEnvironment.getApplication());
        // Waiting for the seed row here matters. Otherwise it could land after deleteAllChecks and
        // leave three rows instead of two.
        Rows.all();
        repository.deleteAllChecks();
        repository.insert(new BatteryCheck(new Date(1000), 0, 90));
        repository.insert(new BatteryCheck(new Date(2000), 5, 85));
        List<BatteryCheck> rows = Rows.all();
        assertEquals(2, rows.size());
        // Index 1 holds the second insert, so the rows come back in insertion order.
        assertEquals(85, rows.get(1).getPercent());

        rows.get(0).setPercent(33);
        repository.update(rows.get(0));
        repository.delete(rows.get(1));
        rows = Rows.all();
        assertEquals(1, rows.size());
        assertEquals(33, rows.get(0).getPercent());
        // The recorded date survives the update unchanged through its round trip via the
        // converter.
        assertEquals(new Date(1000), rows.get(0).getRecorded());

        repository.deleteAllChecks();
        assertTrue(Rows.all().isEmpty());
    }

    @Test
    public void rowsBetweenTwoDatesIncludeBothEndsAndANullBoundFindsNone() throws Exception {
        Rows.only(new BatteryCheck(new Date(1000), 0, 90), new BatteryCheck(new Date(2000), 5, 85),
                new BatteryCheck(new Date(3000), 10, 80), new BatteryCheck(new Date(4000), 15, 75));

        // Both ends are inclusive: 2000 and 3000 match, 1000 and 4000 do not, giving runtimes 5
        // and 10.
        List<BatteryCheck> between = Rows.dao().findTimeBetweenDates(new Date(2000), new Date(3000));
        assertEquals(2, between.size());
        assertEquals(5, between.get(0).getRuntime());
        assertEquals(10, between.get(1).getRuntime());
        // In SQL a comparison with NULL is never true, so either missing bound returns no rows.
        assertTrue(Rows.dao().findTimeBetweenDates(null, new Date(4000)).isEmpty());
        assertTrue(Rows.dao().findTimeBetweenDates(new Date(1000), null).isEmpty());
    }
}
