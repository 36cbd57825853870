/*
 * Builds the Room database behind the geofence DAO at schema version 2. The schema has four
 * tables: a parent GeoFenceEntity keyed by houseId, and three action tables whose houseId foreign
 * keys cascade deletes from it. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops, opens and validates this schema, then hands that callback to the configured SQLite helper
 * factory. createInvalidationTracker observes the same four tables, clearAllTables empties them in
 * one transaction, and geoFenceDao lazily builds one GeoFenceDao_Impl that all callers share.
 * getAutoMigrations supplies one migration object.
 */
package com.brabefen.luna.alarms_cameras_common.geofence;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.migration.PrivacyModeGeoFenceMigration;

@SuppressWarnings("unchecked")
public final class GeoFenceDatabase_Impl extends GeoFenceDatabase {
  /**
   * Cached DAO, volatile so that the unlocked null check in geoFenceDao sees an instance that
   * another thread has fully published.
   */
  public volatile GeoFenceDao _geoFenceDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate's 2 is the schema version; the first string after the delegate matches the hash
    // inserted in createAllTables, and RoomOpenHelper compares the stored hash with it on open to
    // detect a schema that changed without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Parent table with one row per houseId, which is the primary key, so a second row with
        // the same houseId violates the key unless the insert resolves the conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GeoFenceEntity` (`houseId` TEXT NOT NULL, `r1` TEXT NOT NULL, PRIMARY KEY(`houseId`))");
        // Each action row gets an autoincrement id and must reference an existing GeoFenceEntity
        // houseId; deleting that parent deletes its actions, while changing a referenced parent
        // houseId is rejected while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmGeoFenceActionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `houseId` TEXT NOT NULL, `alarmId` TEXT NOT NULL, `areas` TEXT NOT NULL, `armReminder` INTEGER NOT NULL, `disarmReminder` INTEGER NOT NULL, FOREIGN KEY(`houseId`) REFERENCES `GeoFenceEntity`(`houseId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index on the foreign-key column, so lookups by houseId and the cascade from a
        // parent delete need not scan the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_AlarmGeoFenceActionEntity_houseId` ON `AlarmGeoFenceActionEntity` (`houseId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DoorbellModeGeoFenceActionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `houseId` TEXT NOT NULL, `cameraId` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `homeMode` TEXT NOT NULL, `awayMode` TEXT NOT NULL, FOREIGN KEY(`houseId`) REFERENCES `GeoFenceEntity`(`houseId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DoorbellModeGeoFenceActionEntity_houseId` ON `DoorbellModeGeoFenceActionEntity` (`houseId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PrivacyModeGeoFenceActionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `houseId` TEXT NOT NULL, `cameraIds` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `arrivingMode` TEXT NOT NULL, `leavingMode` TEXT NOT NULL, FOREIGN KEY(`houseId`) REFERENCES `GeoFenceEntity`(`houseId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PrivacyModeGeoFenceActionEntity_houseId` ON `PrivacyModeGeoFenceActionEntity` (`houseId`)");
        // Bookkeeping table whose single row holds the schema hash checked on later opens; INSERT
        // OR REPLACE keeps it at one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3cde1c0d1f6f9280a64141838f41819f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables, not room_master_table, and then tells each registered
        // callback about the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `GeoFenceEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AlarmGeoFenceActionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `DoorbellModeGeoFenceActionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PrivacyModeGeoFenceActionEntity`");
        // mCallbacks is null when no callbacks were registered, so every loop over it is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open handle before anything else so that the base class and the invalidation
        // tracker can reach it, including from the user callbacks below.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any FTS sync triggers before a migration runs; none of these four tables is an
        // FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Rebuilds the expected TableInfo for each table and compares it with what TableInfo.read
        // finds in the file; the first mismatch returns failure with both descriptions, and later
        // tables are not checked.
        final HashMap<String, TableInfo.Column> _columnsGeoFenceEntity = new HashMap<String, TableInfo.Column>(2);
        // Arguments are name, type, not-null, primary-key position (1 for the key column, 0 for
        // the others) and default value; they must agree with the CREATE statement above, or
        // validation fails.
        _columnsGeoFenceEntity.put("houseId", new TableInfo.Column("houseId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeoFenceEntity.put("r1", new TableInfo.Column("r1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeoFenceEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeoFenceEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeoFenceEntity = new TableInfo("GeoFenceEntity", _columnsGeoFenceEntity, _foreignKeysGeoFenceEntity, _indicesGeoFenceEntity);
        final TableInfo _existingGeoFenceEntity = TableInfo.read(_db, "GeoFenceEntity");
        if (!_infoGeoFenceEntity.equals(_existingGeoFenceEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "GeoFenceEntity(com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity).\n"
                  + " Expected:\n" + _infoGeoFenceEntity + "\n"
                  + " Found:\n" + _existingGeoFenceEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsAlarmGeoFenceActionEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsAlarmGeoFenceActionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmGeoFenceActionEntity.put("houseId", new TableInfo.Column("houseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmGeoFenceActionEntity.put("alarmId", new TableInfo.Column("alarmId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmGeoFenceActionEntity.put("areas", new TableInfo.Column("areas", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmGeoFenceActionEntity.put("armReminder", new TableInfo.Column("armReminder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmGeoFenceActionEntity.put("disarmReminder", new TableInfo.Column("disarmReminder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmGeoFenceActionEntity = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, then
        // the local and referenced columns, so CASCADE and NO ACTION mirror the CREATE statement.
        _foreignKeysAlarmGeoFenceActionEntity.add(new TableInfo.ForeignKey("GeoFenceEntity", "CASCADE", "NO ACTION",Arrays.asList("houseId"),Arrays.asList("houseId")));
        final HashSet<TableInfo.Index> _indicesAlarmGeoFenceActionEntity = new HashSet<TableInfo.Index>(1);
        // Name, non-unique flag, column and ASC order must agree with the CREATE INDEX statement,
        // or this table fails validation.
        _indicesAlarmGeoFenceActionEntity.add(new TableInfo.Index("index_AlarmGeoFenceActionEntity_houseId", false, Arrays.asList("houseId"), Arrays.asList("ASC")));
        final TableInfo _infoAlarmGeoFenceActionEntity = new TableInfo("AlarmGeoFenceActionEntity", _columnsAlarmGeoFenceActionEntity, _foreignKeysAlarmGeoFenceActionEntity, _indicesAlarmGeoFenceActionEntity);
        final TableInfo _existingAlarmGeoFenceActionEntity = TableInfo.read(_db, "AlarmGeoFenceActionEntity");
        if (!_infoAlarmGeoFenceActionEntity.equals(_existingAlarmGeoFenceActionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmGeoFenceActionEntity(com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceActionEntity).\n"
                  + " Expected:\n" + _infoAlarmGeoFenceActionEntity + "\n"
                  + " Found:\n" + _existingAlarmGeoFenceActionEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsDoorbellModeGeoFenceActionEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsDoorbellModeGeoFenceActionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellModeGeoFenceActionEntity.put("houseId", new TableInfo.Column("houseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellModeGeoFenceActionEntity.put("cameraId", new TableInfo.Column("cameraId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellModeGeoFenceActionEntity.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellModeGeoFenceActionEntity.put("homeMode", new TableInfo.Column("homeMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellModeGeoFenceActionEntity.put("awayMode", new TableInfo.Column("awayMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDoorbellModeGeoFenceActionEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDoorbellModeGeoFenceActionEntity.add(new TableInfo.ForeignKey("GeoFenceEntity", "CASCADE", "NO ACTION",Arrays.asList("houseId"),Arrays.asList("houseId")));
        final HashSet<TableInfo.Index> _indicesDoorbellModeGeoFenceActionEntity = new HashSet<TableInfo.Index>(1);
        _indicesDoorbellModeGeoFenceActionEntity.add(new TableInfo.Index("index_DoorbellModeGeoFenceActionEntity_houseId", false, Arrays.asList("houseId"), Arrays.asList("ASC")));
        final TableInfo _infoDoorbellModeGeoFenceActionEntity = new TableInfo("DoorbellModeGeoFenceActionEntity", _columnsDoorbellModeGeoFenceActionEntity, _foreignKeysDoorbellModeGeoFenceActionEntity, _indicesDoorbellModeGeoFenceActionEntity);
        final TableInfo _existingDoorbellModeGeoFenceActionEntity = TableInfo.read(_db, "DoorbellModeGeoFenceActionEntity");
        if (!_infoDoorbellModeGeoFenceActionEntity.equals(_existingDoorbellModeGeoFenceActionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DoorbellModeGeoFenceActionEntity(com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity).\n"
                  + " Expected:\n" + _infoDoorbellModeGeoFenceActionEntity + "\n"
                  + " Found:\n" + _existingDoorbellModeGeoFenceActionEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsPrivacyModeGeoFenceActionEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsPrivacyModeGeoFenceActionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivacyModeGeoFenceActionEntity.put("houseId", new TableInfo.Column("houseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivacyModeGeoFenceActionEntity.put("cameraIds", new TableInfo.Column("cameraIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivacyModeGeoFenceActionEntity.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivacyModeGeoFenceActionEntity.put("arrivingMode", new TableInfo.Column("arrivingMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivacyModeGeoFenceActionEntity.put("leavingMode", new TableInfo.Column("leavingMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrivacyModeGeoFenceActionEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPrivacyModeGeoFenceActionEntity.add(new TableInfo.ForeignKey("GeoFenceEntity", "CASCADE", "NO ACTION",Arrays.asList("houseId"),Arrays.asList("houseId")));
        final HashSet<TableInfo.Index> _indicesPrivacyModeGeoFenceActionEntity = new HashSet<TableInfo.Index>(1);
        _indicesPrivacyModeGeoFenceActionEntity.add(new TableInfo.Index("index_PrivacyModeGeoFenceActionEntity_houseId", false, Arrays.asList("houseId"), Arrays.asList("ASC")));
        final TableInfo _infoPrivacyModeGeoFenceActionEntity = new TableInfo("PrivacyModeGeoFenceActionEntity", _columnsPrivacyModeGeoFenceActionEntity, _foreignKeysPrivacyModeGeoFenceActionEntity, _indicesPrivacyModeGeoFenceActionEntity);
        final TableInfo _existingPrivacyModeGeoFenceActionEntity = TableInfo.read(_db, "PrivacyModeGeoFenceActionEntity");
        if (!_infoPrivacyModeGeoFenceActionEntity.equals(_existingPrivacyModeGeoFenceActionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PrivacyModeGeoFenceActionEntity(com.brabefen.luna.alarms_cameras_common.geofence.PrivacyModeGeoFenceActionEntity).\n"
                  + " Expected:\n" + _infoPrivacyModeGeoFenceActionEntity + "\n"
                  + " Found:\n" + _existingPrivacyModeGeoFenceActionEntity);
        }
        // All four tables matched; a false result above instead makes opening the database fail
        // with that message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3cde1c0d1f6f9280a64141838f41819f", "b4d945cf26170680b19b7827c3f100db");
    // Passes the database name and the delegate callback to whichever helper factory the
    // configuration carries, so creation, migration and validation all run through _openCallback
    // when the database is first opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the four named
    // tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GeoFenceEntity","AlarmGeoFenceActionEntity","DoorbellModeGeoFenceActionEntity","PrivacyModeGeoFenceActionEntity");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless the database was configured to allow main-thread
    // queries, since these deletes and the VACUUM run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks to commit, so deleting the parent table before its children
      // cannot fail partway; by commit all four tables are empty and no reference dangles.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `GeoFenceEntity`");
      _db.execSQL("DELETE FROM `AlarmGeoFenceActionEntity`");
      _db.execSQL("DELETE FROM `DoorbellModeGeoFenceActionEntity`");
      _db.execSQL("DELETE FROM `PrivacyModeGeoFenceActionEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete: the full WAL checkpoint moves committed pages into the
      // main file, and VACUUM then shrinks the file, but only outside any open transaction, where
      // SQLite permits VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GeoFenceDao geoFenceDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // null check inside the lock stops two threads from each building an instance.
    if (_geoFenceDao != null) {
      return _geoFenceDao;
    } else {
      synchronized(this) {
        if(_geoFenceDao == null) {
          _geoFenceDao = new GeoFenceDao_Impl(this);
        }
        return _geoFenceDao;
      }
    }
  }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        // Returns a new list holding one PrivacyModeGeoFenceMigration on each call; the specs map
        // is not read, so an empty map works.
        final List<Migration> _autoMigrations = new ArrayList<>();
        _autoMigrations.add(new PrivacyModeGeoFenceMigration());
        return _autoMigrations;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty set, so no AutoMigrationSpec instance has to be supplied for the migration above.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO class to the converter classes that GeoFenceDao_Impl reports, so Room can check
    // that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GeoFenceDao.class, GeoFenceDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
