/*
 * Builds, migrates and checks the schema of the device database for Room, and hands out its lock
 * DAO. createOpenHelper registers a version-5 delegate. createAllTables lays out the thirty-column
 * locks table on a fresh file, and onValidateSchema compares that expected layout with what SQLite
 * reports. onOpen records the handle and starts change tracking before any user callback runs. The
 * hash stored in room_master_table must match the one given to the helper, lockDao builds one DAO
 * lazily, and clearAllTables empties locks off the main thread.
 */
package com.brabefen.luna.database.devices;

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

/**
 * Room's implementation of DeviceDatabase: schema version 5 with the one locks table. Versions 1
 * to 4 go through the manual steps in DeviceDatabaseMigrations, 4 to 5 through the auto migration
 * LocksMigration4To5, which drops offlineKeys.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDatabase_Impl extends DeviceDatabase {
  // Cached DAO. It is volatile so that a DAO built under the lock in lockDao is visible fully
  // constructed to threads reading it without the lock.
  public volatile LockDao _lockDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(5) gives the target version. A file at a lower version runs the registered
    // migrations until it reaches 5 and is then validated.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The same layout LocksMigration4To5 builds, so fresh and migrated files validate alike.
        db.execSQL("CREATE TABLE IF NOT EXISTS `locks` (`id` TEXT NOT NULL, `serial` TEXT, `name` TEXT, `macAddress` TEXT, `houseID` TEXT, `sku` TEXT, `houseName` TEXT, `currentFirmwareVersion` TEXT, `pubsubChannel` TEXT, `pubsubProtocolString` TEXT, `pubsubURL` TEXT, `isGalileoBundle` INTEGER NOT NULL DEFAULT false, `zwaveEnabled` INTEGER NOT NULL DEFAULT false, `homeKitEnabled` INTEGER NOT NULL DEFAULT false, `integrationMode` INTEGER NOT NULL DEFAULT false, `zwaveDSK` TEXT, `hostHardwareID` TEXT, `keypadID` TEXT, `timeZoneID` TEXT, `unityHostInfoString` TEXT, `ownerIDs` TEXT NOT NULL, `guestIDs` TEXT NOT NULL, `invitedIDs` TEXT NOT NULL, `invitedGuestIDs` TEXT NOT NULL, `ruleIDs` TEXT NOT NULL, `parametersToSetJsonObject` TEXT, `remoteOperateSecret` TEXT, `moduleSerialNumber` TEXT, `accessScheduleAllowed` INTEGER NOT NULL DEFAULT 0, `moduleEnrollmentStatus` TEXT DEFAULT 'not_allowed', PRIMARY KEY(`id`))");
        // Room reads the hash back from this table on each open; if it differs from the helper's
        // hash, the open fails instead of using a file with an unknown layout.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the one passed to the open helper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a45cd79e431b821aaa09e3a002bce77')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Room runs this for a destructive migration; listeners hear onDestructiveMigration after
        // locks is gone.
        db.execSQL("DROP TABLE IF EXISTS `locks`");
        // The field is read once into a local so the null check and the loop use the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored and change tracking is set up before user callbacks, so onOpen
        // listeners already see a tracked database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration step, so Room's FTS sync triggers are cleared while tables
        // change.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Sized for the thirty columns put below. The Column arguments are name, affinity, NOT
        // NULL, primary-key position and default text; only id has position 1.
        final HashMap<String, TableInfo.Column> _columnsLocks = new HashMap<String, TableInfo.Column>(30);
        _columnsLocks.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("serial", new TableInfo.Column("serial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("houseID", new TableInfo.Column("houseID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("houseName", new TableInfo.Column("houseName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("currentFirmwareVersion", new TableInfo.Column("currentFirmwareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("pubsubChannel", new TableInfo.Column("pubsubChannel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("pubsubProtocolString", new TableInfo.Column("pubsubProtocolString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("pubsubURL", new TableInfo.Column("pubsubURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default texts here read like the DDL: false for the four flags, 0 for
        // accessScheduleAllowed, and the quoted 'not_allowed' for moduleEnrollmentStatus. Changing
        // a default means changing both places.
        _columnsLocks.put("isGalileoBundle", new TableInfo.Column("isGalileoBundle", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("zwaveEnabled", new TableInfo.Column("zwaveEnabled", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("homeKitEnabled", new TableInfo.Column("homeKitEnabled", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("integrationMode", new TableInfo.Column("integrationMode", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("zwaveDSK", new TableInfo.Column("zwaveDSK", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("hostHardwareID", new TableInfo.Column("hostHardwareID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("keypadID", new TableInfo.Column("keypadID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("timeZoneID", new TableInfo.Column("timeZoneID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("unityHostInfoString", new TableInfo.Column("unityHostInfoString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // ownerIDs through ruleIDs are NOT NULL text with no default, so every insert must supply
        // them.
        _columnsLocks.put("ownerIDs", new TableInfo.Column("ownerIDs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("guestIDs", new TableInfo.Column("guestIDs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("invitedIDs", new TableInfo.Column("invitedIDs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("invitedGuestIDs", new TableInfo.Column("invitedGuestIDs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("ruleIDs", new TableInfo.Column("ruleIDs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("parametersToSetJsonObject", new TableInfo.Column("parametersToSetJsonObject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("remoteOperateSecret", new TableInfo.Column("remoteOperateSecret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("moduleSerialNumber", new TableInfo.Column("moduleSerialNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocks.put("accessScheduleAllowed", new TableInfo.Column("accessScheduleAllowed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // moduleEnrollmentStatus is nullable yet has a default: an insert that leaves it out
        // stores 'not_allowed', while an explicit null stays null.
        _columnsLocks.put("moduleEnrollmentStatus", new TableInfo.Column("moduleEnrollmentStatus", "TEXT", false, 0, "'not_allowed'", TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoLocks = new TableInfo("locks", _columnsLocks, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the live layout of locks. Any difference in a column's type, nullability, key
        // position or checked default fails validation.
        final TableInfo _existingLocks = TableInfo.read(db, "locks");
        if (!_infoLocks.equals(_existingLocks)) {
          // Both layouts go into the message, so a failed migration shows which of the thirty
          // columns differs.
          return new RoomOpenHelper.ValidationResult(false, "locks(com.brabefen.luna.database.devices.LockEntity).\n"
                  + " Expected:\n" + _infoLocks + "\n"
                  + " Found:\n" + _existingLocks);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9a45cd79e431b821aaa09e3a002bce77", "9a45cd79e431b821aaa09e3a002bce77");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The configured factory supplies the actual SQLite helper; Room's open callback is attached
    // through _sqliteConfig.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // locks is the only tracked table, so LiveData and flows over it are invalidated only by
    // writes to locks.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "locks");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `locks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves the committed delete from the WAL into the main file. VACUUM runs
      // only when no outer transaction remains open, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lets Room check that the converters LockDao_Impl lists were supplied to the builder.
    _typeConvertersMap.put(LockDao.class, LockDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // DeleteOfflineKeyInLockEntity is not a provided spec: LocksMigration4To5 makes its own, so
    // the builder need not be given one.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // The 4 to 5 step is the only auto migration; the specs map passed in goes unused.
    _autoMigrations.add(new LocksMigration4To5());
    return _autoMigrations;
  }

  @Override
  public LockDao lockDao() {
    // Double-checked locking: the second null test under the lock keeps two racing threads from
    // building two DAOs.
    if (_lockDao != null) {
      return _lockDao;
    } else {
      synchronized(this) {
        if(_lockDao == null) {
          _lockDao = new LockDao_Impl(this);
        }
        return _lockDao;
      }
    }
  }
}
