package com.selveno.batterycheck;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.selveno.batterycheck.database.BatteryCheck;
import com.selveno.batterycheck.database.BatteryCheckDao;
import com.selveno.batterycheck.database.BatteryCheckDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** check_table for the tests: a database of each test's own, and its rows once written. */
final class Rows {

    private Rows() {}

    /** Forgets the database that an earlier test in this JVM opened, as a new process would. */
    static void fresh() throws ReflectiveOperationException {
        Field instance = BatteryCheckDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The DAO of an open database, so that its first creation has queued the seed row. */
    static BatteryCheckDao dao() {
        BatteryCheckDatabase database = BatteryCheckDatabase.getInstance(RuntimeEnvironment.getApplication());
        database.getOpenHelper().getWritableDatabase();
        return database.batteryCheckDao();
    }

    /** The rows, once every write that the repository queued has run. */
    static List<BatteryCheck> all() throws InterruptedException {
        BatteryCheckDao dao = dao();
        CountDownLatch written = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(written::countDown);
        if (!written.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the repository's writes did not end");
        }
        shadowOf(Looper.getMainLooper()).idle();
        return dao.getAllChecksSync();
    }

    /** The table holding just these rows. */
    static void only(BatteryCheck... rows) throws InterruptedException {
        all();
        BatteryCheckDao dao = dao();
        dao.deleteAllChecks();
        for (BatteryCheck row : rows) {
            dao.insert(row);
        }
    }
}
