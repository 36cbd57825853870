/*
 * Backs the window-actuator store with a SQLite database opened through Room. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops and checks the five entity tables, and
 * wraps it in the helper that the configured factory supplies. Each DAO accessor lazily builds its
 * implementation once and caches it in a volatile field shared across threads.
 * createInvalidationTracker lists the same tables so observers learn of writes to them.
 * clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.brabefen.luna.database;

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

import com.brabefen.luna.database.windowactuator.WindowActuatorActuatorDao;
import com.brabefen.luna.database.windowactuator.WindowActuatorActuatorDao_Impl;
import com.brabefen.luna.database.windowactuator.WindowActuatorHubCapabilitiesDao;
import com.brabefen.luna.database.windowactuator.WindowActuatorHubCapabilitiesDao_Impl;
import com.brabefen.luna.database.windowactuator.WindowActuatorHubDao;
import com.brabefen.luna.database.windowactuator.WindowActuatorHubDao_Impl;
import com.brabefen.luna.database.windowactuator.WindowActuatorRemoteDao;
import com.brabefen.luna.database.windowactuator.WindowActuatorRemoteDao_Impl;
import com.brabefen.luna.database.windowactuator.WindowActuatorSystemDao;
import com.brabefen.luna.database.windowactuator.WindowActuatorSystemDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of WindowActuatorDatabase: schema version 6 with the system, hub, remote,
 * actuator and hub-capabilities tables. Older files are brought up by
 * WindowActuatorDatabase.migrations, then checked against the tables below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WindowActuatorDatabase_Impl extends WindowActuatorDatabase {
  // Cached DAO implementations, null until their accessor first runs; volatile so a thread that
  // sees a non-null value also sees the fully built object.
  public volatile WindowActuatorActuatorDao _windowActuatorActuatorDao;

  public volatile WindowActuatorHubCapabilitiesDao _windowActuatorHubCapabilitiesDao;

  public volatile WindowActuatorHubDao _windowActuatorHubDao;

  public volatile WindowActuatorRemoteDao _windowActuatorRemoteDao;

  public volatile WindowActuatorSystemDao _windowActuatorSystemDao;

  // Room calls this once while building the database; nothing in the returned helper opens the
  // file until a readable or writable database is first requested.
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's version, 6, is compared with the file's user version on open: a lower stored
    // version runs migrations, equal versions only check the identity hash, and a fresh file runs
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The five id-list columns (ruleIds through invitedGuestIds) are NOT NULL with no DEFAULT,
        // so every insert must supply a value for them; the other NOT NULL text columns fall back
        // to an empty string.
        db.execSQL("CREATE TABLE IF NOT EXISTS `windowActuatorSystem` (`systemId` TEXT NOT NULL, `houseId` TEXT NOT NULL DEFAULT '', `hubName` TEXT NOT NULL DEFAULT '', `serialNumber` TEXT NOT NULL DEFAULT '', `houseName` TEXT NOT NULL DEFAULT '', `locationId` TEXT DEFAULT '', `locationName` TEXT DEFAULT '', `timezone` TEXT NOT NULL DEFAULT '', `ruleIds` TEXT NOT NULL, `ownerIds` TEXT NOT NULL, `guestIds` TEXT NOT NULL, `invitedIds` TEXT NOT NULL, `invitedGuestIds` TEXT NOT NULL, `pubSubChannel` TEXT DEFAULT '', `ratchet` TEXT DEFAULT '', `provisionKey` TEXT DEFAULT '', `messagingProtocol` TEXT DEFAULT '', `messagingURL` TEXT DEFAULT '', `hubType` TEXT DEFAULT '', PRIMARY KEY(`systemId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `windowActuatorHub` (`hubId` TEXT NOT NULL, `serialNumber` TEXT NOT NULL DEFAULT '', `hubName` TEXT NOT NULL DEFAULT '', `locationId` TEXT DEFAULT '', `locationName` TEXT DEFAULT '', `systemId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`hubId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `windowActuatorRemote` (`remoteId` TEXT NOT NULL, `serialNumber` TEXT NOT NULL DEFAULT '', `remoteName` TEXT NOT NULL DEFAULT '', `locationId` TEXT DEFAULT '', `locationName` TEXT DEFAULT '', `systemId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`remoteId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `windowActuatorActuator` (`actuatorId` TEXT NOT NULL, `serialNumber` TEXT NOT NULL DEFAULT '', `actuatorName` TEXT NOT NULL DEFAULT '', `locationId` TEXT DEFAULT '', `locationName` TEXT DEFAULT '', `systemId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`actuatorId`))");
        // regionIndex and both device-count columns are NOT NULL INTEGER with no default, while
        // standAlone is a nullable INTEGER, so its entity field can hold null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `windowActuatorHubCapabilities` (`serialNumber` TEXT NOT NULL, `deviceVersion` TEXT, `modelID` TEXT, `wifiFrequencies` TEXT NOT NULL DEFAULT '', `standAlone` INTEGER, `chipPrimary` TEXT, `chipSecondary` TEXT, `chipTertiary` TEXT, `regionIndex` INTEGER NOT NULL, `algorithmTypeSupported` TEXT NOT NULL DEFAULT '', `actuatorNumberOfDevicesSupported` INTEGER NOT NULL, `remoteNumberOfDevicesSupported` INTEGER NOT NULL, PRIMARY KEY(`serialNumber`))");
        // Room keeps the schema identity in a single row with id 42; INSERT OR REPLACE overwrites
        // that row rather than adding a second one when tables are recreated.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the one passed to the open helper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7e877525372b0d539b5ac846b068ec0d')");
      }

      // Used when Room rebuilds the database without a migration path: tables are dropped here,
      // then createAllTables runs again, so the data in all five tables is lost.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `windowActuatorSystem`");
        db.execSQL("DROP TABLE IF EXISTS `windowActuatorHub`");
        db.execSQL("DROP TABLE IF EXISTS `windowActuatorRemote`");
        db.execSQL("DROP TABLE IF EXISTS `windowActuatorActuator`");
        db.execSQL("DROP TABLE IF EXISTS `windowActuatorHubCapabilities`");
        // The callback list is copied to a local before the null check so the loop works on the
        // same reference it tested.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only when the file is newly created, after createAllTables, so callbacks can seed
      // rows into tables that already exist.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // mDatabase must be set before the invalidation tracker starts, because the tracker and
      // later queries use this open connection.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Removes full-text-search sync triggers before migrations run; with no FTS tables declared
      // here it has nothing to match.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: after migrating, onValidateSchema below is what confirms the result.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected layout of each table, reads the real layout from the file, and stops
      // at the first table that differs, returning a failure message that names the table and
      // entity and prints both layouts.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Capacity 19 matches the number of columns put below and in the CREATE statement for this
        // table.
        final HashMap<String, TableInfo.Column> _columnsWindowActuatorSystem = new HashMap<String, TableInfo.Column>(19);
        // Column arguments are name, type affinity, notNull, primary-key position and default;
        // position 1 marks systemId as the only key column, and 0 means the column is not part of
        // the key.
        _columnsWindowActuatorSystem.put("systemId", new TableInfo.Column("systemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("houseId", new TableInfo.Column("houseId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("hubName", new TableInfo.Column("hubName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("houseName", new TableInfo.Column("houseName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // notNull false mirrors the CREATE statement, where locationId has a default but no NOT
        // NULL; if the two disagreed, validation would fail after every migration.
        _columnsWindowActuatorSystem.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("timezone", new TableInfo.Column("timezone", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // A null default means no default is expected, which matches the absent DEFAULT clause for
        // the id-list columns.
        _columnsWindowActuatorSystem.put("ruleIds", new TableInfo.Column("ruleIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("ownerIds", new TableInfo.Column("ownerIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("guestIds", new TableInfo.Column("guestIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("invitedIds", new TableInfo.Column("invitedIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("invitedGuestIds", new TableInfo.Column("invitedGuestIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("pubSubChannel", new TableInfo.Column("pubSubChannel", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("ratchet", new TableInfo.Column("ratchet", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("provisionKey", new TableInfo.Column("provisionKey", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("messagingProtocol", new TableInfo.Column("messagingProtocol", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("messagingURL", new TableInfo.Column("messagingURL", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorSystem.put("hubType", new TableInfo.Column("hubType", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the expected table has neither; an index added to
        // the file by a migration but not declared on the entity makes the comparison fail.
        final TableInfo _infoWindowActuatorSystem = new TableInfo("windowActuatorSystem", _columnsWindowActuatorSystem, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the live table's columns, keys and indices from the open file, so the check sees
        // what migrations actually produced.
        final TableInfo _existingWindowActuatorSystem = TableInfo.read(db, "windowActuatorSystem");
        // Fails on any difference in column name, type, nullability or primary-key position, or a
        // declared default that the file lacks; for example a migration that adds hubType without
        // DEFAULT '' fails here.
        if (!_infoWindowActuatorSystem.equals(_existingWindowActuatorSystem)) {
          return new RoomOpenHelper.ValidationResult(false, "windowActuatorSystem(com.brabefen.luna.database.windowactuator.WindowActuatorSystemEntity).\n"
                  + " Expected:\n" + _infoWindowActuatorSystem + "\n"
                  + " Found:\n" + _existingWindowActuatorSystem);
        }
        // Hub, remote and actuator tables share one shape: a text primary key, serial number,
        // name, optional location id and name, and a NOT NULL systemId defaulting to an empty
        // string.
        final HashMap<String, TableInfo.Column> _columnsWindowActuatorHub = new HashMap<String, TableInfo.Column>(6);
        _columnsWindowActuatorHub.put("hubId", new TableInfo.Column("hubId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHub.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHub.put("hubName", new TableInfo.Column("hubName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHub.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHub.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHub.put("systemId", new TableInfo.Column("systemId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWindowActuatorHub = new TableInfo("windowActuatorHub", _columnsWindowActuatorHub, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWindowActuatorHub = TableInfo.read(db, "windowActuatorHub");
        if (!_infoWindowActuatorHub.equals(_existingWindowActuatorHub)) {
          return new RoomOpenHelper.ValidationResult(false, "windowActuatorHub(com.brabefen.luna.database.windowactuator.WindowActuatorHubEntity).\n"
                  + " Expected:\n" + _infoWindowActuatorHub + "\n"
                  + " Found:\n" + _existingWindowActuatorHub);
        }
        // Same layout as the hub table, with remoteId as key and remoteName as the name column.
        final HashMap<String, TableInfo.Column> _columnsWindowActuatorRemote = new HashMap<String, TableInfo.Column>(6);
        _columnsWindowActuatorRemote.put("remoteId", new TableInfo.Column("remoteId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorRemote.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorRemote.put("remoteName", new TableInfo.Column("remoteName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorRemote.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorRemote.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorRemote.put("systemId", new TableInfo.Column("systemId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWindowActuatorRemote = new TableInfo("windowActuatorRemote", _columnsWindowActuatorRemote, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWindowActuatorRemote = TableInfo.read(db, "windowActuatorRemote");
        if (!_infoWindowActuatorRemote.equals(_existingWindowActuatorRemote)) {
          return new RoomOpenHelper.ValidationResult(false, "windowActuatorRemote(com.brabefen.luna.database.windowactuator.WindowActuatorRemoteEntity).\n"
                  + " Expected:\n" + _infoWindowActuatorRemote + "\n"
                  + " Found:\n" + _existingWindowActuatorRemote);
        }
        // Same layout again, keyed by actuatorId with actuatorName as the name column.
        final HashMap<String, TableInfo.Column> _columnsWindowActuatorActuator = new HashMap<String, TableInfo.Column>(6);
        _columnsWindowActuatorActuator.put("actuatorId", new TableInfo.Column("actuatorId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorActuator.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorActuator.put("actuatorName", new TableInfo.Column("actuatorName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorActuator.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorActuator.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorActuator.put("systemId", new TableInfo.Column("systemId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWindowActuatorActuator = new TableInfo("windowActuatorActuator", _columnsWindowActuatorActuator, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWindowActuatorActuator = TableInfo.read(db, "windowActuatorActuator");
        if (!_infoWindowActuatorActuator.equals(_existingWindowActuatorActuator)) {
          return new RoomOpenHelper.ValidationResult(false, "windowActuatorActuator(com.brabefen.luna.database.windowactuator.WindowActuatorActuatorEntity).\n"
                  + " Expected:\n" + _infoWindowActuatorActuator + "\n"
                  + " Found:\n" + _existingWindowActuatorActuator);
        }
        // Keyed by serialNumber rather than an id, so one capabilities row exists per serial
        // number.
        final HashMap<String, TableInfo.Column> _columnsWindowActuatorHubCapabilities = new HashMap<String, TableInfo.Column>(12);
        _columnsWindowActuatorHubCapabilities.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHubCapabilities.put("deviceVersion", new TableInfo.Column("deviceVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHubCapabilities.put("modelID", new TableInfo.Column("modelID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHubCapabilities.put("wifiFrequencies", new TableInfo.Column("wifiFrequencies", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // INTEGER columns here must read INTEGER in the file; a migration that declares one of
        // them as TEXT fails the type check.
        _columnsWindowActuatorHubCapabilities.put("standAlone", new TableInfo.Column("standAlone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHubCapabilities.put("chipPrimary", new TableInfo.Column("chipPrimary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHubCapabilities.put("chipSecondary", new TableInfo.Column("chipSecondary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHubCapabilities.put("chipTertiary", new TableInfo.Column("chipTertiary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // NOT NULL with no expected default; rows copied during a migration must therefore carry a
        // value for this column.
        _columnsWindowActuatorHubCapabilities.put("regionIndex", new TableInfo.Column("regionIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHubCapabilities.put("algorithmTypeSupported", new TableInfo.Column("algorithmTypeSupported", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHubCapabilities.put("actuatorNumberOfDevicesSupported", new TableInfo.Column("actuatorNumberOfDevicesSupported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWindowActuatorHubCapabilities.put("remoteNumberOfDevicesSupported", new TableInfo.Column("remoteNumberOfDevicesSupported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWindowActuatorHubCapabilities = new TableInfo("windowActuatorHubCapabilities", _columnsWindowActuatorHubCapabilities, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWindowActuatorHubCapabilities = TableInfo.read(db, "windowActuatorHubCapabilities");
        if (!_infoWindowActuatorHubCapabilities.equals(_existingWindowActuatorHubCapabilities)) {
          return new RoomOpenHelper.ValidationResult(false, "windowActuatorHubCapabilities(com.brabefen.luna.database.windowactuator.WindowActuatorHubCapabilitiesEntity).\n"
                  + " Expected:\n" + _infoWindowActuatorHubCapabilities + "\n"
                  + " Found:\n" + _existingWindowActuatorHubCapabilities);
        }
        // Reached only when all five tables match, so the open can finish and onOpen can run.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7e877525372b0d539b5ac846b068ec0d", "7e877525372b0d539b5ac846b068ec0d");
    // The helper is named after the Room configuration, so the same name always opens the same
    // database file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder and decides how the file is actually opened; the
    // returned helper stays unopened until first used.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches these five tables so that observed queries rerun after a write to any of
  // them.
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no full-text-search shadow tables or database views are
    // declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Table names must match the CREATE statements exactly; a misspelled name would leave writes
    // to that table unobserved.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "windowActuatorSystem","windowActuatorHub","windowActuatorRemote","windowActuatorActuator","windowActuatorHubCapabilities");
  }

  // Empties every table but keeps the schema and identity hash, so the next open needs no
  // migration.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since deleting rows and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All five deletes run in one transaction, so either every table is emptied or none is.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `windowActuatorSystem`");
      _db.execSQL("DELETE FROM `windowActuatorHub`");
      _db.execSQL("DELETE FROM `windowActuatorRemote`");
      _db.execSQL("DELETE FROM `windowActuatorActuator`");
      _db.execSQL("DELETE FROM `windowActuatorHubCapabilities`");
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if setTransactionSuccessful ran; an exception
      // in a delete rolls all five back.
      super.endTransaction();
      // A full checkpoint moves write-ahead-log pages into the main file before VACUUM rewrites
      // it; the cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when this call itself sits in
      // an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO to the converter classes its implementation declares, so Room can check when it
  // is built that they were supplied.
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WindowActuatorActuatorDao.class, WindowActuatorActuatorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WindowActuatorHubCapabilitiesDao.class, WindowActuatorHubCapabilitiesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WindowActuatorHubDao.class, WindowActuatorHubDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WindowActuatorRemoteDao.class, WindowActuatorRemoteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WindowActuatorSystemDao.class, WindowActuatorSystemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs exist, so Room has nothing to instantiate or check for them.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  // Returns an empty list, so every version step from older files comes from the migrations added
  // to the builder.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  // Double-checked lazy init: the unlocked read serves the common case, and the lock is taken only
  // when the field is still null.
  @Override
  public WindowActuatorActuatorDao windowActuatorActuatorDao() {
    if (_windowActuatorActuatorDao != null) {
      return _windowActuatorActuatorDao;
    } else {
      // Locks on the database object, the same monitor used by all five accessors, so only one DAO
      // is created at a time.
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and taking the lock.
        if(_windowActuatorActuatorDao == null) {
          _windowActuatorActuatorDao = new WindowActuatorActuatorDao_Impl(this);
        }
        return _windowActuatorActuatorDao;
      }
    }
  }

  // Same lazy, once-only creation as the actuator DAO accessor.
  @Override
  public WindowActuatorHubCapabilitiesDao windowActuatorHubCapabilitiesDao() {
    if (_windowActuatorHubCapabilitiesDao != null) {
      return _windowActuatorHubCapabilitiesDao;
    } else {
      synchronized(this) {
        if(_windowActuatorHubCapabilitiesDao == null) {
          _windowActuatorHubCapabilitiesDao = new WindowActuatorHubCapabilitiesDao_Impl(this);
        }
        return _windowActuatorHubCapabilitiesDao;
      }
    }
  }

  // Same lazy, once-only creation; every caller gets the one cached hub DAO.
  @Override
  public WindowActuatorHubDao windowActuatorHubDao() {
    if (_windowActuatorHubDao != null) {
      return _windowActuatorHubDao;
    } else {
      synchronized(this) {
        if(_windowActuatorHubDao == null) {
          _windowActuatorHubDao = new WindowActuatorHubDao_Impl(this);
        }
        return _windowActuatorHubDao;
      }
    }
  }

  // Same lazy, once-only creation; every caller gets the one cached remote DAO.
  @Override
  public WindowActuatorRemoteDao windowActuatorRemoteDao() {
    if (_windowActuatorRemoteDao != null) {
      return _windowActuatorRemoteDao;
    } else {
      synchronized(this) {
        if(_windowActuatorRemoteDao == null) {
          _windowActuatorRemoteDao = new WindowActuatorRemoteDao_Impl(this);
        }
        return _windowActuatorRemoteDao;
      }
    }
  }

  // Same lazy, once-only creation; every caller gets the one cached system DAO.
  @Override
  public WindowActuatorSystemDao windowActuatorSystemDao() {
    if (_windowActuatorSystemDao != null) {
      return _windowActuatorSystemDao;
    } else {
      synchronized(this) {
        if(_windowActuatorSystemDao == null) {
          _windowActuatorSystemDao = new WindowActuatorSystemDao_Impl(this);
        }
        return _windowActuatorSystemDao;
      }
    }
  }
}
