/*
 * Implements the check_table DAO on a RoomDatabase. The constructor builds insert, delete and
 * update adapters that bind a BatteryCheck's fields by position, plus one shared clear-all
 * statement. Each write runs in its own transaction, committed only if the statement returns
 * without throwing. Each blocking read binds its arguments, maps every cursor row to a
 * BatteryCheck, then closes the cursor and releases the query; the observable list keeps its query
 * and reruns it when check_table changes. Dates pass through Converters both ways.
 */
package com.selveno.batterycheck.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selveno.batterycheck.ui.Converters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BatteryCheckDao_Impl implements BatteryCheckDao {
  // Every statement and transaction here runs against this database; all adapters are bound to it
  // in the constructor.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BatteryCheck> __insertionAdapterOfBatteryCheck;

  private final EntityDeletionOrUpdateAdapter<BatteryCheck> __deletionAdapterOfBatteryCheck;

  private final EntityDeletionOrUpdateAdapter<BatteryCheck> __updateAdapterOfBatteryCheck;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChecks;

  public BatteryCheckDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBatteryCheck = new EntityInsertionAdapter<BatteryCheck>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting insert, such as a duplicate nonzero id, throw. nullif(?, 0)
        // turns an id of 0 into NULL so SQLite assigns a fresh key: a new BatteryCheck with id 0
        // gets the next free id, while one with id 7 is stored under 7.
        return "INSERT OR ABORT INTO `check_table` (`id`,`recorded`,`runtime`,`percent`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatteryCheck value) {
        // Positions 1 to 4 follow the column list in the query above; reordering either side
        // stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getRecorded());
        // A null from the converter is bound as SQL NULL, so a check without a date is still
        // stored.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindLong(3, value.getRuntime());
        stmt.bindLong(4, value.getPercent());
      }
    };
    this.__deletionAdapterOfBatteryCheck = new EntityDeletionOrUpdateAdapter<BatteryCheck>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched; the other fields are ignored, and an id with no row deletes
        // nothing.
        return "DELETE FROM `check_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatteryCheck value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBatteryCheck = new EntityDeletionOrUpdateAdapter<BatteryCheck>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and in the WHERE clause, so it never changes;
        // every other column is overwritten from the object, and an id with no row updates nothing
        // without error.
        return "UPDATE OR ABORT `check_table` SET `id` = ?,`recorded` = ?,`runtime` = ?,`percent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatteryCheck value) {
        stmt.bindLong(1, value.getId());
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getRecorded());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindLong(3, value.getRuntime());
        stmt.bindLong(4, value.getPercent());
        // Position 5 feeds the WHERE clause, so it must be the same id as position 1.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllChecks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM check_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BatteryCheck batteryTest) {
    // Rejects calls made from inside a suspending transaction before opening this blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBatteryCheck.insert(batteryTest);
      // Without this mark endTransaction rolls back; an exception from insert skips it, so a
      // failed insert leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BatteryCheck batteryTest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBatteryCheck.handle(batteryTest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BatteryCheck batteryTest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBatteryCheck.handle(batteryTest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllChecks() {
    __db.assertNotSuspendingTransaction();
    // Borrowed before the transaction and returned in finally after it ends, so the statement goes
    // back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChecks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChecks.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BatteryCheck>> getAllChecks() {
    final String _sql = "SELECT * FROM check_table ORDER BY recorded DESC";
    // Acquired once and reused for every rerun of the query below; it is released in finalize,
    // since the LiveData may run the query again at any later time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns the Callable whenever check_table is reported changed while the LiveData
    // is active; false means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"check_table"}, false, new Callable<List<BatteryCheck>>() {
      @Override
      public List<BatteryCheck> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop; a missing column
          // throws instead of reading wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded");
          final int _cursorIndexOfRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "runtime");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          // getCount only sizes the list up front; an empty table gives an empty list, never null.
          final List<BatteryCheck> _result = new ArrayList<BatteryCheck>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BatteryCheck _item;
            final Date _tmpRecorded;
            final Long _tmp;
            // A NULL recorded column is passed on as a null Long, so the converter, not getLong,
            // decides the resulting Date.
            if (_cursor.isNull(_cursorIndexOfRecorded)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfRecorded);
            }
            _tmpRecorded = Converters.fromTimestamp(_tmp);
            final int _tmpRuntime;
            _tmpRuntime = _cursor.getInt(_cursorIndexOfRuntime);
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            // The constructor takes no id, so the id is read and set right after construction.
            _item = new BatteryCheck(_tmpRecorded,_tmpRuntime,_tmpPercent);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally keeps the cursor from leaking if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<BatteryCheck> getAllChecksSync() {
    final String _sql = "SELECT * FROM check_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until all rows are read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded");
      final int _cursorIndexOfRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "runtime");
      final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
      final List<BatteryCheck> _result = new ArrayList<BatteryCheck>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatteryCheck _item;
        final Date _tmpRecorded;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfRecorded)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfRecorded);
        }
        _tmpRecorded = Converters.fromTimestamp(_tmp);
        final int _tmpRuntime;
        _tmpRuntime = _cursor.getInt(_cursorIndexOfRuntime);
        final int _tmpPercent;
        _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
        _item = new BatteryCheck(_tmpRecorded,_tmpRuntime,_tmpPercent);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BatteryCheck> getCheckList() {
    // Same query and mapping as getAllChecksSync; rows come back in whatever order SQLite returns
    // them.
    final String _sql = "SELECT * FROM check_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded");
      final int _cursorIndexOfRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "runtime");
      final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
      final List<BatteryCheck> _result = new ArrayList<BatteryCheck>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatteryCheck _item;
        final Date _tmpRecorded;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfRecorded)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfRecorded);
        }
        _tmpRecorded = Converters.fromTimestamp(_tmp);
        final int _tmpRuntime;
        _tmpRuntime = _cursor.getInt(_cursorIndexOfRuntime);
        final int _tmpPercent;
        _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
        _item = new BatteryCheck(_tmpRecorded,_tmpRuntime,_tmpPercent);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BatteryCheck> findTimeBetweenDates(final Date startDate, final Date endDate) {
    // BETWEEN is inclusive at both ends: if the converter gives 100 and 200, rows stored as 100,
    // 150 and 200 match, but 201 does not.
    final String _sql = "SELECT * FROM check_table WHERE recorded BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind by 1-based position: startDate fills the first ? and endDate the second.
    int _argIndex = 1;
    final Long _tmp;
    _tmp = Converters.dateToTimestamp(startDate);
    // A null bound is bound as SQL NULL, and BETWEEN with NULL matches nothing, so the result is
    // then empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = Converters.dateToTimestamp(endDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded");
      final int _cursorIndexOfRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "runtime");
      final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
      final List<BatteryCheck> _result = new ArrayList<BatteryCheck>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatteryCheck _item;
        final Date _tmpRecorded;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRecorded)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfRecorded);
        }
        _tmpRecorded = Converters.fromTimestamp(_tmp_2);
        final int _tmpRuntime;
        _tmpRuntime = _cursor.getInt(_cursorIndexOfRuntime);
        final int _tmpPercent;
        _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
        _item = new BatteryCheck(_tmpRecorded,_tmpRuntime,_tmpPercent);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
