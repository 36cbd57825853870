/*
 * Sets up a single-table SQLite store for per-device resource strings at schema version 1 and
 * hands out one shared DAO over it. createOpenHelper wires a RoomOpenHelper callback that creates,
 * validates and drops the DeviceResources table, records a schema hash in room_master_table and
 * keeps the opened database on open. The invalidation tracker watches only DeviceResources. The
 * DAO is built on first request and reused by every later caller, and it runs its transactions and
 * queries through this same database instance. clearAllTables must run off the main thread and
 * removes every row.
 */
package com.brabefen.luna.database.deviceResources;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeviceResourceDataBase_Impl extends DeviceResourceDataBase {
  /**
   * Set once, under the lock in deviceResourceDao. It is volatile so that a thread taking the
   * unlocked fast path sees a fully constructed DAO.
   */
  public volatile DeviceResourcesDao _deviceResourcesDao;

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below all
    // block on disk I/O.
    super.assertNotMainThread();
    SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, so endTransaction either commits it whole or rolls
      // it back whole.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DeviceResources`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The write-ahead log is checkpointed so the deletion reaches the main database file before
      // compaction. The returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller already held an outer
      // transaction, the rows are still deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty because there are no shadow tables and no views. Observers are therefore
    // notified only for writes to DeviceResources.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DeviceResources");
  }

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The two hash strings passed after the delegate are
    // checked against what room_master_table holds when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceResources` (`universalDeviceId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `projectName` TEXT, `backgroundImage` TEXT, `productImage` TEXT, `settingsIcon` TEXT, `supportUrl` TEXT, `doorSenseInstallationGuideUrl` TEXT, `lockInstallationGuideUrl` TEXT, `calibration_start` TEXT, `calibration_wideopen_unlocked` TEXT, `calibration_ajar_unlocked` TEXT, `calibration_closed_unlocked` TEXT, `calibration_closed_locked` TEXT, PRIMARY KEY(`universalDeviceId`, `deviceId`))");
        // room_master_table keeps one row, id 42, holding the identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string equals the first hash passed to RoomOpenHelper below, so a freshly created
        // file passes the identity check. Changing the table shape without changing both strings
        // makes opening fail.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '064b7d0cbbc5ce20f1741a96202f3709')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Runs during a destructive migration. Registered callbacks are told only after the table
        // is already gone.
        _db.execSQL("DROP TABLE IF EXISTS `DeviceResources`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // Stored before the tracker is initialised and before callbacks run, so that they and
        // later DAO queries use this opened connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // FTS sync triggers are removed before any migration step runs. onPostMigrate has nothing
        // to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        // Describes the expected table. The third argument marks NOT NULL. The fourth is the
        // primary-key position: universalDeviceId is 1, deviceId is 2 and the rest are 0, matching
        // PRIMARY KEY(universalDeviceId, deviceId).
        final HashMap<String, TableInfo.Column> _columnsDeviceResources = new HashMap<String, TableInfo.Column>(14);
        _columnsDeviceResources.put("universalDeviceId", new TableInfo.Column("universalDeviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("projectName", new TableInfo.Column("projectName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("backgroundImage", new TableInfo.Column("backgroundImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("productImage", new TableInfo.Column("productImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("settingsIcon", new TableInfo.Column("settingsIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("supportUrl", new TableInfo.Column("supportUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("doorSenseInstallationGuideUrl", new TableInfo.Column("doorSenseInstallationGuideUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("lockInstallationGuideUrl", new TableInfo.Column("lockInstallationGuideUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("calibration_start", new TableInfo.Column("calibration_start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("calibration_wideopen_unlocked", new TableInfo.Column("calibration_wideopen_unlocked", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("calibration_ajar_unlocked", new TableInfo.Column("calibration_ajar_unlocked", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("calibration_closed_unlocked", new TableInfo.Column("calibration_closed_unlocked", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceResources.put("calibration_closed_locked", new TableInfo.Column("calibration_closed_locked", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceResources = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceResources = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceResources = new TableInfo("DeviceResources", _columnsDeviceResources, _foreignKeysDeviceResources, _indicesDeviceResources);
        // Reads the live table definition. Any difference in a column's type, nullability or key
        // position, or in foreign keys or indices, makes equals false.
        final TableInfo _existingDeviceResources = TableInfo.read(_db, "DeviceResources");
        if (! _infoDeviceResources.equals(_existingDeviceResources)) {
          // The failure text holds both descriptions, so an open error shows the expected and
          // found schemas side by side.
          return new RoomOpenHelper.ValidationResult(false, "DeviceResources(com.brabefen.luna.database.deviceResources.DeviceResources).\n"
                  + " Expected:\n" + _infoDeviceResources + "\n"
                  + " Found:\n" + _existingDeviceResources);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "064b7d0cbbc5ce20f1741a96202f3709", "a5f0430facb1b0099c4975e7361eaf6b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete helper comes from the factory in the configuration. The name and callback above
    // apply to whatever SQLite backend that factory supplies.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, so the list is empty and no spec classes are required.
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is registered with an empty converter list, so no TypeConverter instances have to be
    // provided when the database is built.
    _typeConvertersMap.put(DeviceResourcesDao.class, DeviceResourcesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DeviceResourcesDao deviceResourceDao() {
    // Fast path with no locking once the DAO exists. The second null check inside the lock stops
    // two threads that both saw null from each building a DAO.
    if (_deviceResourcesDao != null) {
      return _deviceResourcesDao;
    } else {
      synchronized(this) {
        if(_deviceResourcesDao == null) {
          _deviceResourcesDao = new DeviceResourcesDao_Impl(this);
        }
        return _deviceResourcesDao;
      }
    }
  }
}
