/*
 * Defines the SQLite schema for four alarm tables, together with the lifecycle hooks that create,
 * drop, validate and migrate them, and hands out lazily built DAO objects bound to this database.
 * createOpenHelper plugs a RoomOpenHelper delegate into the platform open helper, so creation,
 * migration and validation all happen when the file is first opened. onOpen then stores the shared
 * mDatabase and starts the invalidation tracker. The table list is repeated in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables. All five must
 * change together whenever a table is added, renamed or removed, as must the schema version and
 * identity string.
 */
package com.brabefen.luna.database.alarm;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.migrations.AlarmUserCredentialsMigration;
import app.database.migrations.GeoFenceTableMigration;

import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceDao;
import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlarmDatabase_Impl extends AlarmDatabase {
  // Each DAO field starts null and is filled once by its getter while holding a lock on this
  // database. volatile lets the getter's unlocked first read see a fully built instance that
  // another thread published.
  public volatile AlarmDao _alarmDao;

  public volatile AlarmUserCredentialsDao _alarmUserCredentialsDao;

  public volatile AlarmAccessScheduleDao _alarmAccessScheduleDao;

  public volatile AlarmGeoFenceDao _alarmGeoFenceDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // The 8 is the schema version, which RoomOpenHelper compares with the version stored in the
    // file to choose between create, migrate or just validate. The first string after the delegate
    // is the identity hash, which must equal the one written to room_master_table in
    // createAllTables; the second is a legacy hash that is also accepted.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // Only alarmId is NOT NULL here, so every other column may hold null, matching notNull
        // false in onValidateSchema. IF NOT EXISTS keeps the statement harmless when the table is
        // already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmEntity` (`alarmId` TEXT NOT NULL, `serial` TEXT, `location` TEXT, `areas` TEXT, `chimeVolume` TEXT, `houseId` TEXT, `keyFobDisarmMode` TEXT, `keypadDisarmMode` TEXT, `pubsubChannel` TEXT, `rfJamDetection` INTEGER, `tamperEnabled` INTEGER, `rfKeypadQuickset` INTEGER, `cellEnabled` INTEGER, `daylightSavings` INTEGER, `rfSupervisoryEnabled` INTEGER, `rfSupervisoryTime` INTEGER, `sirenVolume` TEXT, `timeZone` TEXT, `troubleVolume` TEXT, `wifiSecurityProtocol` TEXT, `wifiSsid` TEXT, `whiteLedEnabled` INTEGER, `wifiEnabled` INTEGER, PRIMARY KEY(`alarmId`))");
        // DEFAULT '' lets an insert that omits an access column still satisfy NOT NULL, and lets
        // SQLite add such a column with ALTER TABLE to a table that already has rows. The same
        // defaults appear as "''" in onValidateSchema and must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmUserCredentialsEntity` (`credentialsId` TEXT NOT NULL, `alarmId` TEXT NOT NULL, `userId` TEXT NOT NULL, `roles` TEXT NOT NULL, `areaArm` TEXT NOT NULL, `areaDisarm` TEXT NOT NULL, `accessType` TEXT NOT NULL DEFAULT '', `accessTimes` TEXT NOT NULL DEFAULT '', `schedule` TEXT NOT NULL DEFAULT '', `accessRecurrence` TEXT NOT NULL DEFAULT '', `accessStartTime` TEXT NOT NULL DEFAULT '', `accessEndTime` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`credentialsId`))");
        // Allows at most one credentials row per (alarmId, userId) pair, so a second row with the
        // same pair but a different credentialsId violates the index. Its name, uniqueness and
        // column order must match the Index built in onValidateSchema.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_AlarmUserCredentialsEntity_alarmId_userId` ON `AlarmUserCredentialsEntity` (`alarmId`, `userId`)");
        // Unlike the credentials table, these access columns have no DEFAULT, so every insert must
        // supply all seven values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmAccessScheduleEntity` (`scheduleCredentialsId` TEXT NOT NULL, `accessType` TEXT NOT NULL, `accessTimes` TEXT NOT NULL, `schedule` TEXT NOT NULL, `accessRecurrence` TEXT NOT NULL, `accessStartTime` TEXT NOT NULL, `accessEndTime` TEXT NOT NULL, PRIMARY KEY(`scheduleCredentialsId`))");
        // Every column is NOT NULL, so armReminder and disarmReminder always hold a number and r1
        // always holds text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmGeoFenceEntity` (`alarmId` TEXT NOT NULL, `areas` TEXT NOT NULL, `armReminder` INTEGER NOT NULL, `disarmReminder` INTEGER NOT NULL, `r1` TEXT NOT NULL, PRIMARY KEY(`alarmId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table keeps a single row with id 42; INSERT OR REPLACE overwrites that row
        // rather than adding another. Later opens read the hash back to detect a file whose schema
        // no longer matches the hash passed to the constructor.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '175b7d6b1e3d1d85a6a0e27f81dbaeca')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Runs when a destructive fallback replaces migration. Dropping every table first matters
        // because createAllTables uses IF NOT EXISTS and would otherwise keep an outdated table.
        db.execSQL("DROP TABLE IF EXISTS `AlarmEntity`");
        db.execSQL("DROP TABLE IF EXISTS `AlarmUserCredentialsEntity`");
        db.execSQL("DROP TABLE IF EXISTS `AlarmAccessScheduleEntity`");
        db.execSQL("DROP TABLE IF EXISTS `AlarmGeoFenceEntity`");
        // Callbacks are told only after all four tables are gone, so each one sees the emptied
        // schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this only for a new file, right after createAllTables, so
        // registered callbacks receive the freshly built tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // mDatabase is stored before the invalidation tracker is initialised on this connection
        // and before callbacks run, so both see an opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before migrations alter tables, so no leftover
        // trigger fires against a renamed or dropped table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No extra work is needed after migrating; onValidateSchema still checks the migrated
      // tables.
      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase db) {
        // Each Column gives name, SQL type, not-null flag, position in the primary key (1 for the
        // key column, 0 otherwise), default value and origin. The map's capacity of 23 equals the
        // column count.
        final HashMap<String, TableInfo.Column> _columnsAlarmEntity = new HashMap<String, TableInfo.Column>(23);
        _columnsAlarmEntity.put("alarmId", new TableInfo.Column("alarmId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("serial", new TableInfo.Column("serial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("areas", new TableInfo.Column("areas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("chimeVolume", new TableInfo.Column("chimeVolume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("houseId", new TableInfo.Column("houseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("keyFobDisarmMode", new TableInfo.Column("keyFobDisarmMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("keypadDisarmMode", new TableInfo.Column("keypadDisarmMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("pubsubChannel", new TableInfo.Column("pubsubChannel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("rfJamDetection", new TableInfo.Column("rfJamDetection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("tamperEnabled", new TableInfo.Column("tamperEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("rfKeypadQuickset", new TableInfo.Column("rfKeypadQuickset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("cellEnabled", new TableInfo.Column("cellEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("daylightSavings", new TableInfo.Column("daylightSavings", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("rfSupervisoryEnabled", new TableInfo.Column("rfSupervisoryEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("rfSupervisoryTime", new TableInfo.Column("rfSupervisoryTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("sirenVolume", new TableInfo.Column("sirenVolume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("troubleVolume", new TableInfo.Column("troubleVolume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("wifiSecurityProtocol", new TableInfo.Column("wifiSecurityProtocol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("wifiSsid", new TableInfo.Column("wifiSsid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("whiteLedEnabled", new TableInfo.Column("whiteLedEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmEntity.put("wifiEnabled", new TableInfo.Column("wifiEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarmEntity = new TableInfo("AlarmEntity", _columnsAlarmEntity, _foreignKeysAlarmEntity, _indicesAlarmEntity);
        // TableInfo.read inspects the table actually present in the file, and equals compares
        // columns, foreign keys and indices. For example, if a migration left serial as NOT NULL,
        // the comparison fails and this message makes the open fail.
        final TableInfo _existingAlarmEntity = TableInfo.read(db, "AlarmEntity");
        // Checks run table by table and stop at the first mismatch, so the message describes only
        // one table even if several differ.
        if (!_infoAlarmEntity.equals(_existingAlarmEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmEntity(com.brabefen.luna.database.alarm.AlarmEntity).\n"
                  + " Expected:\n" + _infoAlarmEntity + "\n"
                  + " Found:\n" + _existingAlarmEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsAlarmUserCredentialsEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsAlarmUserCredentialsEntity.put("credentialsId", new TableInfo.Column("credentialsId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmUserCredentialsEntity.put("alarmId", new TableInfo.Column("alarmId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmUserCredentialsEntity.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmUserCredentialsEntity.put("roles", new TableInfo.Column("roles", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmUserCredentialsEntity.put("areaArm", new TableInfo.Column("areaArm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmUserCredentialsEntity.put("areaDisarm", new TableInfo.Column("areaDisarm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default "''" mirrors DEFAULT '' in the create statement. If a migration
        // added accessType without that default, the existing column would report no default and
        // this table would fail validation.
        _columnsAlarmUserCredentialsEntity.put("accessType", new TableInfo.Column("accessType", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmUserCredentialsEntity.put("accessTimes", new TableInfo.Column("accessTimes", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmUserCredentialsEntity.put("schedule", new TableInfo.Column("schedule", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmUserCredentialsEntity.put("accessRecurrence", new TableInfo.Column("accessRecurrence", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmUserCredentialsEntity.put("accessStartTime", new TableInfo.Column("accessStartTime", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmUserCredentialsEntity.put("accessEndTime", new TableInfo.Column("accessEndTime", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmUserCredentialsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmUserCredentialsEntity = new HashSet<TableInfo.Index>(1);
        // The expected index is unique on alarmId then userId, both ascending; a differently
        // ordered or non-unique index in the file fails the check.
        _indicesAlarmUserCredentialsEntity.add(new TableInfo.Index("index_AlarmUserCredentialsEntity_alarmId_userId", true, Arrays.asList("alarmId","userId"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoAlarmUserCredentialsEntity = new TableInfo("AlarmUserCredentialsEntity", _columnsAlarmUserCredentialsEntity, _foreignKeysAlarmUserCredentialsEntity, _indicesAlarmUserCredentialsEntity);
        final TableInfo _existingAlarmUserCredentialsEntity = TableInfo.read(db, "AlarmUserCredentialsEntity");
        if (!_infoAlarmUserCredentialsEntity.equals(_existingAlarmUserCredentialsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmUserCredentialsEntity(com.brabefen.luna.database.alarm.AlarmUserCredentialsEntity).\n"
                  + " Expected:\n" + _infoAlarmUserCredentialsEntity + "\n"
                  + " Found:\n" + _existingAlarmUserCredentialsEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsAlarmAccessScheduleEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsAlarmAccessScheduleEntity.put("scheduleCredentialsId", new TableInfo.Column("scheduleCredentialsId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // These columns share their names with the credentials columns but expect no default,
        // matching the create statement for AlarmAccessScheduleEntity.
        _columnsAlarmAccessScheduleEntity.put("accessType", new TableInfo.Column("accessType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmAccessScheduleEntity.put("accessTimes", new TableInfo.Column("accessTimes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmAccessScheduleEntity.put("schedule", new TableInfo.Column("schedule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmAccessScheduleEntity.put("accessRecurrence", new TableInfo.Column("accessRecurrence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmAccessScheduleEntity.put("accessStartTime", new TableInfo.Column("accessStartTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmAccessScheduleEntity.put("accessEndTime", new TableInfo.Column("accessEndTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmAccessScheduleEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmAccessScheduleEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarmAccessScheduleEntity = new TableInfo("AlarmAccessScheduleEntity", _columnsAlarmAccessScheduleEntity, _foreignKeysAlarmAccessScheduleEntity, _indicesAlarmAccessScheduleEntity);
        final TableInfo _existingAlarmAccessScheduleEntity = TableInfo.read(db, "AlarmAccessScheduleEntity");
        if (!_infoAlarmAccessScheduleEntity.equals(_existingAlarmAccessScheduleEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmAccessScheduleEntity(com.brabefen.luna.database.alarm.AlarmAccessScheduleEntity).\n"
                  + " Expected:\n" + _infoAlarmAccessScheduleEntity + "\n"
                  + " Found:\n" + _existingAlarmAccessScheduleEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsAlarmGeoFenceEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsAlarmGeoFenceEntity.put("alarmId", new TableInfo.Column("alarmId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmGeoFenceEntity.put("areas", new TableInfo.Column("areas", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmGeoFenceEntity.put("armReminder", new TableInfo.Column("armReminder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmGeoFenceEntity.put("disarmReminder", new TableInfo.Column("disarmReminder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmGeoFenceEntity.put("r1", new TableInfo.Column("r1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmGeoFenceEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmGeoFenceEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarmGeoFenceEntity = new TableInfo("AlarmGeoFenceEntity", _columnsAlarmGeoFenceEntity, _foreignKeysAlarmGeoFenceEntity, _indicesAlarmGeoFenceEntity);
        final TableInfo _existingAlarmGeoFenceEntity = TableInfo.read(db, "AlarmGeoFenceEntity");
        if (!_infoAlarmGeoFenceEntity.equals(_existingAlarmGeoFenceEntity)) {
          // The entity named in this message lives in the shared geofence package rather than this
          // one, but the table is validated in the same way.
          return new RoomOpenHelper.ValidationResult(false, "AlarmGeoFenceEntity(com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceEntity).\n"
                  + " Expected:\n" + _infoAlarmGeoFenceEntity + "\n"
                  + " Found:\n" + _existingAlarmGeoFenceEntity);
        }
        // Reached only when all four tables match; a null message signals success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "175b7d6b1e3d1d85a6a0e27f81dbaeca", "b759fdd3495e914f3ffb4cff955b92ae");
    // A null config.name gives an in-memory database. The callback is what drives the create,
    // migrate and validate steps above when the helper first opens.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no full-text-search shadow tables or views, so both maps are empty. Every table
    // must be listed in the tracker so that writes to it notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AlarmEntity","AlarmUserCredentialsEntity","AlarmAccessScheduleEntity","AlarmGeoFenceEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so a failure part-way rolls back every table
      // together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AlarmEntity`");
      _db.execSQL("DELETE FROM `AlarmUserCredentialsEntity`");
      _db.execSQL("DELETE FROM `AlarmAccessScheduleEntity`");
      _db.execSQL("DELETE FROM `AlarmGeoFenceEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction closes even when a delete throws; the
      // checkpoint and VACUUM come only after it.
      super.endTransaction();
      // A full write-ahead-log checkpoint moves pending pages into the main file so that VACUUM
      // can reclaim their space. The cursor is closed at once because only the side effect is
      // needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer transaction on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // when the database is built that every required converter was supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AlarmDao.class, AlarmDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlarmUserCredentialsDao.class, AlarmUserCredentialsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlarmAccessScheduleDao.class, AlarmAccessScheduleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlarmGeoFenceDao.class, AlarmGeoFenceDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration here needs a spec object, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Room combines these with any migrations given to the builder to find a path from the stored
    // version up to 8. A new list and new migration objects are created on every call.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new Migration2To3());
    _autoMigrations.add(new Migration3To4());
    _autoMigrations.add(new GeoFenceTableMigration());
    _autoMigrations.add(new Migration6To7());
    _autoMigrations.add(new AlarmUserCredentialsMigration());
    return _autoMigrations;
  }

  @Override
  public AlarmDao alarmDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // inside the lock stops two threads from each building an AlarmDao_Impl.
    if (_alarmDao != null) {
      return _alarmDao;
    } else {
      synchronized(this) {
        if(_alarmDao == null) {
          _alarmDao = new AlarmDao_Impl(this);
        }
        return _alarmDao;
      }
    }
  }

  @Override
  public AlarmGeoFenceDao alarmGeoFenceDao() {
    // Same lazy pattern as alarmDao; the instance is bound to this database and reused for as long
    // as the database lives.
    if (_alarmGeoFenceDao != null) {
      return _alarmGeoFenceDao;
    } else {
      synchronized(this) {
        if(_alarmGeoFenceDao == null) {
          _alarmGeoFenceDao = new AlarmGeoFenceDao_Impl(this);
        }
        return _alarmGeoFenceDao;
      }
    }
  }

  @Override
  public AlarmAccessScheduleDao alarmUserAccessScheduleDao() {
    // The getter's name differs from its field and type, but every call returns the same cached
    // AlarmAccessScheduleDao_Impl.
    if (_alarmAccessScheduleDao != null) {
      return _alarmAccessScheduleDao;
    } else {
      synchronized(this) {
        if(_alarmAccessScheduleDao == null) {
          _alarmAccessScheduleDao = new AlarmAccessScheduleDao_Impl(this);
        }
        return _alarmAccessScheduleDao;
      }
    }
  }

  @Override
  public AlarmUserCredentialsDao alarmUserCredentialsDao() {
    // Built on first use like the others. All four getters lock on this, so first calls to
    // different getters briefly wait for one another.
    if (_alarmUserCredentialsDao != null) {
      return _alarmUserCredentialsDao;
    } else {
      synchronized(this) {
        if(_alarmUserCredentialsDao == null) {
          _alarmUserCredentialsDao = new AlarmUserCredentialsDao_Impl(this);
        }
        return _alarmUserCredentialsDao;
      }
    }
  }
}
