/*
 * Implements a Room database with four tables (rules, keypad capabilities, bridge capabilities and
 * doorbell capabilities) at schema version 10. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops and validates those tables. The delegate also records an identity hash in
 * room_master_table so that later opens can detect a schema mismatch. After onOpen stores the
 * handle and starts the invalidation tracker over the same four table names, each DAO accessor
 * lazily builds one shared instance bound to this database. clearAllTables empties every table in
 * one transaction and then compacts the file.
 */
package com.brabefen.luna.database.device_properties;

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

import com.brabefen.luna.database.devices.KeypadCapablitiesDao;
import com.brabefen.luna.database.devices.KeypadCapablitiesDao_Impl;
import com.brabefen.luna.database.devices.deviceCapabilities.BridgeCapabilitiesDao;
import com.brabefen.luna.database.devices.deviceCapabilities.BridgeCapabilitiesDao_Impl;
import com.brabefen.luna.database.devices.deviceCapabilities.doorbell.DoorbellCapabilitiesDao;
import com.brabefen.luna.database.devices.deviceCapabilities.doorbell.DoorbellCapabilitiesDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DevicePropertiesDatabase_Impl extends DevicePropertiesDatabase {
  // One lazily built DAO per accessor below. Each field is volatile so that the unsynchronized
  // first null check in the accessor sees a fully constructed instance published by another
  // thread.
  public volatile RuleDao _ruleDao;

  public volatile KeypadCapablitiesDao _keypadCapablitiesDao;

  public volatile BridgeCapabilitiesDao _bridgeCapabilitiesDao;

  public volatile DoorbellCapabilitiesDao _doorbellCapabilitiesDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate declares schema version 10. The first string after it is the identity hash,
    // which must equal the value createAllTables writes into room_master_table. The second is a
    // legacy hash used for the same open-time comparison. Any change to a table here needs
    // matching edits to the CREATE text, the drop and delete lists, the validation maps and the
    // tracker's table names.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // ruleID is the only NOT NULL text column and the primary key. The dates, recurrence and
        // timezone may be null, while type and duration must always be given.
        db.execSQL("CREATE TABLE IF NOT EXISTS `rules` (`ruleID` TEXT NOT NULL, `type` INTEGER NOT NULL, `startDate` TEXT, `endDate` TEXT, `duration` INTEGER NOT NULL, `recurrence` TEXT, `timezone` TEXT, PRIMARY KEY(`ruleID`))");
        // The columns added with DEFAULT clauses are nullable and filled when an insert omits
        // them. For example, a raw insert that names only the eight NOT NULL columns gets xSlotMin
        // = -1, xSlotMax = -1, otaVersion = 1 and an empty settingsVersion.
        db.execSQL("CREATE TABLE IF NOT EXISTS `keypadCapabilities` (`keypadSerialNumber` TEXT NOT NULL, `supportsPinCodes` INTEGER NOT NULL, `supportsKeyTags` INTEGER NOT NULL, `supportsFingerprintCredential` INTEGER NOT NULL, `pinLengthMin` INTEGER NOT NULL, `pinLengthMax` INTEGER NOT NULL, `usesSlots` INTEGER NOT NULL, `isStandAlone` INTEGER NOT NULL, `alexaModelName` TEXT DEFAULT '', `supportsDoorbellButtonPush` INTEGER DEFAULT 0, `otaVersion` INTEGER DEFAULT 1, `settingsVersion` TEXT DEFAULT '', `xSlotMin` INTEGER DEFAULT -1, `xSlotMax` INTEGER DEFAULT -1, `supportsBluetoothMTUExchange` INTEGER DEFAULT 0, PRIMARY KEY(`keypadSerialNumber`))");
        // setupTypeSupported is NOT NULL with no default, so every bridge row must supply it.
        // wifiFrequencies falls back to an empty string.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bridgeEntityCapabilities` (`bridgeSerialNumber` TEXT NOT NULL, `numberOfDevicesSupported` INTEGER NOT NULL, `standAlone` INTEGER NOT NULL, `supportsQR` INTEGER NOT NULL, `setupTypeSupported` TEXT NOT NULL, `wifiFrequencies` TEXT DEFAULT '', PRIMARY KEY(`bridgeSerialNumber`))");
        // Most flag columns default to 0, but one chime flag defaults to 1. minVoltage and
        // resetPatternType are nullable integers with no default, so an omitted value stays null
        // rather than 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DoorbellCapabilitiesEntity` (`doorbellSerialNumber` TEXT NOT NULL, `setupIP` TEXT, `hasDock` INTEGER DEFAULT 0, `hasFloodlight` INTEGER DEFAULT 0, `canDisableWiredChime` INTEGER DEFAULT 0, `supportsPowerModes` INTEGER DEFAULT 0, `supportsImageQualityAdjustment` INTEGER DEFAULT 0, `hasIntegratedBridge` INTEGER DEFAULT 0, `supportsAugustChime` INTEGER DEFAULT 1, `videoAspectRatio` TEXT, `videoFormatOptions` TEXT, `batteryPoweredOnly` INTEGER DEFAULT 0, `hasReplaceableFaceplate` INTEGER DEFAULT 0, `motionSensitivityBounds` TEXT, `minVoltage` INTEGER, `resetPatternType` INTEGER, `installationInstructionsUrl` TEXT, `troubleshootingUrl` TEXT, `type` TEXT, `supportsWAC` INTEGER DEFAULT 0, `aiModule` INTEGER DEFAULT 0, `hasClientCertificate` INTEGER DEFAULT 0, `localStorage` INTEGER DEFAULT 0, `marsAuthMechanism` TEXT, `ringButton` INTEGER DEFAULT 0, `softAPVersion` INTEGER DEFAULT 0, `tcpKeepAlive` INTEGER DEFAULT 0, PRIMARY KEY(`doorbellSerialNumber`))");
        // Holds a single bookkeeping row that stores the schema identity alongside the user
        // tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Id 42 is the fixed key of that one row. INSERT OR REPLACE overwrites it, so re-running
        // create after a destructive drop leaves exactly one row carrying the hash passed to the
        // delegate below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd89a31170a317549c09809100ba34875')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Only the four entity tables are dropped. room_master_table survives and is overwritten
        // by the next createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `rules`");
        db.execSQL("DROP TABLE IF EXISTS `keypadCapabilities`");
        db.execSQL("DROP TABLE IF EXISTS `bridgeEntityCapabilities`");
        db.execSQL("DROP TABLE IF EXISTS `DoorbellCapabilitiesEntity`");
        // mCallbacks is read once into a local and may be null when no callbacks were registered
        // on the builder. Each registered callback is told the data was wiped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // RoomOpenHelper runs createAllTables before this method, so callbacks' onCreate can
        // already see the four tables.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The handle and the invalidation tracker are set before user callbacks run, so a
        // callback's onOpen finds both ready.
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
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Removes any full-text-search sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs restoring after migrations.
      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase db) {
        // Each Column takes a name, an SQLite affinity, a NOT NULL flag, a primary-key position (0
        // means not in the key) and a default text. Here ruleID is NOT NULL and first in the key,
        // while startDate is nullable, outside the key and has no default.
        final HashMap<String, TableInfo.Column> _columnsRules = new HashMap<String, TableInfo.Column>(7);
        _columnsRules.put("ruleID", new TableInfo.Column("ruleID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("recurrence", new TableInfo.Column("recurrence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRules = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRules = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRules = new TableInfo("rules", _columnsRules, _foreignKeysRules, _indicesRules);
        // TableInfo.read inspects the table on disk, and equals compares it with the expected
        // shape. A mismatch returns at once, so only the first bad table is reported and later
        // tables are not checked.
        final TableInfo _existingRules = TableInfo.read(db, "rules");
        if (! _infoRules.equals(_existingRules)) {
          // A false result makes Room refuse the open. The message names the table and its entity
          // class and prints the expected and found shapes for comparison.
          return new RoomOpenHelper.ValidationResult(false, "rules(com.brabefen.luna.model.intermediary.RuleData).\n"
                  + " Expected:\n" + _infoRules + "\n"
                  + " Found:\n" + _existingRules);
        }
        final HashMap<String, TableInfo.Column> _columnsKeypadCapabilities = new HashMap<String, TableInfo.Column>(15);
        _columnsKeypadCapabilities.put("keypadSerialNumber", new TableInfo.Column("keypadSerialNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("supportsPinCodes", new TableInfo.Column("supportsPinCodes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("supportsKeyTags", new TableInfo.Column("supportsKeyTags", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("supportsFingerprintCredential", new TableInfo.Column("supportsFingerprintCredential", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("pinLengthMin", new TableInfo.Column("pinLengthMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("pinLengthMax", new TableInfo.Column("pinLengthMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("usesSlots", new TableInfo.Column("usesSlots", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("isStandAlone", new TableInfo.Column("isStandAlone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Default texts must match the SQL literally, as written in the CREATE statement. DEFAULT
        // '' maps to "''" and DEFAULT -1 maps to "-1", so a migration that adds such a column with
        // a different default fails validation.
        _columnsKeypadCapabilities.put("alexaModelName", new TableInfo.Column("alexaModelName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("supportsDoorbellButtonPush", new TableInfo.Column("supportsDoorbellButtonPush", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("otaVersion", new TableInfo.Column("otaVersion", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("settingsVersion", new TableInfo.Column("settingsVersion", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("xSlotMin", new TableInfo.Column("xSlotMin", "INTEGER", false, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("xSlotMax", new TableInfo.Column("xSlotMax", "INTEGER", false, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsKeypadCapabilities.put("supportsBluetoothMTUExchange", new TableInfo.Column("supportsBluetoothMTUExchange", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeypadCapabilities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeypadCapabilities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeypadCapabilities = new TableInfo("keypadCapabilities", _columnsKeypadCapabilities, _foreignKeysKeypadCapabilities, _indicesKeypadCapabilities);
        final TableInfo _existingKeypadCapabilities = TableInfo.read(db, "keypadCapabilities");
        if (! _infoKeypadCapabilities.equals(_existingKeypadCapabilities)) {
          return new RoomOpenHelper.ValidationResult(false, "keypadCapabilities(com.brabefen.luna.database.devices.KeypadCapabilitiesEntity).\n"
                  + " Expected:\n" + _infoKeypadCapabilities + "\n"
                  + " Found:\n" + _existingKeypadCapabilities);
        }
        // The bridge table has five NOT NULL columns plus one nullable column defaulting to an
        // empty string, matching the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsBridgeEntityCapabilities = new HashMap<String, TableInfo.Column>(6);
        _columnsBridgeEntityCapabilities.put("bridgeSerialNumber", new TableInfo.Column("bridgeSerialNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeEntityCapabilities.put("numberOfDevicesSupported", new TableInfo.Column("numberOfDevicesSupported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeEntityCapabilities.put("standAlone", new TableInfo.Column("standAlone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeEntityCapabilities.put("supportsQR", new TableInfo.Column("supportsQR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeEntityCapabilities.put("setupTypeSupported", new TableInfo.Column("setupTypeSupported", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeEntityCapabilities.put("wifiFrequencies", new TableInfo.Column("wifiFrequencies", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBridgeEntityCapabilities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBridgeEntityCapabilities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBridgeEntityCapabilities = new TableInfo("bridgeEntityCapabilities", _columnsBridgeEntityCapabilities, _foreignKeysBridgeEntityCapabilities, _indicesBridgeEntityCapabilities);
        final TableInfo _existingBridgeEntityCapabilities = TableInfo.read(db, "bridgeEntityCapabilities");
        if (! _infoBridgeEntityCapabilities.equals(_existingBridgeEntityCapabilities)) {
          return new RoomOpenHelper.ValidationResult(false, "bridgeEntityCapabilities(com.brabefen.luna.database.devices.deviceCapabilities.BridgeCapabilitiesEntity).\n"
                  + " Expected:\n" + _infoBridgeEntityCapabilities + "\n"
                  + " Found:\n" + _existingBridgeEntityCapabilities);
        }
        // Twenty-seven doorbell columns. Only doorbellSerialNumber is NOT NULL, and every flag's
        // default text here must mirror its DEFAULT clause.
        final HashMap<String, TableInfo.Column> _columnsDoorbellCapabilitiesEntity = new HashMap<String, TableInfo.Column>(27);
        _columnsDoorbellCapabilitiesEntity.put("doorbellSerialNumber", new TableInfo.Column("doorbellSerialNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("setupIP", new TableInfo.Column("setupIP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("hasDock", new TableInfo.Column("hasDock", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("hasFloodlight", new TableInfo.Column("hasFloodlight", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("canDisableWiredChime", new TableInfo.Column("canDisableWiredChime", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("supportsPowerModes", new TableInfo.Column("supportsPowerModes", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("supportsImageQualityAdjustment", new TableInfo.Column("supportsImageQualityAdjustment", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("hasIntegratedBridge", new TableInfo.Column("hasIntegratedBridge", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("supportsAugustChime", new TableInfo.Column("supportsAugustChime", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("videoAspectRatio", new TableInfo.Column("videoAspectRatio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("videoFormatOptions", new TableInfo.Column("videoFormatOptions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("batteryPoweredOnly", new TableInfo.Column("batteryPoweredOnly", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("hasReplaceableFaceplate", new TableInfo.Column("hasReplaceableFaceplate", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("motionSensitivityBounds", new TableInfo.Column("motionSensitivityBounds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("minVoltage", new TableInfo.Column("minVoltage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("resetPatternType", new TableInfo.Column("resetPatternType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("installationInstructionsUrl", new TableInfo.Column("installationInstructionsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("troubleshootingUrl", new TableInfo.Column("troubleshootingUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("supportsWAC", new TableInfo.Column("supportsWAC", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("aiModule", new TableInfo.Column("aiModule", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("hasClientCertificate", new TableInfo.Column("hasClientCertificate", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("localStorage", new TableInfo.Column("localStorage", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("marsAuthMechanism", new TableInfo.Column("marsAuthMechanism", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("ringButton", new TableInfo.Column("ringButton", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("softAPVersion", new TableInfo.Column("softAPVersion", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDoorbellCapabilitiesEntity.put("tcpKeepAlive", new TableInfo.Column("tcpKeepAlive", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDoorbellCapabilitiesEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDoorbellCapabilitiesEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDoorbellCapabilitiesEntity = new TableInfo("DoorbellCapabilitiesEntity", _columnsDoorbellCapabilitiesEntity, _foreignKeysDoorbellCapabilitiesEntity, _indicesDoorbellCapabilitiesEntity);
        final TableInfo _existingDoorbellCapabilitiesEntity = TableInfo.read(db, "DoorbellCapabilitiesEntity");
        if (! _infoDoorbellCapabilitiesEntity.equals(_existingDoorbellCapabilitiesEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DoorbellCapabilitiesEntity(com.brabefen.luna.database.devices.deviceCapabilities.doorbell.DoorbellCapabilitiesEntity).\n"
                  + " Expected:\n" + _infoDoorbellCapabilitiesEntity + "\n"
                  + " Found:\n" + _existingDoorbellCapabilitiesEntity);
        }
        // All four tables matched, so the open proceeds with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d89a31170a317549c09809100ba34875", "304015272ee9da8ed379bea01bf5e080");
    // The helper configuration carries the app context, the file name taken from the Room
    // configuration and the callback built above. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the Room configuration decides the concrete SQLite implementation that runs
    // the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so both maps are empty. Only the four
    // named tables are watched, and a change to any of them notifies observers registered for that
    // name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rules","keypadCapabilities","bridgeEntityCapabilities","DoorbellCapabilitiesEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can be slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The four deletes share one transaction, so an exception before setTransactionSuccessful
    // rolls all of them back.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `rules`");
      _db.execSQL("DELETE FROM `keypadCapabilities`");
      _db.execSQL("DELETE FROM `bridgeEntityCapabilities`");
      _db.execSQL("DELETE FROM `DoorbellCapabilitiesEntity`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction must end before the checkpoint and VACUUM. The finally block runs these
      // steps even when a delete failed.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages into the main file. The returned cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the file is compacted only when no outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports needing. Room
    // checks this map against the converters supplied on the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RuleDao.class, RuleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KeypadCapablitiesDao.class, KeypadCapablitiesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BridgeCapabilitiesDao.class, BridgeCapabilitiesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DoorbellCapabilitiesDao.class, DoorbellCapabilitiesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set means no auto-migration spec classes must be supplied on the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are contributed here. Any upgrade to version 10 relies on migrations
    // supplied through the configuration.
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RuleDao ruleDao() {
    // This accessor uses double-checked locking. The fast path returns an existing instance
    // without locking. Otherwise it locks on this database and re-checks, so two racing threads
    // still create only one RuleDao_Impl.
    if (_ruleDao != null) {
      return _ruleDao;
    } else {
      synchronized(this) {
        if(_ruleDao == null) {
          _ruleDao = new RuleDao_Impl(this);
        }
        return _ruleDao;
      }
    }
  }

  @Override
  public KeypadCapablitiesDao keypadCapabilitiesDao() {
    // This accessor uses the same double-checked pattern, guarded by the same lock on this
    // database object.
    if (_keypadCapablitiesDao != null) {
      return _keypadCapablitiesDao;
    } else {
      synchronized(this) {
        if(_keypadCapablitiesDao == null) {
          _keypadCapablitiesDao = new KeypadCapablitiesDao_Impl(this);
        }
        return _keypadCapablitiesDao;
      }
    }
  }

  @Override
  public BridgeCapabilitiesDao bridgeCapabilitiesDao() {
    // The bridge DAO is built once per database instance in the same way.
    if (_bridgeCapabilitiesDao != null) {
      return _bridgeCapabilitiesDao;
    } else {
      synchronized(this) {
        if(_bridgeCapabilitiesDao == null) {
          _bridgeCapabilitiesDao = new BridgeCapabilitiesDao_Impl(this);
        }
        return _bridgeCapabilitiesDao;
      }
    }
  }

  @Override
  public DoorbellCapabilitiesDao doorbellCapabilitiesDao() {
    // The doorbell DAO is built once per database instance in the same way, sharing the lock with
    // the three accessors above.
    if (_doorbellCapabilitiesDao != null) {
      return _doorbellCapabilitiesDao;
    } else {
      synchronized(this) {
        if(_doorbellCapabilitiesDao == null) {
          _doorbellCapabilitiesDao = new DoorbellCapabilitiesDao_Impl(this);
        }
        return _doorbellCapabilitiesDao;
      }
    }
  }
}
