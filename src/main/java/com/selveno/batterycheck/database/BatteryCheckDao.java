/*
 * Declares the queries on check_table: single-row insert, delete and update by id, a clear-all, a
 * newest-first observable list and three blocking reads, one of them filtered by date range.
 */
package com.selveno.batterycheck.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.Date;
import java.util.List;

@Dao
public interface BatteryCheckDao {

    @Insert
    void insert(BatteryCheck batteryTest);

    @Delete
    void delete(BatteryCheck batteryTest);

    @Update
    void update(BatteryCheck batteryTest);

    @Query("DELETE FROM check_table")
    void deleteAllChecks();

    @Query("SELECT * FROM check_table ORDER BY recorded DESC")
    LiveData<List<BatteryCheck>> getAllChecks();

    /**
     * Same rows as getCheckList; with no ORDER BY the row order is left to SQLite.
     */
    @Query("SELECT * FROM check_table")
    List<BatteryCheck> getAllChecksSync();

    @Query("SELECT * FROM check_table")
    List<BatteryCheck> getCheckList();

    /**
     * BETWEEN includes both ends, and a null bound matches no rows.
     */
    @Query("SELECT * FROM check_table WHERE recorded BETWEEN :startDate AND :endDate")
    List<BatteryCheck> findTimeBetweenDates(Date startDate, Date endDate);

}
