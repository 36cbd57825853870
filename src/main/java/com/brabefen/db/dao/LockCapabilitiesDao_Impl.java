/*
 * Stores, reads, updates and deletes lockCapabilities rows for the LockCapabilitiesDao interface
 * on top of a Room database. The constructor builds two statement adapters that copy an entity's
 * 56 properties into positional parameters. They turn booleans into 1 or 0, and string lists and a
 * JsonObject into text, through one shared Converters instance. The read path reverses that
 * mapping column by column. Each of the four DAO methods hands a Callable to
 * CoroutinesRoom.execute together with the caller's Continuation, and each write runs inside its
 * own begin, mark-successful and end transaction. Lookups and deletes pick rows by matching lockId
 * with SQL LIKE, while updates match lockId exactly.
 */
package com.brabefen.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabefen.db.constants.Converters;
import com.brabefen.db.entities.LockCapabilitiesEntity;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LockCapabilitiesDao_Impl implements LockCapabilitiesDao {
  // Database that every adapter and query in this class is bound to; its transactions wrap each
  // write below.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by saveLockCapabilities; it binds parameters 1 to 56
  // in the column order of its INSERT text.
  private final EntityInsertionAdapter<LockCapabilitiesEntity> __insertionAdapterOfLockCapabilitiesEntity;

  // One Converters instance shared by the insert binder, the update binder and the read path, so
  // list and JSON columns are encoded on write and decoded on read by the same object.
  private final Converters __converters = new Converters();

  // Used by updateLockCapabilities; it has the same 56 bindings as the insert adapter plus a 57th
  // for the WHERE key.
  private final EntityDeletionOrUpdateAdapter<LockCapabilitiesEntity> __updateAdapterOfLockCapabilitiesEntity;

  // Reusable DELETE statement; deleteLockCapabilities acquires it, binds the id and must release
  // it back afterwards so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLockCapabilities;

  // Only builds the three statement holders and runs no SQL, so the lockCapabilities table has to
  // exist by the time any DAO method is called.
  public LockCapabilitiesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter bound to __db; saveLockCapabilities drives it through insert, which uses
    // the query text and binder defined here.
    this.__insertionAdapterOfLockCapabilitiesEntity = new EntityInsertionAdapter<LockCapabilitiesEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, inserting a row that conflicts on the table's primary key or a unique
        // constraint deletes the old row and stores the new one instead of failing, so saving
        // twice for the same lock overwrites it. The column order in this text fixes the parameter
        // indexes used in bind below.
        return "INSERT OR REPLACE INTO `lockCapabilities` (`lockId`,`doorSense`,`supportsFastBridge`,`isFirsAugustLock`,`homeKit`,`hkSerialNumberRange`,`chipSet`,`hardwareProfiles`,`integratedDeadbolt`,`led`,`lockPositionDetection`,`hasMagnetometer`,`hasIntegratedWifi`,`hasQRCode`,`rtc`,`scheduledSmartAlerts`,`hasSpeaked`,`standalone`,`bluetooth`,`validAccessories`,`wifiFrequencies`,`zwave`,`batteryLifeMS`,`insideLED`,`wrongCode`,`shutdownTime`,`volume`,`oneTouch`,`hasModelNumber`,`hasSerialNumber`,`integratedKeypad`,`entryCodeSlots`,`manufacturer`,`pinLength`,`serialNumber`,`pinSlotsMax`,`pinSlotsMin`,`supportsRFID`,`supportsRFIDLegacy`,`supportsRFIDCredential`,`supportsRFIDWithCode`,`supportsSecureMode`,`supportsSecureModeCodeDisable`,`supportsSecureModeMobileControl`,`supportedProtocols`,`factoryResetRequiresBLEConnection`,`supportsFingerprintCredential`,`supportsIntegrationMode`,`supportsDeliveryMode`,`supportsLowBatteryAutoUnlock`,`hostLockRequiresAuthorization`,`autoUnlock`,`masterPinSlot`,`installInstructions`,`supportedPartners`,`supportedModules`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 56 placeholders. Each index must equal the position of its column in
      // createQuery, so adding a column means shifting every later index here and in the update
      // binder.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final LockCapabilitiesEntity value) {
        // lockId goes in with bindString and no null branch, unlike the nullable text columns
        // further down.
        stmt.bindString(1, value.getLockId());
        final int _tmp;
        // Booleans are stored as integers: true binds 1 and false binds 0, and the read path turns
        // them back with != 0.
        _tmp = value.getDoorSense() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSupportsFastBridge() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFirsAugustLock() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getHomeKit() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        // Nullable text columns get an explicit bindNull, so a missing value is stored as SQL NULL
        // and the read path can return it as Java null.
        if (value.getHkSerialNumberRange() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHkSerialNumberRange());
        }
        // List columns are flattened to one string by stringListToString and decoded on read by
        // stringToStringList; the stored text format is whatever that converter pair defines.
        stmt.bindString(7, __converters.stringListToString(value.getChipSet()));
        stmt.bindString(8, __converters.stringListToString(value.getHardwareProfiles()));
        final int _tmp_4;
        _tmp_4 = value.getIntegratedDeadbolt() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getLed() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        if (value.getLockPositionDetection() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLockPositionDetection());
        }
        final int _tmp_6;
        _tmp_6 = value.getHasMagnetometer() ? 1 : 0;
        stmt.bindLong(12, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getHasIntegratedWifi() ? 1 : 0;
        stmt.bindLong(13, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getHasQRCode() ? 1 : 0;
        stmt.bindLong(14, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getRtc() ? 1 : 0;
        stmt.bindLong(15, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.getScheduledSmartAlerts() ? 1 : 0;
        stmt.bindLong(16, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.getHasSpeaked() ? 1 : 0;
        stmt.bindLong(17, _tmp_11);
        final int _tmp_12;
        _tmp_12 = value.getStandalone() ? 1 : 0;
        stmt.bindLong(18, _tmp_12);
        final int _tmp_13;
        _tmp_13 = value.getBluetooth() ? 1 : 0;
        stmt.bindLong(19, _tmp_13);
        stmt.bindString(20, __converters.stringListToString(value.getValidAccessories()));
        stmt.bindString(21, __converters.stringListToString(value.getWifiFrequencies()));
        final int _tmp_14;
        _tmp_14 = value.getZwave() ? 1 : 0;
        stmt.bindLong(22, _tmp_14);
        // batteryLifeMS is a long and is bound unchanged; no unit conversion happens here or on
        // read.
        stmt.bindLong(23, value.getBatteryLifeMS());
        final int _tmp_15;
        _tmp_15 = value.getInsideLED() ? 1 : 0;
        stmt.bindLong(24, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.getWrongCode() ? 1 : 0;
        stmt.bindLong(25, _tmp_16);
        final int _tmp_17;
        _tmp_17 = value.getShutdownTime() ? 1 : 0;
        stmt.bindLong(26, _tmp_17);
        // volume is a string list and goes through stringListToString like chipSet.
        stmt.bindString(27, __converters.stringListToString(value.getVolume()));
        final int _tmp_18;
        _tmp_18 = value.getOneTouch() ? 1 : 0;
        stmt.bindLong(28, _tmp_18);
        final int _tmp_19;
        _tmp_19 = value.getHasModelNumber() ? 1 : 0;
        stmt.bindLong(29, _tmp_19);
        final int _tmp_20;
        _tmp_20 = value.getHasSerialNumber() ? 1 : 0;
        stmt.bindLong(30, _tmp_20);
        final int _tmp_21;
        _tmp_21 = value.getIntegratedKeypad() ? 1 : 0;
        stmt.bindLong(31, _tmp_21);
        final int _tmp_22;
        _tmp_22 = value.getEntryCodeSlots() ? 1 : 0;
        stmt.bindLong(32, _tmp_22);
        if (value.getManufacturer() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getManufacturer());
        }
        // pinLength, pinSlotsMax and pinSlotsMin are ints widened to long for binding, so each int
        // value is stored exactly.
        stmt.bindLong(34, value.getPinLength());
        if (value.getSerialNumber() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getSerialNumber());
        }
        stmt.bindLong(36, value.getPinSlotsMax());
        stmt.bindLong(37, value.getPinSlotsMin());
        final int _tmp_23;
        _tmp_23 = value.getSupportsRFID() ? 1 : 0;
        stmt.bindLong(38, _tmp_23);
        final int _tmp_24;
        _tmp_24 = value.getSupportsRFIDLegacy() ? 1 : 0;
        stmt.bindLong(39, _tmp_24);
        final int _tmp_25;
        _tmp_25 = value.getSupportsRFIDCredential() ? 1 : 0;
        stmt.bindLong(40, _tmp_25);
        final int _tmp_26;
        _tmp_26 = value.getSupportsRFIDWithCode() ? 1 : 0;
        stmt.bindLong(41, _tmp_26);
        final int _tmp_27;
        _tmp_27 = value.getSupportsSecureMode() ? 1 : 0;
        stmt.bindLong(42, _tmp_27);
        final int _tmp_28;
        _tmp_28 = value.getSupportsSecureModeCodeDisable() ? 1 : 0;
        stmt.bindLong(43, _tmp_28);
        final int _tmp_29;
        _tmp_29 = value.getSupportsSecureModeMobileControl() ? 1 : 0;
        stmt.bindLong(44, _tmp_29);
        stmt.bindString(45, __converters.stringListToString(value.getSupportedProtocols()));
        final int _tmp_30;
        _tmp_30 = value.getFactoryResetRequiresBLEConnection() ? 1 : 0;
        stmt.bindLong(46, _tmp_30);
        final int _tmp_31;
        _tmp_31 = value.getSupportsFingerprintCredential() ? 1 : 0;
        stmt.bindLong(47, _tmp_31);
        final int _tmp_32;
        _tmp_32 = value.getSupportsIntegrationMode() ? 1 : 0;
        stmt.bindLong(48, _tmp_32);
        final int _tmp_33;
        _tmp_33 = value.getSupportsDeliveryMode() ? 1 : 0;
        stmt.bindLong(49, _tmp_33);
        final int _tmp_34;
        _tmp_34 = value.getSupportsLowBatteryAutoUnlock() ? 1 : 0;
        stmt.bindLong(50, _tmp_34);
        final int _tmp_35;
        _tmp_35 = value.getHostLockRequiresAuthorization() ? 1 : 0;
        stmt.bindLong(51, _tmp_35);
        final int _tmp_36;
        _tmp_36 = value.getAutoUnlock() ? 1 : 0;
        stmt.bindLong(52, _tmp_36);
        if (value.getMasterPinSlot() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getMasterPinSlot());
        }
        final String _tmp_37;
        // The JsonObject is serialized first, and the resulting string, not the object, is
        // null-checked. A null from jsonToString therefore stores NULL in installInstructions.
        _tmp_37 = __converters.jsonToString(value.getInstallInstructions());
        if (_tmp_37 == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, _tmp_37);
        }
        // The last two list columns take indexes 55 and 56, the final placeholders of the INSERT.
        stmt.bindString(55, __converters.stringListToString(value.getSupportedPartners()));
        stmt.bindString(56, __converters.stringListToString(value.getSupportedModules()));
      }
    };
    // Update adapter whose handle call, made in updateLockCapabilities, binds one entity here and
    // runs the statement.
    this.__updateAdapterOfLockCapabilitiesEntity = new EntityDeletionOrUpdateAdapter<LockCapabilitiesEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every column, lockId included, is rewritten. The row is chosen by an exact lockId
        // comparison in the WHERE clause, unlike the LIKE match used by reads and deletes. OR
        // ABORT makes a constraint violation undo this statement and raise an error.
        return "UPDATE OR ABORT `lockCapabilities` SET `lockId` = ?,`doorSense` = ?,`supportsFastBridge` = ?,`isFirsAugustLock` = ?,`homeKit` = ?,`hkSerialNumberRange` = ?,`chipSet` = ?,`hardwareProfiles` = ?,`integratedDeadbolt` = ?,`led` = ?,`lockPositionDetection` = ?,`hasMagnetometer` = ?,`hasIntegratedWifi` = ?,`hasQRCode` = ?,`rtc` = ?,`scheduledSmartAlerts` = ?,`hasSpeaked` = ?,`standalone` = ?,`bluetooth` = ?,`validAccessories` = ?,`wifiFrequencies` = ?,`zwave` = ?,`batteryLifeMS` = ?,`insideLED` = ?,`wrongCode` = ?,`shutdownTime` = ?,`volume` = ?,`oneTouch` = ?,`hasModelNumber` = ?,`hasSerialNumber` = ?,`integratedKeypad` = ?,`entryCodeSlots` = ?,`manufacturer` = ?,`pinLength` = ?,`serialNumber` = ?,`pinSlotsMax` = ?,`pinSlotsMin` = ?,`supportsRFID` = ?,`supportsRFIDLegacy` = ?,`supportsRFIDCredential` = ?,`supportsRFIDWithCode` = ?,`supportsSecureMode` = ?,`supportsSecureModeCodeDisable` = ?,`supportsSecureModeMobileControl` = ?,`supportedProtocols` = ?,`factoryResetRequiresBLEConnection` = ?,`supportsFingerprintCredential` = ?,`supportsIntegrationMode` = ?,`supportsDeliveryMode` = ?,`supportsLowBatteryAutoUnlock` = ?,`hostLockRequiresAuthorization` = ?,`autoUnlock` = ?,`masterPinSlot` = ?,`installInstructions` = ?,`supportedPartners` = ?,`supportedModules` = ? WHERE `lockId` = ?";
      }

      // Index for index this matches the insert binder for parameters 1 to 56, and only the WHERE
      // parameter is added, so the two binders must change together.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final LockCapabilitiesEntity value) {
        // Parameters 1 to 56 carry the new column values in SET order.
        stmt.bindString(1, value.getLockId());
        final int _tmp;
        _tmp = value.getDoorSense() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSupportsFastBridge() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFirsAugustLock() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getHomeKit() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        if (value.getHkSerialNumberRange() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHkSerialNumberRange());
        }
        stmt.bindString(7, __converters.stringListToString(value.getChipSet()));
        stmt.bindString(8, __converters.stringListToString(value.getHardwareProfiles()));
        final int _tmp_4;
        _tmp_4 = value.getIntegratedDeadbolt() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getLed() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        if (value.getLockPositionDetection() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLockPositionDetection());
        }
        final int _tmp_6;
        _tmp_6 = value.getHasMagnetometer() ? 1 : 0;
        stmt.bindLong(12, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getHasIntegratedWifi() ? 1 : 0;
        stmt.bindLong(13, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getHasQRCode() ? 1 : 0;
        stmt.bindLong(14, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getRtc() ? 1 : 0;
        stmt.bindLong(15, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.getScheduledSmartAlerts() ? 1 : 0;
        stmt.bindLong(16, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.getHasSpeaked() ? 1 : 0;
        stmt.bindLong(17, _tmp_11);
        final int _tmp_12;
        _tmp_12 = value.getStandalone() ? 1 : 0;
        stmt.bindLong(18, _tmp_12);
        final int _tmp_13;
        _tmp_13 = value.getBluetooth() ? 1 : 0;
        stmt.bindLong(19, _tmp_13);
        stmt.bindString(20, __converters.stringListToString(value.getValidAccessories()));
        stmt.bindString(21, __converters.stringListToString(value.getWifiFrequencies()));
        final int _tmp_14;
        _tmp_14 = value.getZwave() ? 1 : 0;
        stmt.bindLong(22, _tmp_14);
        stmt.bindLong(23, value.getBatteryLifeMS());
        final int _tmp_15;
        _tmp_15 = value.getInsideLED() ? 1 : 0;
        stmt.bindLong(24, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.getWrongCode() ? 1 : 0;
        stmt.bindLong(25, _tmp_16);
        final int _tmp_17;
        _tmp_17 = value.getShutdownTime() ? 1 : 0;
        stmt.bindLong(26, _tmp_17);
        stmt.bindString(27, __converters.stringListToString(value.getVolume()));
        final int _tmp_18;
        _tmp_18 = value.getOneTouch() ? 1 : 0;
        stmt.bindLong(28, _tmp_18);
        final int _tmp_19;
        _tmp_19 = value.getHasModelNumber() ? 1 : 0;
        stmt.bindLong(29, _tmp_19);
        final int _tmp_20;
        _tmp_20 = value.getHasSerialNumber() ? 1 : 0;
        stmt.bindLong(30, _tmp_20);
        final int _tmp_21;
        _tmp_21 = value.getIntegratedKeypad() ? 1 : 0;
        stmt.bindLong(31, _tmp_21);
        final int _tmp_22;
        _tmp_22 = value.getEntryCodeSlots() ? 1 : 0;
        stmt.bindLong(32, _tmp_22);
        if (value.getManufacturer() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getManufacturer());
        }
        stmt.bindLong(34, value.getPinLength());
        if (value.getSerialNumber() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getSerialNumber());
        }
        stmt.bindLong(36, value.getPinSlotsMax());
        stmt.bindLong(37, value.getPinSlotsMin());
        final int _tmp_23;
        _tmp_23 = value.getSupportsRFID() ? 1 : 0;
        stmt.bindLong(38, _tmp_23);
        final int _tmp_24;
        _tmp_24 = value.getSupportsRFIDLegacy() ? 1 : 0;
        stmt.bindLong(39, _tmp_24);
        final int _tmp_25;
        _tmp_25 = value.getSupportsRFIDCredential() ? 1 : 0;
        stmt.bindLong(40, _tmp_25);
        final int _tmp_26;
        _tmp_26 = value.getSupportsRFIDWithCode() ? 1 : 0;
        stmt.bindLong(41, _tmp_26);
        final int _tmp_27;
        _tmp_27 = value.getSupportsSecureMode() ? 1 : 0;
        stmt.bindLong(42, _tmp_27);
        final int _tmp_28;
        _tmp_28 = value.getSupportsSecureModeCodeDisable() ? 1 : 0;
        stmt.bindLong(43, _tmp_28);
        final int _tmp_29;
        _tmp_29 = value.getSupportsSecureModeMobileControl() ? 1 : 0;
        stmt.bindLong(44, _tmp_29);
        stmt.bindString(45, __converters.stringListToString(value.getSupportedProtocols()));
        final int _tmp_30;
        _tmp_30 = value.getFactoryResetRequiresBLEConnection() ? 1 : 0;
        stmt.bindLong(46, _tmp_30);
        final int _tmp_31;
        _tmp_31 = value.getSupportsFingerprintCredential() ? 1 : 0;
        stmt.bindLong(47, _tmp_31);
        final int _tmp_32;
        _tmp_32 = value.getSupportsIntegrationMode() ? 1 : 0;
        stmt.bindLong(48, _tmp_32);
        final int _tmp_33;
        _tmp_33 = value.getSupportsDeliveryMode() ? 1 : 0;
        stmt.bindLong(49, _tmp_33);
        final int _tmp_34;
        _tmp_34 = value.getSupportsLowBatteryAutoUnlock() ? 1 : 0;
        stmt.bindLong(50, _tmp_34);
        final int _tmp_35;
        _tmp_35 = value.getHostLockRequiresAuthorization() ? 1 : 0;
        stmt.bindLong(51, _tmp_35);
        final int _tmp_36;
        _tmp_36 = value.getAutoUnlock() ? 1 : 0;
        stmt.bindLong(52, _tmp_36);
        if (value.getMasterPinSlot() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getMasterPinSlot());
        }
        final String _tmp_37;
        _tmp_37 = __converters.jsonToString(value.getInstallInstructions());
        if (_tmp_37 == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, _tmp_37);
        }
        stmt.bindString(55, __converters.stringListToString(value.getSupportedPartners()));
        stmt.bindString(56, __converters.stringListToString(value.getSupportedModules()));
        // Parameter 57 is the WHERE lockId. Parameter 1 sets lockId to the same value, so a row's
        // key never changes through this update.
        stmt.bindString(57, value.getLockId());
      }
    };
    // Shared statement holder: each acquire hands out one compiled DELETE, which must go back
    // through release.
    this.__preparedStmtOfDeleteLockCapabilities = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // LIKE compares the argument as a pattern. By SQLite default it ignores case for ASCII
        // letters, and % or _ inside the id act as wildcards. An id without those characters
        // removes the rows with that id, case ignored.
        final String _query = "DELETE from lockCapabilities where lockId like ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one entity. The true flag tells CoroutinesRoom the work is transactional,
  // and the callable also opens its own transaction so the insert and its success mark commit
  // together.
  @Override
  public Object saveLockCapabilities(final LockCapabilitiesEntity lockCapabilitiesEntity,
      final Continuation<? super Unit> continuation) {
    // The callable runs on Room's executor. Like any Continuation-based call, the returned Object
    // is either the result or the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // beginTransaction is called before the try, so endTransaction only runs for a transaction
        // that actually started.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLockCapabilitiesEntity.insert(lockCapabilitiesEntity);
          // Without this mark, endTransaction rolls back. It is set only after insert returns, so
          // an exception from insert discards the write.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and failure alike, committing when marked successful and rolling back
          // otherwise.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Delivers through the continuation the first row whose lockId matches the argument with LIKE,
  // or null when none matches. The query is prepared and bound before execute and released inside
  // the callable once the cursor is closed.
  @Override
  public Object getLockCapabilities(final String lockId,
      final Continuation<? super LockCapabilitiesEntity> continuation) {
    // SELECT * takes its columns from the table, so every column name looked up below has to exist
    // in the stored schema.
    final String _sql = "SELECT * from lockCapabilities where lockId like ?";
    // Takes a pooled query object sized for one argument; the finally block in the callable
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, lockId);
    // The signal lets cancelling the coroutine cancel the running query. The false passed to
    // execute marks this as a read outside a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The callable runs off the caller's thread, and its result, an entity or null, resumes the
    // continuation.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LockCapabilitiesEntity>() {
      @Override
      @NonNull
      public LockCapabilitiesEntity call() throws Exception {
        // Runs the bound SELECT against __db. The cursor must be closed in the finally below
        // whatever happens while mapping.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before reading. getColumnIndexOrThrow
          // raises IllegalArgumentException when a name is missing from the result, for example
          // when the table schema differs from what this code expects.
          final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockId");
          final int _cursorIndexOfDoorSense = CursorUtil.getColumnIndexOrThrow(_cursor, "doorSense");
          final int _cursorIndexOfSupportsFastBridge = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsFastBridge");
          final int _cursorIndexOfIsFirsAugustLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirsAugustLock");
          final int _cursorIndexOfHomeKit = CursorUtil.getColumnIndexOrThrow(_cursor, "homeKit");
          final int _cursorIndexOfHkSerialNumberRange = CursorUtil.getColumnIndexOrThrow(_cursor, "hkSerialNumberRange");
          final int _cursorIndexOfChipSet = CursorUtil.getColumnIndexOrThrow(_cursor, "chipSet");
          final int _cursorIndexOfHardwareProfiles = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareProfiles");
          final int _cursorIndexOfIntegratedDeadbolt = CursorUtil.getColumnIndexOrThrow(_cursor, "integratedDeadbolt");
          final int _cursorIndexOfLed = CursorUtil.getColumnIndexOrThrow(_cursor, "led");
          final int _cursorIndexOfLockPositionDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "lockPositionDetection");
          final int _cursorIndexOfHasMagnetometer = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMagnetometer");
          final int _cursorIndexOfHasIntegratedWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIntegratedWifi");
          final int _cursorIndexOfHasQRCode = CursorUtil.getColumnIndexOrThrow(_cursor, "hasQRCode");
          final int _cursorIndexOfRtc = CursorUtil.getColumnIndexOrThrow(_cursor, "rtc");
          final int _cursorIndexOfScheduledSmartAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledSmartAlerts");
          final int _cursorIndexOfHasSpeaked = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSpeaked");
          final int _cursorIndexOfStandalone = CursorUtil.getColumnIndexOrThrow(_cursor, "standalone");
          final int _cursorIndexOfBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth");
          final int _cursorIndexOfValidAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "validAccessories");
          final int _cursorIndexOfWifiFrequencies = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiFrequencies");
          final int _cursorIndexOfZwave = CursorUtil.getColumnIndexOrThrow(_cursor, "zwave");
          final int _cursorIndexOfBatteryLifeMS = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLifeMS");
          final int _cursorIndexOfInsideLED = CursorUtil.getColumnIndexOrThrow(_cursor, "insideLED");
          final int _cursorIndexOfWrongCode = CursorUtil.getColumnIndexOrThrow(_cursor, "wrongCode");
          final int _cursorIndexOfShutdownTime = CursorUtil.getColumnIndexOrThrow(_cursor, "shutdownTime");
          final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
          final int _cursorIndexOfOneTouch = CursorUtil.getColumnIndexOrThrow(_cursor, "oneTouch");
          final int _cursorIndexOfHasModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hasModelNumber");
          final int _cursorIndexOfHasSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSerialNumber");
          final int _cursorIndexOfIntegratedKeypad = CursorUtil.getColumnIndexOrThrow(_cursor, "integratedKeypad");
          final int _cursorIndexOfEntryCodeSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "entryCodeSlots");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfPinLength = CursorUtil.getColumnIndexOrThrow(_cursor, "pinLength");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfPinSlotsMax = CursorUtil.getColumnIndexOrThrow(_cursor, "pinSlotsMax");
          final int _cursorIndexOfPinSlotsMin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinSlotsMin");
          final int _cursorIndexOfSupportsRFID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsRFID");
          final int _cursorIndexOfSupportsRFIDLegacy = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsRFIDLegacy");
          final int _cursorIndexOfSupportsRFIDCredential = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsRFIDCredential");
          final int _cursorIndexOfSupportsRFIDWithCode = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsRFIDWithCode");
          final int _cursorIndexOfSupportsSecureMode = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsSecureMode");
          final int _cursorIndexOfSupportsSecureModeCodeDisable = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsSecureModeCodeDisable");
          final int _cursorIndexOfSupportsSecureModeMobileControl = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsSecureModeMobileControl");
          final int _cursorIndexOfSupportedProtocols = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedProtocols");
          final int _cursorIndexOfFactoryResetRequiresBLEConnection = CursorUtil.getColumnIndexOrThrow(_cursor, "factoryResetRequiresBLEConnection");
          final int _cursorIndexOfSupportsFingerprintCredential = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsFingerprintCredential");
          final int _cursorIndexOfSupportsIntegrationMode = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsIntegrationMode");
          final int _cursorIndexOfSupportsDeliveryMode = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsDeliveryMode");
          final int _cursorIndexOfSupportsLowBatteryAutoUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsLowBatteryAutoUnlock");
          final int _cursorIndexOfHostLockRequiresAuthorization = CursorUtil.getColumnIndexOrThrow(_cursor, "hostLockRequiresAuthorization");
          final int _cursorIndexOfAutoUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "autoUnlock");
          final int _cursorIndexOfMasterPinSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "masterPinSlot");
          final int _cursorIndexOfInstallInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "installInstructions");
          final int _cursorIndexOfSupportedPartners = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedPartners");
          final int _cursorIndexOfSupportedModules = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedModules");
          // Stays null unless a first row exists.
          final LockCapabilitiesEntity _result;
          // Only the first row is read. If the LIKE pattern matches several locks, the others are
          // ignored, and without ORDER BY the row that comes first is whatever SQLite returns
          // first.
          if(_cursor.moveToFirst()) {
            final String _tmpLockId;
            _tmpLockId = _cursor.getString(_cursorIndexOfLockId);
            final boolean _tmpDoorSense;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDoorSense);
            // Any nonzero integer reads as true: a stored 1 gives true, 0 gives false, and a value
            // such as 2 written by other code would also read as true.
            _tmpDoorSense = _tmp != 0;
            final boolean _tmpSupportsFastBridge;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsFastBridge);
            _tmpSupportsFastBridge = _tmp_1 != 0;
            final boolean _tmpIsFirsAugustLock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFirsAugustLock);
            _tmpIsFirsAugustLock = _tmp_2 != 0;
            final boolean _tmpHomeKit;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHomeKit);
            _tmpHomeKit = _tmp_3 != 0;
            final String _tmpHkSerialNumberRange;
            // Nullable text columns are tested with isNull first, so a NULL column comes back as
            // Java null.
            if (_cursor.isNull(_cursorIndexOfHkSerialNumberRange)) {
              _tmpHkSerialNumberRange = null;
            } else {
              _tmpHkSerialNumberRange = _cursor.getString(_cursorIndexOfHkSerialNumberRange);
            }
            final List<String> _tmpChipSet;
            final String _tmp_4;
            // List columns are read with getString and no isNull check, and the text goes straight
            // to stringToStringList.
            _tmp_4 = _cursor.getString(_cursorIndexOfChipSet);
            _tmpChipSet = __converters.stringToStringList(_tmp_4);
            final List<String> _tmpHardwareProfiles;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfHardwareProfiles);
            _tmpHardwareProfiles = __converters.stringToStringList(_tmp_5);
            final boolean _tmpIntegratedDeadbolt;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIntegratedDeadbolt);
            _tmpIntegratedDeadbolt = _tmp_6 != 0;
            final boolean _tmpLed;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfLed);
            _tmpLed = _tmp_7 != 0;
            final String _tmpLockPositionDetection;
            if (_cursor.isNull(_cursorIndexOfLockPositionDetection)) {
              _tmpLockPositionDetection = null;
            } else {
              _tmpLockPositionDetection = _cursor.getString(_cursorIndexOfLockPositionDetection);
            }
            final boolean _tmpHasMagnetometer;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasMagnetometer);
            _tmpHasMagnetometer = _tmp_8 != 0;
            final boolean _tmpHasIntegratedWifi;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasIntegratedWifi);
            _tmpHasIntegratedWifi = _tmp_9 != 0;
            final boolean _tmpHasQRCode;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasQRCode);
            _tmpHasQRCode = _tmp_10 != 0;
            final boolean _tmpRtc;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfRtc);
            _tmpRtc = _tmp_11 != 0;
            final boolean _tmpScheduledSmartAlerts;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfScheduledSmartAlerts);
            _tmpScheduledSmartAlerts = _tmp_12 != 0;
            final boolean _tmpHasSpeaked;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfHasSpeaked);
            _tmpHasSpeaked = _tmp_13 != 0;
            final boolean _tmpStandalone;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfStandalone);
            _tmpStandalone = _tmp_14 != 0;
            final boolean _tmpBluetooth;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfBluetooth);
            _tmpBluetooth = _tmp_15 != 0;
            final List<String> _tmpValidAccessories;
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfValidAccessories);
            _tmpValidAccessories = __converters.stringToStringList(_tmp_16);
            final List<String> _tmpWifiFrequencies;
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfWifiFrequencies);
            _tmpWifiFrequencies = __converters.stringToStringList(_tmp_17);
            final boolean _tmpZwave;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfZwave);
            _tmpZwave = _tmp_18 != 0;
            final long _tmpBatteryLifeMS;
            // Read with getLong, so the full 64-bit value written by bindLong comes back
            // unchanged.
            _tmpBatteryLifeMS = _cursor.getLong(_cursorIndexOfBatteryLifeMS);
            final boolean _tmpInsideLED;
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfInsideLED);
            _tmpInsideLED = _tmp_19 != 0;
            final boolean _tmpWrongCode;
            final int _tmp_20;
            _tmp_20 = _cursor.getInt(_cursorIndexOfWrongCode);
            _tmpWrongCode = _tmp_20 != 0;
            final boolean _tmpShutdownTime;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfShutdownTime);
            _tmpShutdownTime = _tmp_21 != 0;
            final List<String> _tmpVolume;
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfVolume);
            _tmpVolume = __converters.stringToStringList(_tmp_22);
            final boolean _tmpOneTouch;
            final int _tmp_23;
            _tmp_23 = _cursor.getInt(_cursorIndexOfOneTouch);
            _tmpOneTouch = _tmp_23 != 0;
            final boolean _tmpHasModelNumber;
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfHasModelNumber);
            _tmpHasModelNumber = _tmp_24 != 0;
            final boolean _tmpHasSerialNumber;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfHasSerialNumber);
            _tmpHasSerialNumber = _tmp_25 != 0;
            final boolean _tmpIntegratedKeypad;
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfIntegratedKeypad);
            _tmpIntegratedKeypad = _tmp_26 != 0;
            final boolean _tmpEntryCodeSlots;
            final int _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfEntryCodeSlots);
            _tmpEntryCodeSlots = _tmp_27 != 0;
            final String _tmpManufacturer;
            if (_cursor.isNull(_cursorIndexOfManufacturer)) {
              _tmpManufacturer = null;
            } else {
              _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            }
            final int _tmpPinLength;
            _tmpPinLength = _cursor.getInt(_cursorIndexOfPinLength);
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final int _tmpPinSlotsMax;
            _tmpPinSlotsMax = _cursor.getInt(_cursorIndexOfPinSlotsMax);
            final int _tmpPinSlotsMin;
            _tmpPinSlotsMin = _cursor.getInt(_cursorIndexOfPinSlotsMin);
            final boolean _tmpSupportsRFID;
            final int _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfSupportsRFID);
            _tmpSupportsRFID = _tmp_28 != 0;
            final boolean _tmpSupportsRFIDLegacy;
            final int _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfSupportsRFIDLegacy);
            _tmpSupportsRFIDLegacy = _tmp_29 != 0;
            final boolean _tmpSupportsRFIDCredential;
            final int _tmp_30;
            _tmp_30 = _cursor.getInt(_cursorIndexOfSupportsRFIDCredential);
            _tmpSupportsRFIDCredential = _tmp_30 != 0;
            final boolean _tmpSupportsRFIDWithCode;
            final int _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfSupportsRFIDWithCode);
            _tmpSupportsRFIDWithCode = _tmp_31 != 0;
            final boolean _tmpSupportsSecureMode;
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfSupportsSecureMode);
            _tmpSupportsSecureMode = _tmp_32 != 0;
            final boolean _tmpSupportsSecureModeCodeDisable;
            final int _tmp_33;
            _tmp_33 = _cursor.getInt(_cursorIndexOfSupportsSecureModeCodeDisable);
            _tmpSupportsSecureModeCodeDisable = _tmp_33 != 0;
            final boolean _tmpSupportsSecureModeMobileControl;
            final int _tmp_34;
            _tmp_34 = _cursor.getInt(_cursorIndexOfSupportsSecureModeMobileControl);
            _tmpSupportsSecureModeMobileControl = _tmp_34 != 0;
            final List<String> _tmpSupportedProtocols;
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfSupportedProtocols);
            _tmpSupportedProtocols = __converters.stringToStringList(_tmp_35);
            final boolean _tmpFactoryResetRequiresBLEConnection;
            final int _tmp_36;
            _tmp_36 = _cursor.getInt(_cursorIndexOfFactoryResetRequiresBLEConnection);
            _tmpFactoryResetRequiresBLEConnection = _tmp_36 != 0;
            final boolean _tmpSupportsFingerprintCredential;
            final int _tmp_37;
            _tmp_37 = _cursor.getInt(_cursorIndexOfSupportsFingerprintCredential);
            _tmpSupportsFingerprintCredential = _tmp_37 != 0;
            final boolean _tmpSupportsIntegrationMode;
            final int _tmp_38;
            _tmp_38 = _cursor.getInt(_cursorIndexOfSupportsIntegrationMode);
            _tmpSupportsIntegrationMode = _tmp_38 != 0;
            final boolean _tmpSupportsDeliveryMode;
            final int _tmp_39;
            _tmp_39 = _cursor.getInt(_cursorIndexOfSupportsDeliveryMode);
            _tmpSupportsDeliveryMode = _tmp_39 != 0;
            final boolean _tmpSupportsLowBatteryAutoUnlock;
            final int _tmp_40;
            _tmp_40 = _cursor.getInt(_cursorIndexOfSupportsLowBatteryAutoUnlock);
            _tmpSupportsLowBatteryAutoUnlock = _tmp_40 != 0;
            final boolean _tmpHostLockRequiresAuthorization;
            final int _tmp_41;
            _tmp_41 = _cursor.getInt(_cursorIndexOfHostLockRequiresAuthorization);
            _tmpHostLockRequiresAuthorization = _tmp_41 != 0;
            final boolean _tmpAutoUnlock;
            final int _tmp_42;
            _tmp_42 = _cursor.getInt(_cursorIndexOfAutoUnlock);
            _tmpAutoUnlock = _tmp_42 != 0;
            final String _tmpMasterPinSlot;
            if (_cursor.isNull(_cursorIndexOfMasterPinSlot)) {
              _tmpMasterPinSlot = null;
            } else {
              _tmpMasterPinSlot = _cursor.getString(_cursorIndexOfMasterPinSlot);
            }
            final JsonObject _tmpInstallInstructions;
            final String _tmp_43;
            // installInstructions can be NULL in the table; a NULL column becomes a null string
            // before conversion.
            if (_cursor.isNull(_cursorIndexOfInstallInstructions)) {
              _tmp_43 = null;
            } else {
              _tmp_43 = _cursor.getString(_cursorIndexOfInstallInstructions);
            }
            // The text is passed to stringToJson even when it is null, so the converter decides
            // what a NULL column turns into.
            _tmpInstallInstructions = __converters.stringToJson(_tmp_43);
            // The entity takes a non-null JsonObject, so when conversion yields null the whole
            // read fails with IllegalStateException instead of returning a row. The finally block
            // still closes the cursor and releases the query.
            if (_tmpInstallInstructions == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.google.gson.JsonObject', but it was NULL.");
            }
            final List<String> _tmpSupportedPartners;
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfSupportedPartners);
            _tmpSupportedPartners = __converters.stringToStringList(_tmp_44);
            final List<String> _tmpSupportedModules;
            final String _tmp_45;
            _tmp_45 = _cursor.getString(_cursorIndexOfSupportedModules);
            _tmpSupportedModules = __converters.stringToStringList(_tmp_45);
            // Arguments follow the constructor's parameter order, which here matches the table's
            // column order; a new column has to be added at the same position in this call.
            _result = new LockCapabilitiesEntity(_tmpLockId,_tmpDoorSense,_tmpSupportsFastBridge,_tmpIsFirsAugustLock,_tmpHomeKit,_tmpHkSerialNumberRange,_tmpChipSet,_tmpHardwareProfiles,_tmpIntegratedDeadbolt,_tmpLed,_tmpLockPositionDetection,_tmpHasMagnetometer,_tmpHasIntegratedWifi,_tmpHasQRCode,_tmpRtc,_tmpScheduledSmartAlerts,_tmpHasSpeaked,_tmpStandalone,_tmpBluetooth,_tmpValidAccessories,_tmpWifiFrequencies,_tmpZwave,_tmpBatteryLifeMS,_tmpInsideLED,_tmpWrongCode,_tmpShutdownTime,_tmpVolume,_tmpOneTouch,_tmpHasModelNumber,_tmpHasSerialNumber,_tmpIntegratedKeypad,_tmpEntryCodeSlots,_tmpManufacturer,_tmpPinLength,_tmpSerialNumber,_tmpPinSlotsMax,_tmpPinSlotsMin,_tmpSupportsRFID,_tmpSupportsRFIDLegacy,_tmpSupportsRFIDCredential,_tmpSupportsRFIDWithCode,_tmpSupportsSecureMode,_tmpSupportsSecureModeCodeDisable,_tmpSupportsSecureModeMobileControl,_tmpSupportedProtocols,_tmpFactoryResetRequiresBLEConnection,_tmpSupportsFingerprintCredential,_tmpSupportsIntegrationMode,_tmpSupportsDeliveryMode,_tmpSupportsLowBatteryAutoUnlock,_tmpHostLockRequiresAuthorization,_tmpAutoUnlock,_tmpMasterPinSlot,_tmpInstallInstructions,_tmpSupportedPartners,_tmpSupportedModules);
          } else {
            // No matching row gives null, not an exception, so callers must handle a lock with no
            // stored capabilities.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor before releasing the query frees its resources on every exit,
          // including the IllegalStateException path above.
          _cursor.close();
          // Returns the pooled query; _statement must not be used after this point.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Rewrites all columns of the row whose lockId equals the entity's lockId. handle returns the
  // number of rows changed, and that count is dropped here, so updating a lock with no stored row
  // completes with no effect and no error.
  @Override
  public Object updateLockCapabilities(final LockCapabilitiesEntity lockCapabilitiesEntity,
      final Continuation<? super Unit> continuation) {
    // The true flag marks the work as transactional, as in saveLockCapabilities.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Same transaction pattern as saveLockCapabilities: the update commits only if handle
        // returns without throwing.
        __db.beginTransaction();
        try {
          __updateAdapterOfLockCapabilitiesEntity.handle(lockCapabilitiesEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes every row whose lockId matches the argument with LIKE and completes with Unit;
  // matching zero rows is not an error.
  @Override
  public Object deleteLockCapabilities(final String lockId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared DELETE is acquired before the try blocks, so the outer finally releases only
        // a statement that was actually handed out.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLockCapabilities.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, lockId);
        try {
          // The transaction sits inside the statement's acquire and release pair, so it has ended
          // before the statement goes back.
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of deleted rows, which this method discards.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Hands the statement back on success and failure, after the transaction has ended, so
          // the next deleteLockCapabilities can reuse it.
          __preparedStmtOfDeleteLockCapabilities.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns an empty list: no converter has to be supplied from outside, because the Converters
  // used here is created by this class's own field initializer.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList returns an immutable list, so callers cannot add converters to it.
    return Collections.emptyList();
  }
}
