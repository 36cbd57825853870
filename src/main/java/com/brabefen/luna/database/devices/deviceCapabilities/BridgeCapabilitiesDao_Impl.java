/*
 * Reads and writes bridge capability rows in `bridgeEntityCapabilities`, keyed by
 * `bridgeSerialNumber`. The constructor builds three statement adapters once, and the save, delete
 * and update methods reuse them, each inside its own transaction run through
 * `CoroutinesRoom.execute` as a Kotlin suspend call. The two read methods map cursor columns back
 * into `BridgeCapabilitiesEntity`, turning stored 0/1 integers into booleans. List columns pass
 * through the one shared `Converters` instance in both directions, so writes and reads agree on
 * the string format.
 */
package com.brabefen.luna.database.devices.deviceCapabilities;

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

import com.brabefen.luna.database.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BridgeCapabilitiesDao_Impl implements BridgeCapabilitiesDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BridgeCapabilitiesEntity> __insertionAdapterOfBridgeCapabilitiesEntity;

  // Shared by the write adapters and the read methods, so a list written through
  // `stringListToString` is read back by `stringToStringList` of the same instance.
  public final Converters __converters = new Converters();

  public final EntityDeletionOrUpdateAdapter<BridgeCapabilitiesEntity> __deletionAdapterOfBridgeCapabilitiesEntity;

  public final EntityDeletionOrUpdateAdapter<BridgeCapabilitiesEntity> __updateAdapterOfBridgeCapabilitiesEntity;

  public BridgeCapabilitiesDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means saving an entity whose serial already exists replaces that row
    // instead of failing on the primary key.
    this.__insertionAdapterOfBridgeCapabilitiesEntity = new EntityInsertionAdapter<BridgeCapabilitiesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `bridgeEntityCapabilities` (`bridgeSerialNumber`,`numberOfDevicesSupported`,`standAlone`,`supportsQR`,`setupTypeSupported`,`wifiFrequencies`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BridgeCapabilitiesEntity value) {
        // The serial is bound with no null check, unlike column 6 below.
        stmt.bindString(1, value.getBridgeSerialNumber());
        stmt.bindLong(2, value.getNumberOfDevicesSupported());
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        _tmp = value.getStandAlone() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSupportsQR() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __converters.stringListToString(value.getSetupTypeSupported());
        // `setupTypeSupported` is bound with no null check, while `wifiFrequencies` below may
        // convert to null and is then stored as SQL NULL.
        stmt.bindString(5, _tmp_2);
        final String _tmp_3;
        _tmp_3 = __converters.stringListToString(value.getWifiFrequencies());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
      }
    };
    // Only the serial is bound, so a delete matches by key alone and ignores every other field of
    // the entity.
    this.__deletionAdapterOfBridgeCapabilitiesEntity = new EntityDeletionOrUpdateAdapter<BridgeCapabilitiesEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `bridgeEntityCapabilities` WHERE `bridgeSerialNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BridgeCapabilitiesEntity value) {
        stmt.bindString(1, value.getBridgeSerialNumber());
      }
    };
    // UPDATE OR ABORT aborts the statement on a constraint conflict. The SET and the WHERE both
    // take the entity's own serial, so this statement never changes a row's key; it only rewrites
    // the row already holding that serial.
    this.__updateAdapterOfBridgeCapabilitiesEntity = new EntityDeletionOrUpdateAdapter<BridgeCapabilitiesEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `bridgeEntityCapabilities` SET `bridgeSerialNumber` = ?,`numberOfDevicesSupported` = ?,`standAlone` = ?,`supportsQR` = ?,`setupTypeSupported` = ?,`wifiFrequencies` = ? WHERE `bridgeSerialNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BridgeCapabilitiesEntity value) {
        stmt.bindString(1, value.getBridgeSerialNumber());
        stmt.bindLong(2, value.getNumberOfDevicesSupported());
        final int _tmp;
        _tmp = value.getStandAlone() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSupportsQR() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __converters.stringListToString(value.getSetupTypeSupported());
        stmt.bindString(5, _tmp_2);
        final String _tmp_3;
        _tmp_3 = __converters.stringListToString(value.getWifiFrequencies());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        // The seventh parameter fills the WHERE clause with the same serial as parameter 1.
        stmt.bindString(7, value.getBridgeSerialNumber());
      }
    };
  }

  // The `Object` return and the trailing `Continuation` are how a Kotlin suspend function appears
  // from Java. The `true` asks Room to run the block as a transaction.
  @Override
  public Object saveBridgeCapabilities(final BridgeCapabilitiesEntity bridge,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If `insert` throws, `setTransactionSuccessful` is skipped and `endTransaction` in the
        // finally block rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBridgeCapabilitiesEntity.insert(bridge);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteBridgeCapabilities(final BridgeCapabilitiesEntity bridge,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // `handle` reports how many rows it removed, but that count is dropped here, so deleting
          // a missing serial completes silently.
          __deletionAdapterOfBridgeCapabilitiesEntity.handle(bridge);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Unlike the other reads and writes, this one blocks the calling thread and returns the list
  // directly.
  @Override
  public List<BridgeCapabilitiesEntity> getAllBridgeCapabilities() {
    final String _sql = "SELECT * from bridgeEntityCapabilities";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room asserts the caller is not inside a suspending transaction before this blocking query
    // runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once by column name and throw if a column is missing, so the column
      // order of `SELECT *` does not matter.
      final int _cursorIndexOfBridgeSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeSerialNumber");
      final int _cursorIndexOfNumberOfDevicesSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfDevicesSupported");
      final int _cursorIndexOfStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "standAlone");
      final int _cursorIndexOfSupportsQR = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsQR");
      final int _cursorIndexOfSetupTypeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "setupTypeSupported");
      final int _cursorIndexOfWifiFrequencies = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiFrequencies");
      // Sized from the row count. An empty table yields an empty list, never null.
      final List<BridgeCapabilitiesEntity> _result = new ArrayList<BridgeCapabilitiesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BridgeCapabilitiesEntity _item;
        final String _tmpBridgeSerialNumber;
        _tmpBridgeSerialNumber = _cursor.getString(_cursorIndexOfBridgeSerialNumber);
        final int _tmpNumberOfDevicesSupported;
        _tmpNumberOfDevicesSupported = _cursor.getInt(_cursorIndexOfNumberOfDevicesSupported);
        final boolean _tmpStandAlone;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStandAlone);
        // Any non-zero value counts as true, so a stored 2 also reads as true.
        _tmpStandAlone = _tmp != 0;
        final boolean _tmpSupportsQR;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsQR);
        _tmpSupportsQR = _tmp_1 != 0;
        final List<String> _tmpSetupTypeSupported;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfSetupTypeSupported);
        // Read with no null check and handed to the converter exactly as the cursor returns it.
        _tmpSetupTypeSupported = __converters.stringToStringList(_tmp_2);
        final List<String> _tmpWifiFrequencies;
        final String _tmp_3;
        // The explicit null check passes a stored NULL to the converter as null, mirroring the
        // `bindNull` used when writing.
        if (_cursor.isNull(_cursorIndexOfWifiFrequencies)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfWifiFrequencies);
        }
        _tmpWifiFrequencies = __converters.stringToStringList(_tmp_3);
        _item = new BridgeCapabilitiesEntity(_tmpBridgeSerialNumber,_tmpNumberOfDevicesSupported,_tmpStandAlone,_tmpSupportsQR,_tmpSetupTypeSupported,_tmpWifiFrequencies);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even if mapping throws. The released
      // statement must not be reused.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getBridgeCapabilities(final String bridgeSerialNumber,
      Continuation<? super BridgeCapabilitiesEntity> p1) {
    // LIKE, not `=`, means `%` and `_` in the argument act as wildcards. For example, "AB%"
    // matches any serial starting with AB, and SQLite's default LIKE ignores ASCII case.
    final String _sql = "SELECT * from bridgeEntityCapabilities where bridgeSerialNumber like ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bridgeSerialNumber);
    // Lets cancelling the calling coroutine also cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` runs this read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BridgeCapabilitiesEntity>() {
      @Override
      public BridgeCapabilitiesEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBridgeSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeSerialNumber");
          final int _cursorIndexOfNumberOfDevicesSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfDevicesSupported");
          final int _cursorIndexOfStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "standAlone");
          final int _cursorIndexOfSupportsQR = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsQR");
          final int _cursorIndexOfSetupTypeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "setupTypeSupported");
          final int _cursorIndexOfWifiFrequencies = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiFrequencies");
          final BridgeCapabilitiesEntity _result;
          // Only the first row is used, so if the pattern matches several serials the rest are
          // ignored. No match gives null.
          if(_cursor.moveToFirst()) {
            final String _tmpBridgeSerialNumber;
            _tmpBridgeSerialNumber = _cursor.getString(_cursorIndexOfBridgeSerialNumber);
            final int _tmpNumberOfDevicesSupported;
            _tmpNumberOfDevicesSupported = _cursor.getInt(_cursorIndexOfNumberOfDevicesSupported);
            final boolean _tmpStandAlone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStandAlone);
            _tmpStandAlone = _tmp != 0;
            final boolean _tmpSupportsQR;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSupportsQR);
            _tmpSupportsQR = _tmp_1 != 0;
            final List<String> _tmpSetupTypeSupported;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSetupTypeSupported);
            _tmpSetupTypeSupported = __converters.stringToStringList(_tmp_2);
            final List<String> _tmpWifiFrequencies;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfWifiFrequencies)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfWifiFrequencies);
            }
            _tmpWifiFrequencies = __converters.stringToStringList(_tmp_3);
            _result = new BridgeCapabilitiesEntity(_tmpBridgeSerialNumber,_tmpNumberOfDevicesSupported,_tmpStandAlone,_tmpSupportsQR,_tmpSetupTypeSupported,_tmpWifiFrequencies);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement was acquired outside the callable but is released inside it after the
          // query, so it is used exactly once.
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public Object updateBridgeCapabilities(final BridgeCapabilitiesEntity bridgeCapabilities,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Completes with `Unit` even when no row has the entity's serial and nothing is updated.
          __updateAdapterOfBridgeCapabilitiesEntity.handle(bridgeCapabilities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // The list is empty because this class creates its own `Converters` with `new` rather than
  // having one supplied.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
