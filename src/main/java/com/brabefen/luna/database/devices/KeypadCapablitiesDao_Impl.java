/*
 * Stores keypad capability records in a Room database table and converts between
 * KeypadCapabilitiesEntity objects and the fifteen columns of keypadCapabilities. The constructor
 * builds three statement adapters once: insert-or-replace, delete and update. Each adapter holds
 * its SQL and binds an entity's fields into it, and the suspending save, delete and update methods
 * each run one adapter inside its own write transaction through CoroutinesRoom. Reads map cursor
 * rows back column by column: the suspending list read returns every row, and the blocking lookup
 * returns the first row whose serial matches a LIKE pattern, or null. Booleans are stored as 1/0
 * integers and nullable fields as SQL NULL throughout.
 */
package com.brabefen.luna.database.devices;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KeypadCapablitiesDao_Impl implements KeypadCapablitiesDao {
  // Database shared by all three adapters and every query method; each write method opens and
  // closes its own transaction on it.
  public final RoomDatabase __db;

  // Writes use INSERT OR REPLACE, so under SQLite's conflict rule a row that clashes on a
  // constraint is deleted and the new one inserted, which makes a save an upsert rather than a
  // failure.
  public final EntityInsertionAdapter<KeypadCapabilitiesEntity> __insertionAdapterOfKeypadCapabilitiesEntity;

  // Binds only the serial number, so a delete matches on that column alone and ignores every other
  // field of the entity passed in.
  public final EntityDeletionOrUpdateAdapter<KeypadCapabilitiesEntity> __deletionAdapterOfKeypadCapabilitiesEntity;

  // Binds all fifteen columns plus the serial again for the WHERE clause, so the row is located by
  // the entity's current serial.
  public final EntityDeletionOrUpdateAdapter<KeypadCapabilitiesEntity> __updateAdapterOfKeypadCapabilitiesEntity;

  // All three adapters are built here against the same database, so they exist before any DAO
  // method can run.
  public KeypadCapablitiesDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeypadCapabilitiesEntity = new EntityInsertionAdapter<KeypadCapabilitiesEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Column order here fixes the placeholder positions used in bind below; reordering columns
        // without changing the bind indices would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `keypadCapabilities` (`keypadSerialNumber`,`supportsPinCodes`,`supportsKeyTags`,`supportsFingerprintCredential`,`pinLengthMin`,`pinLengthMax`,`usesSlots`,`isStandAlone`,`alexaModelName`,`supportsDoorbellButtonPush`,`otaVersion`,`settingsVersion`,`xSlotMin`,`xSlotMax`,`supportsBluetoothMTUExchange`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull KeypadCapabilitiesEntity value) {
        // Position 1 is the serial number, the column that the delete and update statements use in
        // their WHERE clauses.
        statement.bindString(1, value.getKeypadSerialNumber());
        final int _tmp;
        // Primitive booleans become 1 or 0, for example true binds 1; the readers below turn any
        // nonzero value back into true.
        _tmp = value.getSupportsPinCodes() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSupportsKeyTags() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSupportsFingerprintCredential() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        // Pin length limits are bound exactly as held, with no range or min-not-above-max check at
        // this point.
        statement.bindLong(5, value.getPinLengthMin());
        statement.bindLong(6, value.getPinLengthMax());
        final int _tmp_3;
        _tmp_3 = value.getUsesSlots() ? 1 : 0;
        statement.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isStandAlone() ? 1 : 0;
        statement.bindLong(8, _tmp_4);
        // The null check is needed because a null model name has to become SQL NULL rather than a
        // string value.
        if (value.getAlexaModelName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getAlexaModelName());
        }
        // The Boolean has three states: null binds NULL, true binds 1, false binds 0, so an
        // unknown doorbell capability stays distinct from a known false.
        final Integer _tmp_5;
        final Boolean _tmp_6 = value.getSupportsDoorbellButtonPush();
        if (_tmp_6 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_6 ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_5);
        }
        // Nullable Integer fields are unboxed only after the null check; otherwise a null would
        // throw on unboxing, so null binds NULL instead.
        if (value.getOtaVersion() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getOtaVersion());
        }
        if (value.getSettingsVersion() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getSettingsVersion());
        }
        if (value.getXSlotMin() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, value.getXSlotMin());
        }
        if (value.getXSlotMax() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, value.getXSlotMax());
        }
        // Same three-state mapping as the doorbell flag: null to NULL, true to 1, false to 0,
        // written into position 15.
        final Integer _tmp_7;
        final Boolean _tmp_8 = value.getSupportsBluetoothMTUExchange();
        if (_tmp_8 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_8 ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_7);
        }
      }
    };
    this.__deletionAdapterOfKeypadCapabilitiesEntity = new EntityDeletionOrUpdateAdapter<KeypadCapabilitiesEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches at most the rows with this serial; if none matches, nothing is deleted and no
        // error is raised.
        return "DELETE FROM `keypadCapabilities` WHERE `keypadSerialNumber` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull KeypadCapabilitiesEntity value) {
        statement.bindString(1, value.getKeypadSerialNumber());
      }
    };
    this.__updateAdapterOfKeypadCapabilitiesEntity = new EntityDeletionOrUpdateAdapter<KeypadCapabilitiesEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception instead of
        // replacing rows, unlike the insert adapter.
        return "UPDATE OR ABORT `keypadCapabilities` SET `keypadSerialNumber` = ?,`supportsPinCodes` = ?,`supportsKeyTags` = ?,`supportsFingerprintCredential` = ?,`pinLengthMin` = ?,`pinLengthMax` = ?,`usesSlots` = ?,`isStandAlone` = ?,`alexaModelName` = ?,`supportsDoorbellButtonPush` = ?,`otaVersion` = ?,`settingsVersion` = ?,`xSlotMin` = ?,`xSlotMax` = ?,`supportsBluetoothMTUExchange` = ? WHERE `keypadSerialNumber` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull KeypadCapabilitiesEntity value) {
        // Positions 1 to 15 repeat the insert binder exactly, so the two must change together
        // whenever a column is added or reordered.
        statement.bindString(1, value.getKeypadSerialNumber());
        final int _tmp;
        _tmp = value.getSupportsPinCodes() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSupportsKeyTags() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSupportsFingerprintCredential() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        statement.bindLong(5, value.getPinLengthMin());
        statement.bindLong(6, value.getPinLengthMax());
        final int _tmp_3;
        _tmp_3 = value.getUsesSlots() ? 1 : 0;
        statement.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isStandAlone() ? 1 : 0;
        statement.bindLong(8, _tmp_4);
        if (value.getAlexaModelName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getAlexaModelName());
        }
        final Integer _tmp_5;
        final Boolean _tmp_6 = value.getSupportsDoorbellButtonPush();
        if (_tmp_6 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_6 ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_5);
        }
        if (value.getOtaVersion() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getOtaVersion());
        }
        if (value.getSettingsVersion() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getSettingsVersion());
        }
        if (value.getXSlotMin() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, value.getXSlotMin());
        }
        if (value.getXSlotMax() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, value.getXSlotMax());
        }
        final Integer _tmp_7;
        final Boolean _tmp_8 = value.getSupportsBluetoothMTUExchange();
        if (_tmp_8 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_8 ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_7);
        }
        // Position 16 is the WHERE key and takes the same serial as position 1, so an update never
        // changes a row's key; an entity whose serial has no row updates nothing.
        statement.bindString(16, value.getKeypadSerialNumber());
      }
    };
  }

  // Suspending delete: the returned Object is either Unit or the coroutine suspension marker, and
  // the true flag marks the callable as transactional work for Room.
  @Override
  public Object deleteKeypadCapabilities(final KeypadCapabilitiesEntity entity,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If handle throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the delete back; on success endTransaction commits it.
        __db.beginTransaction();
        try {
          __deletionAdapterOfKeypadCapabilitiesEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending read of the whole table; false means no transaction is opened, and the cancellation
  // signal lets Room abort the running query when the coroutine is cancelled.
  @Override
  public Object getAllKeypadCapabilities(
      Continuation<? super List<KeypadCapabilitiesEntity>> continuation) {
    // There is no ORDER BY, so callers get rows in whatever order SQLite returns them.
    final String _sql = "SELECT * from keypadCapabilities";
    // The query object comes from Room's pool with zero arguments and must be released after the
    // cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<KeypadCapabilitiesEntity>>() {
      @Override
      @NonNull
      public List<KeypadCapabilitiesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once before the loop, so the SELECT * column order
          // does not matter; a missing column throws here before any row is read.
          final int _cursorIndexOfKeypadSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "keypadSerialNumber");
          final int _cursorIndexOfSupportsPinCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsPinCodes");
          final int _cursorIndexOfSupportsKeyTags = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsKeyTags");
          final int _cursorIndexOfSupportsFingerprintCredential = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsFingerprintCredential");
          final int _cursorIndexOfPinLengthMin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinLengthMin");
          final int _cursorIndexOfPinLengthMax = CursorUtil.getColumnIndexOrThrow(_cursor, "pinLengthMax");
          final int _cursorIndexOfUsesSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "usesSlots");
          final int _cursorIndexOfIsStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandAlone");
          final int _cursorIndexOfAlexaModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "alexaModelName");
          final int _cursorIndexOfSupportsDoorbellButtonPush = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsDoorbellButtonPush");
          final int _cursorIndexOfOtaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "otaVersion");
          final int _cursorIndexOfSettingsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "settingsVersion");
          final int _cursorIndexOfXSlotMin = CursorUtil.getColumnIndexOrThrow(_cursor, "xSlotMin");
          final int _cursorIndexOfXSlotMax = CursorUtil.getColumnIndexOrThrow(_cursor, "xSlotMax");
          final int _cursorIndexOfSupportsBluetoothMTUExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsBluetoothMTUExchange");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<KeypadCapabilitiesEntity> _result = new ArrayList<KeypadCapabilitiesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final KeypadCapabilitiesEntity _item;
            final String _tmpKeypadSerialNumber;
            _tmpKeypadSerialNumber = _cursor.getString(_cursorIndexOfKeypadSerialNumber);
            final boolean _tmpSupportsPinCodes;
            final int _tmp;
            // Any nonzero stored value reads as true, for example 1 or 2 both give true and only 0
            // gives false.
            _tmp = _cursor.getInt(_cursorIndexOfSupportsPinCodes);
            _tmpSupportsPinCodes = _tmp != 0;
            final boolean _tmpSupportsKeyTags;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsKeyTags);
            _tmpSupportsKeyTags = _tmp_1 != 0;
            final boolean _tmpSupportsFingerprintCredential;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSupportsFingerprintCredential);
            _tmpSupportsFingerprintCredential = _tmp_2 != 0;
            final int _tmpPinLengthMin;
            _tmpPinLengthMin = _cursor.getInt(_cursorIndexOfPinLengthMin);
            final int _tmpPinLengthMax;
            _tmpPinLengthMax = _cursor.getInt(_cursorIndexOfPinLengthMax);
            final boolean _tmpUsesSlots;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUsesSlots);
            _tmpUsesSlots = _tmp_3 != 0;
            final boolean _tmpIsStandAlone;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStandAlone);
            _tmpIsStandAlone = _tmp_4 != 0;
            final String _tmpAlexaModelName;
            // isNull is checked first so that a NULL column comes back as null instead of a value
            // read from an empty cell.
            if (_cursor.isNull(_cursorIndexOfAlexaModelName)) {
              _tmpAlexaModelName = null;
            } else {
              _tmpAlexaModelName = _cursor.getString(_cursorIndexOfAlexaModelName);
            }
            final Boolean _tmpSupportsDoorbellButtonPush;
            final Integer _tmp_5;
            // Two steps keep three states: NULL gives null, 0 gives false, any other integer gives
            // true, mirroring the binder's null, 0, 1 mapping.
            if (_cursor.isNull(_cursorIndexOfSupportsDoorbellButtonPush)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSupportsDoorbellButtonPush);
            }
            if (_tmp_5 == null) {
              _tmpSupportsDoorbellButtonPush = null;
            } else {
              _tmpSupportsDoorbellButtonPush = _tmp_5 != 0;
            }
            final Integer _tmpOtaVersion;
            if (_cursor.isNull(_cursorIndexOfOtaVersion)) {
              _tmpOtaVersion = null;
            } else {
              _tmpOtaVersion = _cursor.getInt(_cursorIndexOfOtaVersion);
            }
            final String _tmpSettingsVersion;
            if (_cursor.isNull(_cursorIndexOfSettingsVersion)) {
              _tmpSettingsVersion = null;
            } else {
              _tmpSettingsVersion = _cursor.getString(_cursorIndexOfSettingsVersion);
            }
            final Integer _tmpXSlotMin;
            if (_cursor.isNull(_cursorIndexOfXSlotMin)) {
              _tmpXSlotMin = null;
            } else {
              _tmpXSlotMin = _cursor.getInt(_cursorIndexOfXSlotMin);
            }
            final Integer _tmpXSlotMax;
            if (_cursor.isNull(_cursorIndexOfXSlotMax)) {
              _tmpXSlotMax = null;
            } else {
              _tmpXSlotMax = _cursor.getInt(_cursorIndexOfXSlotMax);
            }
            final Boolean _tmpSupportsBluetoothMTUExchange;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSupportsBluetoothMTUExchange)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfSupportsBluetoothMTUExchange);
            }
            if (_tmp_6 == null) {
              _tmpSupportsBluetoothMTUExchange = null;
            } else {
              _tmpSupportsBluetoothMTUExchange = _tmp_6 != 0;
            }
            // Arguments must follow the entity constructor's parameter order; swapping two fields
            // of the same type, such as the pin limits, would compile but misassign.
            _item = new KeypadCapabilitiesEntity(_tmpKeypadSerialNumber,_tmpSupportsPinCodes,_tmpSupportsKeyTags,_tmpSupportsFingerprintCredential,_tmpPinLengthMin,_tmpPinLengthMax,_tmpUsesSlots,_tmpIsStandAlone,_tmpAlexaModelName,_tmpSupportsDoorbellButtonPush,_tmpOtaVersion,_tmpSettingsVersion,_tmpXSlotMin,_tmpXSlotMax,_tmpSupportsBluetoothMTUExchange);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on success and on exception, closing the cursor and returning the pooled query;
          // the statement must not be touched after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Blocking lookup by serial, not suspending, so it runs on the caller's thread and must not be
  // called where blocking is disallowed.
  @Override
  public KeypadCapabilitiesEntity getKeypadCapabilities(String serialNumber) {
    // LIKE treats the argument as a pattern: % and _ in it act as wildcards, and SQLite matches
    // ASCII letters without regard to case by default.
    final String _sql = "SELECT * from keypadCapabilities where keypadSerialNumber like ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The serial is bound as a parameter rather than placed into the SQL text, so its characters
    // are never parsed as SQL.
    _statement.bindString(_argIndex, serialNumber);
    // Fails fast if called from inside a suspending transaction, where this blocking query could
    // wait on a connection held by that same transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKeypadSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "keypadSerialNumber");
      final int _cursorIndexOfSupportsPinCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsPinCodes");
      final int _cursorIndexOfSupportsKeyTags = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsKeyTags");
      final int _cursorIndexOfSupportsFingerprintCredential = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsFingerprintCredential");
      final int _cursorIndexOfPinLengthMin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinLengthMin");
      final int _cursorIndexOfPinLengthMax = CursorUtil.getColumnIndexOrThrow(_cursor, "pinLengthMax");
      final int _cursorIndexOfUsesSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "usesSlots");
      final int _cursorIndexOfIsStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandAlone");
      final int _cursorIndexOfAlexaModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "alexaModelName");
      final int _cursorIndexOfSupportsDoorbellButtonPush = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsDoorbellButtonPush");
      final int _cursorIndexOfOtaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "otaVersion");
      final int _cursorIndexOfSettingsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "settingsVersion");
      final int _cursorIndexOfXSlotMin = CursorUtil.getColumnIndexOrThrow(_cursor, "xSlotMin");
      final int _cursorIndexOfXSlotMax = CursorUtil.getColumnIndexOrThrow(_cursor, "xSlotMax");
      final int _cursorIndexOfSupportsBluetoothMTUExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsBluetoothMTUExchange");
      final KeypadCapabilitiesEntity _result;
      // Only the first matching row is mapped; if the pattern matches several rows the rest are
      // ignored, and with no match moveToFirst is false and the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpKeypadSerialNumber;
        _tmpKeypadSerialNumber = _cursor.getString(_cursorIndexOfKeypadSerialNumber);
        final boolean _tmpSupportsPinCodes;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSupportsPinCodes);
        _tmpSupportsPinCodes = _tmp != 0;
        final boolean _tmpSupportsKeyTags;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsKeyTags);
        _tmpSupportsKeyTags = _tmp_1 != 0;
        final boolean _tmpSupportsFingerprintCredential;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSupportsFingerprintCredential);
        _tmpSupportsFingerprintCredential = _tmp_2 != 0;
        final int _tmpPinLengthMin;
        _tmpPinLengthMin = _cursor.getInt(_cursorIndexOfPinLengthMin);
        final int _tmpPinLengthMax;
        _tmpPinLengthMax = _cursor.getInt(_cursorIndexOfPinLengthMax);
        final boolean _tmpUsesSlots;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfUsesSlots);
        _tmpUsesSlots = _tmp_3 != 0;
        final boolean _tmpIsStandAlone;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStandAlone);
        _tmpIsStandAlone = _tmp_4 != 0;
        final String _tmpAlexaModelName;
        if (_cursor.isNull(_cursorIndexOfAlexaModelName)) {
          _tmpAlexaModelName = null;
        } else {
          _tmpAlexaModelName = _cursor.getString(_cursorIndexOfAlexaModelName);
        }
        final Boolean _tmpSupportsDoorbellButtonPush;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSupportsDoorbellButtonPush)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSupportsDoorbellButtonPush);
        }
        if (_tmp_5 == null) {
          _tmpSupportsDoorbellButtonPush = null;
        } else {
          _tmpSupportsDoorbellButtonPush = _tmp_5 != 0;
        }
        final Integer _tmpOtaVersion;
        if (_cursor.isNull(_cursorIndexOfOtaVersion)) {
          _tmpOtaVersion = null;
        } else {
          _tmpOtaVersion = _cursor.getInt(_cursorIndexOfOtaVersion);
        }
        final String _tmpSettingsVersion;
        if (_cursor.isNull(_cursorIndexOfSettingsVersion)) {
          _tmpSettingsVersion = null;
        } else {
          _tmpSettingsVersion = _cursor.getString(_cursorIndexOfSettingsVersion);
        }
        final Integer _tmpXSlotMin;
        if (_cursor.isNull(_cursorIndexOfXSlotMin)) {
          _tmpXSlotMin = null;
        } else {
          _tmpXSlotMin = _cursor.getInt(_cursorIndexOfXSlotMin);
        }
        final Integer _tmpXSlotMax;
        if (_cursor.isNull(_cursorIndexOfXSlotMax)) {
          _tmpXSlotMax = null;
        } else {
          _tmpXSlotMax = _cursor.getInt(_cursorIndexOfXSlotMax);
        }
        final Boolean _tmpSupportsBluetoothMTUExchange;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSupportsBluetoothMTUExchange)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSupportsBluetoothMTUExchange);
        }
        if (_tmp_6 == null) {
          _tmpSupportsBluetoothMTUExchange = null;
        } else {
          _tmpSupportsBluetoothMTUExchange = _tmp_6 != 0;
        }
        _result = new KeypadCapabilitiesEntity(_tmpKeypadSerialNumber,_tmpSupportsPinCodes,_tmpSupportsKeyTags,_tmpSupportsFingerprintCredential,_tmpPinLengthMin,_tmpPinLengthMax,_tmpUsesSlots,_tmpIsStandAlone,_tmpAlexaModelName,_tmpSupportsDoorbellButtonPush,_tmpOtaVersion,_tmpSettingsVersion,_tmpXSlotMin,_tmpXSlotMax,_tmpSupportsBluetoothMTUExchange);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending save that wraps a single insert-or-replace in its own transaction, so the write
  // commits or rolls back as a unit.
  @Override
  public Object saveKeypadCapabilities(final KeypadCapabilitiesEntity entity,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Because of OR REPLACE, saving an entity whose serial already exists replaces the
          // stored row rather than throwing.
          __insertionAdapterOfKeypadCapabilitiesEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending update; handle's affected-row count is discarded, so callers cannot tell whether
  // any row matched.
  @Override
  public Object updateKeypadCapabilities(final KeypadCapabilitiesEntity entity,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An entity with no stored row updates zero rows and still commits; a constraint clash
          // throws because of OR ABORT and rolls back.
          __updateAdapterOfKeypadCapabilitiesEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Empty because every field maps straight to a string, an integer or NULL, as the binders and
  // readers show, so no type converter classes are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
