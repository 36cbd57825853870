/*
 * Holds the Room database that owns six SQLite tables (house, image_info, lockCapabilities, users,
 * bridge_capabilities and bridge) and hands out one DAO object per DAO type. createOpenHelper
 * wires a RoomOpenHelper delegate at schema version 1 that creates, drops, opens and validates
 * those tables; Room calls these hooks while opening the file. On each open, onOpen publishes the
 * connection, turns on foreign keys and starts the invalidation tracker that
 * createInvalidationTracker builds over the same six table names. clearAllTables empties all six
 * tables in one transaction. The lazily created DAOs receive this instance and are guarded by its
 * monitor.
 */
package com.brabefen.db;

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

import com.brabefen.db.dao.BridgeCapabilitiesDao;
import com.brabefen.db.dao.BridgeCapabilitiesDao_Impl;
import com.brabefen.db.dao.BridgeEntityDao;
import com.brabefen.db.dao.BridgeEntityDao_Impl;
import com.brabefen.db.dao.HouseDao;
import com.brabefen.db.dao.HouseDao_Impl;
import com.brabefen.db.dao.ImageInfoDao;
import com.brabefen.db.dao.ImageInfoDao_Impl;
import com.brabefen.db.dao.LockCapabilitiesDao;
import com.brabefen.db.dao.LockCapabilitiesDao_Impl;
import com.brabefen.db.dao.UserDao;
import com.brabefen.db.dao.UserDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrimaryDatabase_Impl extends PrimaryDatabase {
  // Starts null and is filled once by houseDao(). It is volatile because the accessor reads it
  // outside the lock first; without volatile, a thread could see a non-null reference before the
  // DAO's construction is visible. Being public, direct readers see null until the accessor has
  // run once.
  public volatile HouseDao _houseDao;

  // Cached by imageInfoDao() under the same double-checked locking as _houseDao, which is why it
  // is volatile.
  public volatile ImageInfoDao _imageInfoDao;

  // Cached by lockCapabilitiesDao(); volatile for the same unlocked first read as _houseDao.
  public volatile LockCapabilitiesDao _lockCapabilitiesDao;

  // Cached by userDao(); volatile for the same unlocked first read as _houseDao.
  public volatile UserDao _userDao;

  // Cached by bridgeCapabilitiesDao(); volatile for the same unlocked first read as _houseDao.
  public volatile BridgeCapabilitiesDao _bridgeCapabilitiesDao;

  // Cached by bridgeEntityDao(); volatile for the same unlocked first read as _houseDao.
  public volatile BridgeEntityDao _bridgeEntityDao;

  // Builds the open helper that Room uses for its connections. No SQL runs here: the schema hooks
  // below run only when the helper actually opens the database.
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version that RoomOpenHelper compares with the version stored in the file
    // to choose between creating, migrating or plainly opening. The two hash strings passed after
    // the delegate are checked against room_master_table on open. The first must equal the value
    // that createAllTables inserts, or the open is rejected as a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Runs for a new file or after dropAllTables. IF NOT EXISTS keeps a rerun from failing on
      // tables that are already there.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // house declares a foreign key into image_info before that table is created. SQLite
        // accepts this because it resolves foreign keys when rows are written, not when tables are
        // created. Any column change here must be mirrored in the house TableInfo in
        // onValidateSchema, or the next open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `house` (`houseId` TEXT NOT NULL, `imageInfoUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `lockIds` TEXT, `userIds` TEXT, `doorbellIds` TEXT, `type` TEXT NOT NULL, PRIMARY KEY(`houseId`), FOREIGN KEY(`imageInfoUrl`) REFERENCES `image_info`(`url`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Non-unique ascending index on the foreign-key child column. The validator expects
        // exactly this index name and column.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_house_imageInfoUrl` ON `house` (`imageInfoUrl`)");
        // bytes and eTag are the only nullable columns here and are declared DEFAULT NULL. The
        // validator therefore lists their default as the text "NULL", while the NOT NULL columns
        // have no DEFAULT and get a null default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `image_info` (`url` TEXT NOT NULL, `secure_url` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `format` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `bytes` INTEGER DEFAULT NULL, `eTag` TEXT DEFAULT NULL, PRIMARY KEY(`url`))");
        // Flags are INTEGER columns whose DEFAULT is written as false or true, and text columns
        // default to '' or '{}'. The validator compares each default as text, so the spelling here
        // must match the strings in onValidateSchema exactly. batteryLifeMS, pinLength,
        // pinSlotsMax and pinSlotsMin are NOT NULL with no default, so every insert must supply
        // them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `lockCapabilities` (`lockId` TEXT NOT NULL, `doorSense` INTEGER NOT NULL DEFAULT false, `supportsFastBridge` INTEGER NOT NULL DEFAULT true, `isFirsAugustLock` INTEGER NOT NULL DEFAULT false, `homeKit` INTEGER NOT NULL DEFAULT false, `hkSerialNumberRange` TEXT DEFAULT NULL, `chipSet` TEXT NOT NULL DEFAULT '', `hardwareProfiles` TEXT NOT NULL DEFAULT '', `integratedDeadbolt` INTEGER NOT NULL DEFAULT false, `led` INTEGER NOT NULL DEFAULT false, `lockPositionDetection` TEXT DEFAULT NULL, `hasMagnetometer` INTEGER NOT NULL DEFAULT false, `hasIntegratedWifi` INTEGER NOT NULL DEFAULT false, `hasQRCode` INTEGER NOT NULL DEFAULT false, `rtc` INTEGER NOT NULL DEFAULT false, `scheduledSmartAlerts` INTEGER NOT NULL DEFAULT false, `hasSpeaked` INTEGER NOT NULL DEFAULT false, `standalone` INTEGER NOT NULL DEFAULT false, `bluetooth` INTEGER NOT NULL DEFAULT true, `validAccessories` TEXT NOT NULL DEFAULT '', `wifiFrequencies` TEXT NOT NULL DEFAULT '', `zwave` INTEGER NOT NULL DEFAULT false, `batteryLifeMS` INTEGER NOT NULL, `insideLED` INTEGER NOT NULL DEFAULT false, `wrongCode` INTEGER NOT NULL DEFAULT false, `shutdownTime` INTEGER NOT NULL DEFAULT false, `volume` TEXT NOT NULL DEFAULT '', `oneTouch` INTEGER NOT NULL DEFAULT false, `hasModelNumber` INTEGER NOT NULL DEFAULT false, `hasSerialNumber` INTEGER NOT NULL DEFAULT false, `integratedKeypad` INTEGER NOT NULL DEFAULT false, `entryCodeSlots` INTEGER NOT NULL DEFAULT false, `manufacturer` TEXT DEFAULT NULL, `pinLength` INTEGER NOT NULL, `serialNumber` TEXT DEFAULT NULL, `pinSlotsMax` INTEGER NOT NULL, `pinSlotsMin` INTEGER NOT NULL, `supportsRFID` INTEGER NOT NULL DEFAULT false, `supportsRFIDLegacy` INTEGER NOT NULL DEFAULT false, `supportsRFIDCredential` INTEGER NOT NULL DEFAULT false, `supportsRFIDWithCode` INTEGER NOT NULL DEFAULT false, `supportsSecureMode` INTEGER NOT NULL DEFAULT false, `supportsSecureModeCodeDisable` INTEGER NOT NULL DEFAULT false, `supportsSecureModeMobileControl` INTEGER NOT NULL DEFAULT false, `supportedProtocols` TEXT NOT NULL DEFAULT '', `factoryResetRequiresBLEConnection` INTEGER NOT NULL DEFAULT false, `supportsFingerprintCredential` INTEGER NOT NULL DEFAULT false, `supportsIntegrationMode` INTEGER NOT NULL DEFAULT false, `supportsDeliveryMode` INTEGER NOT NULL DEFAULT false, `supportsLowBatteryAutoUnlock` INTEGER NOT NULL DEFAULT false, `hostLockRequiresAuthorization` INTEGER NOT NULL DEFAULT false, `autoUnlock` INTEGER NOT NULL DEFAULT false, `masterPinSlot` TEXT DEFAULT NULL, `installInstructions` TEXT NOT NULL DEFAULT '{}', `supportedPartners` TEXT NOT NULL DEFAULT '', `supportedModules` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`lockId`))");
        // Both image columns are NOT NULL foreign keys into image_info.url. While foreign keys are
        // on, a user row can be written only after both referenced image rows exist. The two may
        // point at the same url.
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`userId` TEXT NOT NULL, `originalImageInfoUrl` TEXT NOT NULL, `thumbnailImageInfoUrl` TEXT NOT NULL, `email` TEXT DEFAULT NULL, `phone` TEXT DEFAULT NULL, `firstName` TEXT NOT NULL DEFAULT '', `lastName` TEXT NOT NULL DEFAULT '', `locale` TEXT DEFAULT NULL, `optedIntoOrchestra` INTEGER NOT NULL DEFAULT false, `tokens` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`userId`), FOREIGN KEY(`originalImageInfoUrl`) REFERENCES `image_info`(`url`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`thumbnailImageInfoUrl`) REFERENCES `image_info`(`url`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Index on the first image foreign-key column; its name must match the users index set in
        // the validator.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_users_originalImageInfoUrl` ON `users` (`originalImageInfoUrl`)");
        // Index on the second image foreign-key column, likewise named as the validator expects.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_users_thumbnailImageInfoUrl` ON `users` (`thumbnailImageInfoUrl`)");
        // bridgeId is both the primary key and a foreign key into bridge. This allows at most one
        // capabilities row per bridge, and only after that bridge row exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bridge_capabilities` (`bridgeId` TEXT NOT NULL, `numberOfDevicesSupported` INTEGER NOT NULL, `setupTypeSupported` TEXT NOT NULL, `standAlone` INTEGER NOT NULL, `supportsQR` INTEGER NOT NULL, `rbsAuthMechanism` TEXT NOT NULL, `supportsBridgeNotFoundFactoryReset` INTEGER NOT NULL, `hasClientCertificate` INTEGER NOT NULL, PRIMARY KEY(`bridgeId`), FOREIGN KEY(`bridgeId`) REFERENCES `bridge`(`bridgeId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // All fifteen columns are NOT NULL and none has a default, so inserts must provide every
        // value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bridge` (`bridgeId` TEXT NOT NULL, `mfgBridgeId` TEXT NOT NULL, `locks` TEXT NOT NULL, `deviceModel` TEXT NOT NULL, `type` INTEGER NOT NULL, `appId` TEXT NOT NULL, `wifiMacAddress` TEXT NOT NULL, `appBrand` TEXT NOT NULL, `firmwareVersion` TEXT NOT NULL, `bridgeAuthToken` TEXT NOT NULL, `createAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `status` TEXT NOT NULL, `operative` INTEGER NOT NULL, `hyperBridge` INTEGER NOT NULL, PRIMARY KEY(`bridgeId`))");
        // Bookkeeping table that RoomOpenHelper reads on open to compare the stored identity hash
        // with the one it was given.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps this table at one row, so a rerun overwrites the
        // hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81e37160449182292d41a3ad463514c6')");
      }

      // Used when Room discards the data instead of migrating. The six tables are dropped first,
      // and only then are registered callbacks told, so they see the emptied schema.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `house`");
        db.execSQL("DROP TABLE IF EXISTS `image_info`");
        db.execSQL("DROP TABLE IF EXISTS `lockCapabilities`");
        db.execSQL("DROP TABLE IF EXISTS `users`");
        db.execSQL("DROP TABLE IF EXISTS `bridge_capabilities`");
        db.execSQL("DROP TABLE IF EXISTS `bridge`");
        // The callback list may be null, so it is checked before looping. The size is read once
        // and the list is walked by index.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables for a fresh file and only forwards the event to registered
      // callbacks, in list order.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migrate step. The connection is stored first, so
      // the inherited state holds it before the tracker and callbacks run.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        // In SQLite the foreign_keys setting is off by default and applies only to one connection.
        // It is set again on each open; without it, none of the FOREIGN KEY clauses above would be
        // enforced.
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Called before migrations run. DBUtil removes full-text-search sync triggers so that
      // migrations can alter tables; the empty shadow-table map in createInvalidationTracker shows
      // that none of these tables are full-text tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs to be restored after a migration, so this hook is empty.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // For each table, builds the expected TableInfo from its columns, foreign keys and indices,
      // reads the actual one from the open file with TableInfo.read, and compares them. The first
      // mismatch returns false with a message naming the table and entity class and dumping the
      // expected and found forms; the tables after it are not checked. The result is true only
      // when all six match.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The capacity 7 equals the number of house columns put below.
        final HashMap<String, TableInfo.Column> _columnsHouse = new HashMap<String, TableInfo.Column>(7);
        // The arguments are name, declared type, notNull, primary-key position, default text and
        // origin. Position 1 marks the first (here the only) key column, while 0 means the column
        // is not part of the key. A null default means the SQL has no DEFAULT clause.
        _columnsHouse.put("houseId", new TableInfo.Column("houseId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHouse.put("imageInfoUrl", new TableInfo.Column("imageInfoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHouse.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lockIds, userIds and doorbellIds are nullable and have no default, matching their bare
        // TEXT declarations.
        _columnsHouse.put("lockIds", new TableInfo.Column("lockIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHouse.put("userIds", new TableInfo.Column("userIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHouse.put("doorbellIds", new TableInfo.Column("doorbellIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHouse.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Sized for house's single foreign key.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHouse = new HashSet<TableInfo.ForeignKey>(1);
        // Referenced table, delete and update actions (both NO ACTION), local columns and
        // referenced columns. It must mirror the FOREIGN KEY clause of the CREATE TABLE statement.
        _foreignKeysHouse.add(new TableInfo.ForeignKey("image_info", "NO ACTION", "NO ACTION", Arrays.asList("imageInfoUrl"), Arrays.asList("url")));
        final HashSet<TableInfo.Index> _indicesHouse = new HashSet<TableInfo.Index>(1);
        // Index name, unique flag (false), columns and sort orders, matching the CREATE INDEX
        // statement.
        _indicesHouse.add(new TableInfo.Index("index_house_imageInfoUrl", false, Arrays.asList("imageInfoUrl"), Arrays.asList("ASC")));
        final TableInfo _infoHouse = new TableInfo("house", _columnsHouse, _foreignKeysHouse, _indicesHouse);
        // Reads how the table is actually stored in the open file, so this compares real columns,
        // keys and indices against the expected ones.
        final TableInfo _existingHouse = TableInfo.read(db, "house");
        // Any difference in a column, foreign key or index makes the two TableInfo objects
        // unequal.
        if (!_infoHouse.equals(_existingHouse)) {
          // The message begins with the table name and entity class, then prints the expected and
          // found TableInfo so the differing part can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "house(com.brabefen.db.entities.HouseEntity).\n"
                  + " Expected:\n" + _infoHouse + "\n"
                  + " Found:\n" + _existingHouse);
        }
        // The capacity 8 matches the eight image_info columns.
        final HashMap<String, TableInfo.Column> _columnsImageInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsImageInfo.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageInfo.put("secure_url", new TableInfo.Column("secure_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageInfo.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageInfo.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageInfo.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageInfo.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is the text "NULL", because the SQL says DEFAULT NULL. This is not the same
        // as a null default, which means no DEFAULT clause at all.
        _columnsImageInfo.put("bytes", new TableInfo.Column("bytes", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsImageInfo.put("eTag", new TableInfo.Column("eTag", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        // image_info has no foreign keys and no indices, so both sets stay empty. An index added
        // to the SQL without an entry here would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageInfo = new TableInfo("image_info", _columnsImageInfo, _foreignKeysImageInfo, _indicesImageInfo);
        final TableInfo _existingImageInfo = TableInfo.read(db, "image_info");
        if (!_infoImageInfo.equals(_existingImageInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "image_info(com.brabefen.db.entities.ImageInfoEntity).\n"
                  + " Expected:\n" + _infoImageInfo + "\n"
                  + " Found:\n" + _existingImageInfo);
        }
        // The capacity 56 matches the 56 columns put into this map.
        final HashMap<String, TableInfo.Column> _columnsLockCapabilities = new HashMap<String, TableInfo.Column>(56);
        _columnsLockCapabilities.put("lockId", new TableInfo.Column("lockId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // "false" is the default text exactly as written in the SQL.
        _columnsLockCapabilities.put("doorSense", new TableInfo.Column("doorSense", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        // supportsFastBridge, like bluetooth further down, defaults to "true" rather than "false".
        _columnsLockCapabilities.put("supportsFastBridge", new TableInfo.Column("supportsFastBridge", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("isFirsAugustLock", new TableInfo.Column("isFirsAugustLock", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("homeKit", new TableInfo.Column("homeKit", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("hkSerialNumberRange", new TableInfo.Column("hkSerialNumberRange", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        // Text defaults keep their quotes: "''" is the two-character SQL literal for an empty
        // string.
        _columnsLockCapabilities.put("chipSet", new TableInfo.Column("chipSet", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("hardwareProfiles", new TableInfo.Column("hardwareProfiles", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("integratedDeadbolt", new TableInfo.Column("integratedDeadbolt", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("led", new TableInfo.Column("led", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("lockPositionDetection", new TableInfo.Column("lockPositionDetection", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("hasMagnetometer", new TableInfo.Column("hasMagnetometer", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("hasIntegratedWifi", new TableInfo.Column("hasIntegratedWifi", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("hasQRCode", new TableInfo.Column("hasQRCode", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("rtc", new TableInfo.Column("rtc", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("scheduledSmartAlerts", new TableInfo.Column("scheduledSmartAlerts", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("hasSpeaked", new TableInfo.Column("hasSpeaked", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("standalone", new TableInfo.Column("standalone", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("bluetooth", new TableInfo.Column("bluetooth", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("validAccessories", new TableInfo.Column("validAccessories", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("wifiFrequencies", new TableInfo.Column("wifiFrequencies", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("zwave", new TableInfo.Column("zwave", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        // NOT NULL with a null default, because the SQL gives this column no DEFAULT clause; the
        // same holds for pinLength, pinSlotsMax and pinSlotsMin.
        _columnsLockCapabilities.put("batteryLifeMS", new TableInfo.Column("batteryLifeMS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("insideLED", new TableInfo.Column("insideLED", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("wrongCode", new TableInfo.Column("wrongCode", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("shutdownTime", new TableInfo.Column("shutdownTime", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("volume", new TableInfo.Column("volume", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("oneTouch", new TableInfo.Column("oneTouch", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("hasModelNumber", new TableInfo.Column("hasModelNumber", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("hasSerialNumber", new TableInfo.Column("hasSerialNumber", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("integratedKeypad", new TableInfo.Column("integratedKeypad", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("entryCodeSlots", new TableInfo.Column("entryCodeSlots", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("pinLength", new TableInfo.Column("pinLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("pinSlotsMax", new TableInfo.Column("pinSlotsMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("pinSlotsMin", new TableInfo.Column("pinSlotsMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsRFID", new TableInfo.Column("supportsRFID", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsRFIDLegacy", new TableInfo.Column("supportsRFIDLegacy", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsRFIDCredential", new TableInfo.Column("supportsRFIDCredential", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsRFIDWithCode", new TableInfo.Column("supportsRFIDWithCode", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsSecureMode", new TableInfo.Column("supportsSecureMode", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsSecureModeCodeDisable", new TableInfo.Column("supportsSecureModeCodeDisable", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsSecureModeMobileControl", new TableInfo.Column("supportsSecureModeMobileControl", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportedProtocols", new TableInfo.Column("supportedProtocols", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("factoryResetRequiresBLEConnection", new TableInfo.Column("factoryResetRequiresBLEConnection", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsFingerprintCredential", new TableInfo.Column("supportsFingerprintCredential", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsIntegrationMode", new TableInfo.Column("supportsIntegrationMode", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsDeliveryMode", new TableInfo.Column("supportsDeliveryMode", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportsLowBatteryAutoUnlock", new TableInfo.Column("supportsLowBatteryAutoUnlock", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("hostLockRequiresAuthorization", new TableInfo.Column("hostLockRequiresAuthorization", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("autoUnlock", new TableInfo.Column("autoUnlock", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("masterPinSlot", new TableInfo.Column("masterPinSlot", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        // The only text default that is not empty: the quoted literal '{}'.
        _columnsLockCapabilities.put("installInstructions", new TableInfo.Column("installInstructions", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportedPartners", new TableInfo.Column("supportedPartners", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLockCapabilities.put("supportedModules", new TableInfo.Column("supportedModules", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // lockCapabilities has no foreign keys or indices, so both sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLockCapabilities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLockCapabilities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLockCapabilities = new TableInfo("lockCapabilities", _columnsLockCapabilities, _foreignKeysLockCapabilities, _indicesLockCapabilities);
        final TableInfo _existingLockCapabilities = TableInfo.read(db, "lockCapabilities");
        // A mismatch in any of the 56 column definitions stops validation here.
        if (!_infoLockCapabilities.equals(_existingLockCapabilities)) {
          return new RoomOpenHelper.ValidationResult(false, "lockCapabilities(com.brabefen.db.entities.LockCapabilitiesEntity).\n"
                  + " Expected:\n" + _infoLockCapabilities + "\n"
                  + " Found:\n" + _existingLockCapabilities);
        }
        // The capacity 10 matches the users columns below.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(10);
        _columnsUsers.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("originalImageInfoUrl", new TableInfo.Column("originalImageInfoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("thumbnailImageInfoUrl", new TableInfo.Column("thumbnailImageInfoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("locale", new TableInfo.Column("locale", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("optedIntoOrchestra", new TableInfo.Column("optedIntoOrchestra", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("tokens", new TableInfo.Column("tokens", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // Two entries for the two foreign keys. They differ only in the local column, so the set
        // keeps both.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysUsers.add(new TableInfo.ForeignKey("image_info", "NO ACTION", "NO ACTION", Arrays.asList("originalImageInfoUrl"), Arrays.asList("url")));
        _foreignKeysUsers.add(new TableInfo.ForeignKey("image_info", "NO ACTION", "NO ACTION", Arrays.asList("thumbnailImageInfoUrl"), Arrays.asList("url")));
        // Both image-column indices are expected, matching the two CREATE INDEX statements for
        // users.
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(2);
        _indicesUsers.add(new TableInfo.Index("index_users_originalImageInfoUrl", false, Arrays.asList("originalImageInfoUrl"), Arrays.asList("ASC")));
        _indicesUsers.add(new TableInfo.Index("index_users_thumbnailImageInfoUrl", false, Arrays.asList("thumbnailImageInfoUrl"), Arrays.asList("ASC")));
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(db, "users");
        if (!_infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.brabefen.db.entities.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // The capacity 8 matches the bridge_capabilities columns.
        final HashMap<String, TableInfo.Column> _columnsBridgeCapabilities = new HashMap<String, TableInfo.Column>(8);
        _columnsBridgeCapabilities.put("bridgeId", new TableInfo.Column("bridgeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeCapabilities.put("numberOfDevicesSupported", new TableInfo.Column("numberOfDevicesSupported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeCapabilities.put("setupTypeSupported", new TableInfo.Column("setupTypeSupported", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeCapabilities.put("standAlone", new TableInfo.Column("standAlone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeCapabilities.put("supportsQR", new TableInfo.Column("supportsQR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeCapabilities.put("rbsAuthMechanism", new TableInfo.Column("rbsAuthMechanism", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeCapabilities.put("supportsBridgeNotFoundFactoryReset", new TableInfo.Column("supportsBridgeNotFoundFactoryReset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridgeCapabilities.put("hasClientCertificate", new TableInfo.Column("hasClientCertificate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBridgeCapabilities = new HashSet<TableInfo.ForeignKey>(1);
        // Maps the local bridgeId onto bridge.bridgeId, mirroring the clause that makes the key a
        // foreign key too.
        _foreignKeysBridgeCapabilities.add(new TableInfo.ForeignKey("bridge", "NO ACTION", "NO ACTION", Arrays.asList("bridgeId"), Arrays.asList("bridgeId")));
        final HashSet<TableInfo.Index> _indicesBridgeCapabilities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBridgeCapabilities = new TableInfo("bridge_capabilities", _columnsBridgeCapabilities, _foreignKeysBridgeCapabilities, _indicesBridgeCapabilities);
        final TableInfo _existingBridgeCapabilities = TableInfo.read(db, "bridge_capabilities");
        if (!_infoBridgeCapabilities.equals(_existingBridgeCapabilities)) {
          return new RoomOpenHelper.ValidationResult(false, "bridge_capabilities(com.brabefen.db.entities.BridgeCapabilitiesEntity).\n"
                  + " Expected:\n" + _infoBridgeCapabilities + "\n"
                  + " Found:\n" + _existingBridgeCapabilities);
        }
        // The capacity 15 matches the bridge columns.
        final HashMap<String, TableInfo.Column> _columnsBridge = new HashMap<String, TableInfo.Column>(15);
        _columnsBridge.put("bridgeId", new TableInfo.Column("bridgeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("mfgBridgeId", new TableInfo.Column("mfgBridgeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("locks", new TableInfo.Column("locks", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // bridge.type is INTEGER here, whereas house.type is TEXT; each table must match its own
        // declaration.
        _columnsBridge.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("appId", new TableInfo.Column("appId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("wifiMacAddress", new TableInfo.Column("wifiMacAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("appBrand", new TableInfo.Column("appBrand", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("firmwareVersion", new TableInfo.Column("firmwareVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("bridgeAuthToken", new TableInfo.Column("bridgeAuthToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("createAt", new TableInfo.Column("createAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("operative", new TableInfo.Column("operative", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBridge.put("hyperBridge", new TableInfo.Column("hyperBridge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // bridge has no foreign keys or indices of its own.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBridge = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBridge = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBridge = new TableInfo("bridge", _columnsBridge, _foreignKeysBridge, _indicesBridge);
        final TableInfo _existingBridge = TableInfo.read(db, "bridge");
        if (!_infoBridge.equals(_existingBridge)) {
          return new RoomOpenHelper.ValidationResult(false, "bridge(com.brabefen.db.entities.BridgeEntity).\n"
                  + " Expected:\n" + _infoBridge + "\n"
                  + " Found:\n" + _existingBridge);
        }
        // Reached only after all six tables compared equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "81e37160449182292d41a3ad463514c6", "1dea8b1f75e7fc60a637529cf6e0968c");
    // Passes the context, database name and the RoomOpenHelper callback above, so every create,
    // upgrade and open event goes through that delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the DatabaseConfiguration, which decides the SQLite implementation
    // behind the helper.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no table has a full-text shadow table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because no views are defined.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can watch only these six table names, which must match the tables created above.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "house","image_info","lockCapabilities","users","bridge_capabilities","bridge");
  }

  // Deletes all rows from the six tables in one transaction, then compacts the file.
  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread unless the database was configured to allow them, because
    // this runs blocking writes and VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Postpones foreign-key checks until commit. Without it, foreign keys being on, deleting
      // image_info while users rows still point at it would fail at once. Deferred, the check runs
      // at commit, when users is also empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `house`");
      _db.execSQL("DELETE FROM `image_info`");
      _db.execSQL("DELETE FROM `lockCapabilities`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `bridge_capabilities`");
      _db.execSQL("DELETE FROM `bridge`");
      // Marks success so endTransaction commits; if any DELETE throws, this is skipped and
      // everything rolls back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back; it runs in finally so the transaction is never left open.
      super.endTransaction();
      // Runs a full WAL checkpoint; the cursor returned by query is closed at once because only
      // the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When this call is nested in an outer
      // transaction that is still open after endTransaction, the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation reports, so Room
    // can check that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HouseDao.class, HouseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImageInfoDao.class, ImageInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LockCapabilitiesDao.class, LockCapabilitiesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BridgeCapabilitiesDao.class, BridgeCapabilitiesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BridgeEntityDao.class, BridgeEntityDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist, so an empty list is returned for any spec map.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns one shared HouseDao for this database, created on first use by double-checked locking.
  @Override
  public HouseDao houseDao() {
    // Fast path: once the field is set, this unlocked volatile read returns it without taking the
    // lock.
    if (_houseDao != null) {
      return _houseDao;
    } else {
      // All six accessors lock on this same instance, so creating one DAO briefly blocks
      // first-time creation of the others.
      synchronized(this) {
        // Rechecked inside the lock because another thread may have created the DAO while this one
        // waited; without it, two instances could be built.
        if(_houseDao == null) {
          _houseDao = new HouseDao_Impl(this);
        }
        // Returns inside the lock, so the caller gets the instance this thread created or found.
        return _houseDao;
      }
    }
  }

  // Same double-checked locking as houseDao(), for ImageInfoDao.
  @Override
  public ImageInfoDao imageInfoDao() {
    if (_imageInfoDao != null) {
      return _imageInfoDao;
    } else {
      // Same lock on this as the other accessors.
      synchronized(this) {
        // The second check stops a racing thread from creating a second instance.
        if(_imageInfoDao == null) {
          _imageInfoDao = new ImageInfoDao_Impl(this);
        }
        return _imageInfoDao;
      }
    }
  }

  // Same double-checked locking as houseDao(), for LockCapabilitiesDao.
  @Override
  public LockCapabilitiesDao lockCapabilitiesDao() {
    if (_lockCapabilitiesDao != null) {
      return _lockCapabilitiesDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that only one instance is stored.
        if(_lockCapabilitiesDao == null) {
          _lockCapabilitiesDao = new LockCapabilitiesDao_Impl(this);
        }
        return _lockCapabilitiesDao;
      }
    }
  }

  // Same double-checked locking as houseDao(), for UserDao.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that only one instance is stored.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same double-checked locking as houseDao(), for BridgeCapabilitiesDao.
  @Override
  public BridgeCapabilitiesDao bridgeCapabilitiesDao() {
    if (_bridgeCapabilitiesDao != null) {
      return _bridgeCapabilitiesDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that only one instance is stored.
        if(_bridgeCapabilitiesDao == null) {
          _bridgeCapabilitiesDao = new BridgeCapabilitiesDao_Impl(this);
        }
        return _bridgeCapabilitiesDao;
      }
    }
  }

  // Same double-checked locking as houseDao(), for BridgeEntityDao.
  @Override
  public BridgeEntityDao bridgeEntityDao() {
    if (_bridgeEntityDao != null) {
      return _bridgeEntityDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that only one instance is stored.
        if(_bridgeEntityDao == null) {
          _bridgeEntityDao = new BridgeEntityDao_Impl(this);
        }
        // Returns the single cached instance from inside the lock.
        return _bridgeEntityDao;
      }
    }
  }
}
