/*
 * Stores and reads hub capability records in the `windowActuatorHubCapabilities` table through
 * Room, and implements `WindowActuatorHubCapabilitiesDao` as suspend-style methods that take a
 * `Continuation`. Writes go through a prebuilt insertion adapter or a shared delete statement,
 * each run inside a database transaction. Reads bind a serial-number pattern, open a cursor and
 * rebuild entities column by column. All methods share one `RoomDatabase` and one `Converters`
 * instance, which turns the two string-list fields into single strings and back.
 */
package com.brabefen.luna.database.windowactuator;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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
public final class WindowActuatorHubCapabilitiesDao_Impl implements WindowActuatorHubCapabilitiesDao {
  // Database that every query, statement and transaction in this class runs against; it is also
  // handed to the adapter and statement built in the constructor.
  private final RoomDatabase __db;

  // Holds the insert SQL and the binding of all twelve entity fields; `saveCapabilities` is its
  // only user here.
  private final EntityInsertionAdapter<WindowActuatorHubCapabilitiesEntity> __insertionAdapterOfWindowActuatorHubCapabilitiesEntity;

  // Shared converter for `wifiFrequencies` and `algorithmTypeSupported`, used the same way on
  // write (list to string) and on read (string to list), so both directions must stay in step.
  private final Converters __converters = new Converters();

  // Reusable compiled delete statement; callers must acquire it before binding and release it
  // afterwards so the next caller can use it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCapabilitiesBySerialNumber;

  // Builds both the insertion adapter and the delete statement up front, so later calls only bind
  // values and execute.
  public WindowActuatorHubCapabilitiesDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWindowActuatorHubCapabilitiesEntity = new EntityInsertionAdapter<WindowActuatorHubCapabilitiesEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // In SQLite, `INSERT OR REPLACE` deletes any existing row that clashes on a primary or
        // unique key and then inserts the new one, so saving a known record overwrites it instead
        // of failing.
        return "INSERT OR REPLACE INTO `windowActuatorHubCapabilities` (`serialNumber`,`deviceVersion`,`modelID`,`wifiFrequencies`,`standAlone`,`chipPrimary`,`chipSecondary`,`chipTertiary`,`regionIndex`,`algorithmTypeSupported`,`actuatorNumberOfDevicesSupported`,`remoteNumberOfDevicesSupported`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter numbers must match the column order in the insert SQL. For example, `standAlone`
      // is the fifth column and binds at index 5.
      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull WindowActuatorHubCapabilitiesEntity value) {
        // The serial number is bound without a null check, so a non-null value is assumed.
        stmt.bindString(1, value.getSerialNumber());
        if (value.getDeviceVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceVersion());
        }
        if (value.getModelID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModelID());
        }
        final String _tmp;
        // Any list change in the converter changes the stored text, and the read path below must
        // decode that same text.
        _tmp = __converters.stringListToString(value.getWifiFrequencies());
        stmt.bindString(4, _tmp);
        final Integer _tmp_1;
        // Maps the nullable Boolean to a nullable integer: true becomes 1, false becomes 0, and
        // null stays null, so SQL NULL keeps "unknown" apart from false.
        _tmp_1 = value.getStandAlone() == null ? null : (value.getStandAlone() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        if (value.getChipPrimary() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChipPrimary());
        }
        if (value.getChipSecondary() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChipSecondary());
        }
        if (value.getChipTertiary() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getChipTertiary());
        }
        // `regionIndex` and the two device-count fields are primitives, so they are always bound
        // as numbers and never as NULL.
        stmt.bindLong(9, value.getRegionIndex());
        final String _tmp_2;
        _tmp_2 = __converters.stringListToString(value.getAlgorithmTypeSupported());
        stmt.bindString(10, _tmp_2);
        stmt.bindLong(11, value.getActuatorNumberOfDevicesSupported());
        stmt.bindLong(12, value.getRemoteNumberOfDevicesSupported());
      }
    };
    this.__preparedStmtOfDeleteCapabilitiesBySerialNumber = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // `like` rather than `=` means `%` and `_` in the argument act as wildcards, and SQLite
        // matches ASCII letters without regard to case, so one argument can match several rows.
        final String _query = "DELETE FROM windowActuatorHubCapabilities where serialNumber like ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one record. The `true` flag to `CoroutinesRoom.execute` marks the work as
  // transactional, and the callable also opens its own transaction around the insert.
  @Override
  public Object saveCapabilities(final WindowActuatorHubCapabilitiesEntity entity,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The finally block always ends the transaction. Because `setTransactionSuccessful` is
        // skipped when `insert` throws, a failed insert is rolled back rather than committed.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWindowActuatorHubCapabilitiesEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes every row whose serial number matches the pattern. An exact serial removes its row,
  // and a pattern with wildcards may remove many.
  @Override
  public Object deleteCapabilitiesBySerialNumber(final String serialNumber,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired inside the callable, and the argument is bound before
        // the transaction starts.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCapabilitiesBySerialNumber.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, serialNumber);
        // The outer try releases the statement even if the transaction or the delete throws, so it
        // is not left held for the next call.
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded. Matching nothing is not an error and still
            // returns `Unit`.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteCapabilitiesBySerialNumber.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the first row that matches the pattern, or null when none does. Binding happens on the
  // calling thread, and the query runs inside the callable.
  @Override
  public Object getCapabilities(final String serialNumber,
      Continuation<? super WindowActuatorHubCapabilitiesEntity> continuation) {
    final String _sql = "SELECT * from windowActuatorHubCapabilities where serialNumber like ?";
    // The second argument, 1, is the number of `?` placeholders, and the query object is returned
    // to Room's pool in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, serialNumber);
    // The cancellation signal lets cancelling the calling coroutine abort a running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WindowActuatorHubCapabilitiesEntity>() {
      @Override
      @Nullable
      public WindowActuatorHubCapabilitiesEntity call() throws Exception {
        // The `false` argument asks for no copy of the cursor, so the callable reads the live
        // cursor and closes it itself.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, not position, so `SELECT *` column order does not
          // matter. A missing column throws instead of reading the wrong field.
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
          final int _cursorIndexOfModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "modelID");
          final int _cursorIndexOfWifiFrequencies = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiFrequencies");
          final int _cursorIndexOfStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "standAlone");
          final int _cursorIndexOfChipPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "chipPrimary");
          final int _cursorIndexOfChipSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "chipSecondary");
          final int _cursorIndexOfChipTertiary = CursorUtil.getColumnIndexOrThrow(_cursor, "chipTertiary");
          final int _cursorIndexOfRegionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "regionIndex");
          final int _cursorIndexOfAlgorithmTypeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithmTypeSupported");
          final int _cursorIndexOfActuatorNumberOfDevicesSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "actuatorNumberOfDevicesSupported");
          final int _cursorIndexOfRemoteNumberOfDevicesSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteNumberOfDevicesSupported");
          final WindowActuatorHubCapabilitiesEntity _result;
          // Only the first matching row is read. If a wildcard pattern matches three rows, the
          // other two are ignored, and which row comes first is not fixed because the query has no
          // ORDER BY.
          if(_cursor.moveToFirst()) {
            final String _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            final String _tmpDeviceVersion;
            if (_cursor.isNull(_cursorIndexOfDeviceVersion)) {
              _tmpDeviceVersion = null;
            } else {
              _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
            }
            final String _tmpModelID;
            if (_cursor.isNull(_cursorIndexOfModelID)) {
              _tmpModelID = null;
            } else {
              _tmpModelID = _cursor.getString(_cursorIndexOfModelID);
            }
            // The stored text is turned back into a list by the same converter used on write,
            // without a null check on the column.
            final List<String> _tmpWifiFrequencies;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfWifiFrequencies);
            _tmpWifiFrequencies = __converters.stringToStringList(_tmp);
            final Boolean _tmpStandAlone;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStandAlone)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfStandAlone);
            }
            // Turns the stored integer back into a Boolean: NULL becomes null, 0 becomes false,
            // and any other value is true. For example, a stored 2 reads back as true.
            _tmpStandAlone = _tmp_1 == null ? null : _tmp_1 != 0;
            final String _tmpChipPrimary;
            if (_cursor.isNull(_cursorIndexOfChipPrimary)) {
              _tmpChipPrimary = null;
            } else {
              _tmpChipPrimary = _cursor.getString(_cursorIndexOfChipPrimary);
            }
            final String _tmpChipSecondary;
            if (_cursor.isNull(_cursorIndexOfChipSecondary)) {
              _tmpChipSecondary = null;
            } else {
              _tmpChipSecondary = _cursor.getString(_cursorIndexOfChipSecondary);
            }
            final String _tmpChipTertiary;
            if (_cursor.isNull(_cursorIndexOfChipTertiary)) {
              _tmpChipTertiary = null;
            } else {
              _tmpChipTertiary = _cursor.getString(_cursorIndexOfChipTertiary);
            }
            final int _tmpRegionIndex;
            // The three integer columns are read with `getInt` and no null check, matching the
            // primitive fields on the entity.
            _tmpRegionIndex = _cursor.getInt(_cursorIndexOfRegionIndex);
            final List<String> _tmpAlgorithmTypeSupported;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAlgorithmTypeSupported);
            _tmpAlgorithmTypeSupported = __converters.stringToStringList(_tmp_2);
            final int _tmpActuatorNumberOfDevicesSupported;
            _tmpActuatorNumberOfDevicesSupported = _cursor.getInt(_cursorIndexOfActuatorNumberOfDevicesSupported);
            final int _tmpRemoteNumberOfDevicesSupported;
            _tmpRemoteNumberOfDevicesSupported = _cursor.getInt(_cursorIndexOfRemoteNumberOfDevicesSupported);
            _result = new WindowActuatorHubCapabilitiesEntity(_tmpSerialNumber,_tmpDeviceVersion,_tmpModelID,_tmpWifiFrequencies,_tmpStandAlone,_tmpChipPrimary,_tmpChipSecondary,_tmpChipTertiary,_tmpRegionIndex,_tmpAlgorithmTypeSupported,_tmpActuatorNumberOfDevicesSupported,_tmpRemoteNumberOfDevicesSupported);
          } else {
            // No match gives a null result rather than an exception, so callers must handle null.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query released in the finally block, so both happen even
          // when a column lookup or a converter throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Loads every row in table order into a new list. The mapping per row is the same as in
  // `getCapabilities`.
  @Override
  public Object getAllCapabilities(
      Continuation<? super List<WindowActuatorHubCapabilitiesEntity>> continuation) {
    final String _sql = "SELECT * from windowActuatorHubCapabilities";
    // The second argument is 0 because the SQL has no placeholders, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WindowActuatorHubCapabilitiesEntity>>() {
      @Override
      @NonNull
      public List<WindowActuatorHubCapabilitiesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
          final int _cursorIndexOfModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "modelID");
          final int _cursorIndexOfWifiFrequencies = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiFrequencies");
          final int _cursorIndexOfStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "standAlone");
          final int _cursorIndexOfChipPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "chipPrimary");
          final int _cursorIndexOfChipSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "chipSecondary");
          final int _cursorIndexOfChipTertiary = CursorUtil.getColumnIndexOrThrow(_cursor, "chipTertiary");
          final int _cursorIndexOfRegionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "regionIndex");
          final int _cursorIndexOfAlgorithmTypeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithmTypeSupported");
          final int _cursorIndexOfActuatorNumberOfDevicesSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "actuatorNumberOfDevicesSupported");
          final int _cursorIndexOfRemoteNumberOfDevicesSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteNumberOfDevicesSupported");
          // The list is sized to the row count up front. An empty table gives an empty list, never
          // null.
          final List<WindowActuatorHubCapabilitiesEntity> _result = new ArrayList<WindowActuatorHubCapabilitiesEntity>(_cursor.getCount());
          // `moveToNext` starts before the first row, so the loop visits each row exactly once,
          // including the first.
          while(_cursor.moveToNext()) {
            final WindowActuatorHubCapabilitiesEntity _item;
            final String _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            final String _tmpDeviceVersion;
            if (_cursor.isNull(_cursorIndexOfDeviceVersion)) {
              _tmpDeviceVersion = null;
            } else {
              _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
            }
            final String _tmpModelID;
            if (_cursor.isNull(_cursorIndexOfModelID)) {
              _tmpModelID = null;
            } else {
              _tmpModelID = _cursor.getString(_cursorIndexOfModelID);
            }
            final List<String> _tmpWifiFrequencies;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfWifiFrequencies);
            _tmpWifiFrequencies = __converters.stringToStringList(_tmp);
            final Boolean _tmpStandAlone;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStandAlone)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfStandAlone);
            }
            // Uses the same NULL, 0 and non-zero mapping as the single-row read, so both methods
            // decode `standAlone` the same way.
            _tmpStandAlone = _tmp_1 == null ? null : _tmp_1 != 0;
            final String _tmpChipPrimary;
            if (_cursor.isNull(_cursorIndexOfChipPrimary)) {
              _tmpChipPrimary = null;
            } else {
              _tmpChipPrimary = _cursor.getString(_cursorIndexOfChipPrimary);
            }
            final String _tmpChipSecondary;
            if (_cursor.isNull(_cursorIndexOfChipSecondary)) {
              _tmpChipSecondary = null;
            } else {
              _tmpChipSecondary = _cursor.getString(_cursorIndexOfChipSecondary);
            }
            final String _tmpChipTertiary;
            if (_cursor.isNull(_cursorIndexOfChipTertiary)) {
              _tmpChipTertiary = null;
            } else {
              _tmpChipTertiary = _cursor.getString(_cursorIndexOfChipTertiary);
            }
            final int _tmpRegionIndex;
            _tmpRegionIndex = _cursor.getInt(_cursorIndexOfRegionIndex);
            final List<String> _tmpAlgorithmTypeSupported;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAlgorithmTypeSupported);
            _tmpAlgorithmTypeSupported = __converters.stringToStringList(_tmp_2);
            final int _tmpActuatorNumberOfDevicesSupported;
            _tmpActuatorNumberOfDevicesSupported = _cursor.getInt(_cursorIndexOfActuatorNumberOfDevicesSupported);
            final int _tmpRemoteNumberOfDevicesSupported;
            _tmpRemoteNumberOfDevicesSupported = _cursor.getInt(_cursorIndexOfRemoteNumberOfDevicesSupported);
            _item = new WindowActuatorHubCapabilitiesEntity(_tmpSerialNumber,_tmpDeviceVersion,_tmpModelID,_tmpWifiFrequencies,_tmpStandAlone,_tmpChipPrimary,_tmpChipSecondary,_tmpChipTertiary,_tmpRegionIndex,_tmpAlgorithmTypeSupported,_tmpActuatorNumberOfDevicesSupported,_tmpRemoteNumberOfDevicesSupported);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list; the `Converters` this class uses are created directly in the field
  // above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
