/*
 * Runs as the RoomOpenHelper delegate for schema version 1. On a new file it creates check_table
 * and the master table that holds the schema hash, then hands creation to the builder's callbacks.
 * On every open it records the connection and starts invalidation tracking before those callbacks
 * run. When Room validates an existing file, the live check_table layout is compared with the
 * expected columns. The DAO is built lazily under a lock and then shared by all callers of this
 * database instance.
 */
package com.selveno.batterycheck.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The class Room's builder loads by name for BatteryCheckDatabase: it creates and checks
 * check_table, tracks it for LiveData and hands out the one BatteryCheckDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BatteryCheckDatabase_Impl extends BatteryCheckDatabase {
  // Volatile so that a thread reading it outside the lock in batteryCheckDao sees either null or a
  // fully built DAO.
  private volatile BatteryCheckDao _batteryCheckDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 1 and the hash passed after the delegate must match what createAllTables stores
    // in room_master_table. RoomOpenHelper compares the stored hash with them when it opens an
    // existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns follow BatteryCheck: recorded is a nullable timestamp through Converters.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `check_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recorded` INTEGER, `runtime` INTEGER NOT NULL, `percent` INTEGER NOT NULL)");
        // Room reads the stored identity hash from this table. INSERT OR REPLACE keeps a single
        // row under the fixed id even if the statement runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50f85221de345ebc1e6f8ca0dcf403b0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only check_table exists, so it is the only table dropped. The callbacks are then told
        // that the data is gone.
        _db.execSQL("DROP TABLE IF EXISTS `check_table`");
        // mCallbacks is null when the builder registered no callbacks. The size is read once,
        // before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // The builder's callbacks are handed on here, so roomCallback writes its seed row when the
      // file is first created.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker and the callbacks run, so anything they do
        // through the database uses this open file.
        mDatabase = _db;
        // Must run on each open so that later writes to check_table notify LiveData observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCheckTable = new HashMap<String, TableInfo.Column>(4);
        // The arguments are name, type, not-null, primary-key position and default. Only id has
        // position 1; 0 marks the other columns as outside the key. recorded is the only nullable
        // column, matching the CREATE statement.
        _columnsCheckTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckTable.put("recorded", new TableInfo.Column("recorded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckTable.put("runtime", new TableInfo.Column("runtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckTable.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheckTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckTable = new TableInfo("check_table", _columnsCheckTable, _foreignKeysCheckTable, _indicesCheckTable);
        // Reads the columns, foreign keys and indices actually on disk. equals compares all three,
        // so any change to the CREATE statement must also be made here.
        final TableInfo _existingCheckTable = TableInfo.read(_db, "check_table");
        // An invalid result carries the expected and found layouts side by side. RoomOpenHelper
        // then refuses the open with this message.
        if (! _infoCheckTable.equals(_existingCheckTable)) {
          return new RoomOpenHelper.ValidationResult(false, "check_table(com.selveno.batterycheck.database.BatteryCheck).\n"
                  + " Expected:\n" + _infoCheckTable + "\n"
                  + " Found:\n" + _existingCheckTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "50f85221de345ebc1e6f8ca0dcf403b0", "50f85221de345ebc1e6f8ca0dcf403b0");
    // A null configuration.name gives an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder. The callback above runs only when a readable or writable
    // database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, check_table is the only table the tracker observes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "check_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `check_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so that a failed DELETE still ends the transaction. The
      // checkpoint and VACUUM run only after it has ended.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped if an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // One DAO per database, made on first use.
  @Override
  public BatteryCheckDao batteryCheckDao() {
    // The fast path reads without locking. The second null check inside the lock means two racing
    // threads build only one BatteryCheckDao_Impl.
    if (_batteryCheckDao != null) {
      return _batteryCheckDao;
    } else {
      synchronized(this) {
        if(_batteryCheckDao == null) {
          _batteryCheckDao = new BatteryCheckDao_Impl(this);
        }
        return _batteryCheckDao;
      }
    }
  }
}
