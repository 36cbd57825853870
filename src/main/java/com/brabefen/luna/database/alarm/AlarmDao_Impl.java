/*
 * Stores alarm records in a SQLite table named AlarmEntity through the Room library, mapping each
 * row to and from an AlarmEntity object. Writes go through saveAlarm or one of two delete methods,
 * and each runs on Room's coroutine executor inside its own transaction. Reads either fetch one
 * row by alarm id as a suspend call or expose every row as a Flow that queries again when the
 * table changes. The insert adapter, the two reusable delete statements and one Converters
 * instance are built once and shared by all calls on the same database. Nullable Boolean columns
 * are stored as 1, 0 or NULL, and the areas list is stored as a single string produced by
 * Converters.
 */
package com.brabefen.luna.database.alarm;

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

import kotlinx.coroutines.flow.Flow;

/**
 * Implements AlarmDao against one RoomDatabase and routes each call through CoroutinesRoom, so
 * callers suspend or collect a Flow instead of blocking. The annotation silences unchecked and
 * deprecation warnings, which include the finalize override in getAllAlarms.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlarmDao_Impl implements AlarmDao {
  // Database that owns the connection, the transactions and the change tracking; every statement
  // and query in this class runs against it.
  private final RoomDatabase __db;

  // One Converters instance serves the areas column in both directions: stringListToString when
  // binding and stringToStringList when reading a row back.
  private final Converters __converters = new Converters();

  // Holds the INSERT OR REPLACE statement together with the bind logic that maps an AlarmEntity
  // onto its 23 placeholders; it is set up once in the constructor and reused by every saveAlarm
  // call.
  private final EntityInsertionAdapter<AlarmEntity> __insertionAdapterOfAlarmEntity;

  // Reusable delete-by-alarmId statement. Each use must pair acquire with release so that later
  // calls can share the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAlarmByAlarmId;

  // Follows the same pattern as the alarmId delete, but it removes every row whose houseId
  // matches, so one call can remove several alarms.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAlarmByHouseId;

  // Ties the insert adapter and both delete statements to the given database. Their SQL comes from
  // createQuery overrides, which the Room base classes call when they need the statement.
  public AlarmDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarmEntity = new EntityInsertionAdapter<AlarmEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column list and the placeholders must stay in the same order as the bind indices
        // below: 23 columns and 23 question marks, with alarmId at 1 and wifiEnabled at 23. OR
        // REPLACE means that a row clashing on a unique or primary key is removed and this one is
        // written in its place, so saving an alarm that already exists overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `AlarmEntity` (`alarmId`,`serial`,`location`,`areas`,`chimeVolume`,`houseId`,`keyFobDisarmMode`,`keypadDisarmMode`,`pubsubChannel`,`rfJamDetection`,`tamperEnabled`,`rfKeypadQuickset`,`cellEnabled`,`daylightSavings`,`rfSupervisoryEnabled`,`rfSupervisoryTime`,`sirenVolume`,`timeZone`,`troubleVolume`,`wifiSecurityProtocol`,`wifiSsid`,`whiteLedEnabled`,`wifiEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final AlarmEntity value) {
        // alarmId is bound without a null check, unlike every other column, so the entity must
        // carry a non-null id.
        stmt.bindString(1, value.getAlarmId());
        // Each nullable String column follows the same rule: a null field becomes SQL NULL, and
        // any other value is bound as text at its fixed index.
        if (value.getSerial() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSerial());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocation());
        }
        // Converters flattens the areas list into one string before binding; when the converter
        // returns null, the column is stored as NULL.
        final String _tmp = __converters.stringListToString(value.getAreas());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getChimeVolume() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChimeVolume());
        }
        if (value.getHouseId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHouseId());
        }
        if (value.getKeyFobDisarmMode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKeyFobDisarmMode());
        }
        if (value.getKeypadDisarmMode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKeypadDisarmMode());
        }
        if (value.getPubsubChannel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPubsubChannel());
        }
        // Nullable Boolean flags are stored as integers: true becomes 1, false becomes 0 and null
        // stays NULL. For example, rfJamDetection = false binds 0 at index 10. The same two-step
        // pattern repeats for indices 11 to 15, 22 and 23.
        final Integer _tmp_1;
        if (value.getRfJamDetection() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getRfJamDetection() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getTamperEnabled() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getTamperEnabled() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getRfKeypadQuickset() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getRfKeypadQuickset() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getCellEnabled() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getCellEnabled() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getDaylightSavings() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getDaylightSavings() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getRfSupervisoryEnabled() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getRfSupervisoryEnabled() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
        // rfSupervisoryTime is the only numeric column. Its Integer value is unboxed and widened
        // to long for bindLong, and it is read back with getInt into an Integer.
        if (value.getRfSupervisoryTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getRfSupervisoryTime());
        }
        if (value.getSirenVolume() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSirenVolume());
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTimeZone());
        }
        if (value.getTroubleVolume() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTroubleVolume());
        }
        if (value.getWifiSecurityProtocol() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getWifiSecurityProtocol());
        }
        if (value.getWifiSsid() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getWifiSsid());
        }
        final Integer _tmp_7;
        if (value.getWhiteLedEnabled() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getWhiteLedEnabled() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getWifiEnabled() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getWifiEnabled() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_8);
        }
      }
    };
    // Deletes by exact alarmId; deleteAlarmByAlarmId fills the single ? at index 1.
    this.__preparedStmtOfDeleteAlarmByAlarmId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AlarmEntity WHERE alarmId = ?";
        return _query;
      }
    };
    // Deletes every alarm belonging to a house; deleteAlarmByHouseId fills the single ?.
    this.__preparedStmtOfDeleteAlarmByHouseId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AlarmEntity WHERE houseId = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one alarm as a suspend call. The true flag tells CoroutinesRoom that the
  // work runs in a transaction, and the callable opens that transaction itself, so the insert
  // either commits whole or is rolled back.
  @Override
  public Object saveAlarm(final AlarmEntity alarm, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the
          // finally block rolls the write back before the exception reaches the caller.
          __insertionAdapterOfAlarmEntity.insert(alarm);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin value the suspending caller receives from a function that
          // returns nothing.
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs on every path and commits only when setTransactionSuccessful was
          // reached first.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the row with the given alarmId. An id that matches nothing deletes zero rows and still
  // completes normally, because the affected-row count from executeUpdateDelete is never checked.
  @Override
  public Object deleteAlarmByAlarmId(final String alarmId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts. The outer finally
        // releases it on every path, a failed delete included, so the shared statement is never
        // left held.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlarmByAlarmId.acquire();
        int _argIndex = 1;
        // alarmId goes to bindString without a null check, so the argument must be non-null.
        _stmt.bindString(_argIndex, alarmId);
        try {
          __db.beginTransaction();
          try {
            // The row count is discarded; the method reports only success or an exception.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAlarmByAlarmId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes all alarms with the given houseId using one statement in one transaction, so either
  // all matching rows go or none do. When nothing matches, zero rows are removed and the call
  // completes normally.
  @Override
  public Object deleteAlarmByHouseId(final String houseId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Uses the same acquire, bind, transaction and release order as deleteAlarmByAlarmId;
        // houseId must be non-null because it goes to bindString.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlarmByHouseId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, houseId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAlarmByHouseId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up one alarm by id as a suspend call and resolves to null when no row matches. The query
  // is built and bound on the calling thread, then run on Room's executor outside a transaction
  // (the false flag). A cancellation signal lets a cancelled coroutine stop the running query.
  @Override
  public Object getAlarmByAlarmId(final String alarmId,
      final Continuation<? super AlarmEntity> $completion) {
    final String _sql = "SELECT * FROM AlarmEntity WHERE alarmId = ?";
    // The 1 is the number of bind arguments the pooled query must hold, matching the single ? in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, alarmId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AlarmEntity>() {
      @Override
      @Nullable
      public AlarmEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the column order that SELECT * returns does
          // not matter. getColumnIndexOrThrow throws when the result lacks any of the 23 named
          // columns.
          final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "areas");
          final int _cursorIndexOfChimeVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "chimeVolume");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfKeyFobDisarmMode = CursorUtil.getColumnIndexOrThrow(_cursor, "keyFobDisarmMode");
          final int _cursorIndexOfKeypadDisarmMode = CursorUtil.getColumnIndexOrThrow(_cursor, "keypadDisarmMode");
          final int _cursorIndexOfPubsubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "pubsubChannel");
          final int _cursorIndexOfRfJamDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "rfJamDetection");
          final int _cursorIndexOfTamperEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "tamperEnabled");
          final int _cursorIndexOfRfKeypadQuickset = CursorUtil.getColumnIndexOrThrow(_cursor, "rfKeypadQuickset");
          final int _cursorIndexOfCellEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "cellEnabled");
          final int _cursorIndexOfDaylightSavings = CursorUtil.getColumnIndexOrThrow(_cursor, "daylightSavings");
          final int _cursorIndexOfRfSupervisoryEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rfSupervisoryEnabled");
          final int _cursorIndexOfRfSupervisoryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rfSupervisoryTime");
          final int _cursorIndexOfSirenVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "sirenVolume");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfTroubleVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "troubleVolume");
          final int _cursorIndexOfWifiSecurityProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiSecurityProtocol");
          final int _cursorIndexOfWifiSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiSsid");
          final int _cursorIndexOfWhiteLedEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "whiteLedEnabled");
          final int _cursorIndexOfWifiEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiEnabled");
          final AlarmEntity _result;
          // Only the first row is read and any later rows are ignored; an empty cursor yields
          // null.
          if (_cursor.moveToFirst()) {
            final String _tmpAlarmId;
            // alarmId is read directly. Every other column is checked with isNull first, so SQL
            // NULL maps to a Java null instead of an empty or zero value.
            _tmpAlarmId = _cursor.getString(_cursorIndexOfAlarmId);
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            // The raw areas text, or null, is handed to Converters.stringToStringList, and that
            // method decides which list the entity receives.
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAreas)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAreas);
            }
            final List<String> _tmpAreas;
            _tmpAreas = __converters.stringToStringList(_tmp);
            final String _tmpChimeVolume;
            if (_cursor.isNull(_cursorIndexOfChimeVolume)) {
              _tmpChimeVolume = null;
            } else {
              _tmpChimeVolume = _cursor.getString(_cursorIndexOfChimeVolume);
            }
            final String _tmpHouseId;
            if (_cursor.isNull(_cursorIndexOfHouseId)) {
              _tmpHouseId = null;
            } else {
              _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            }
            final String _tmpKeyFobDisarmMode;
            if (_cursor.isNull(_cursorIndexOfKeyFobDisarmMode)) {
              _tmpKeyFobDisarmMode = null;
            } else {
              _tmpKeyFobDisarmMode = _cursor.getString(_cursorIndexOfKeyFobDisarmMode);
            }
            final String _tmpKeypadDisarmMode;
            if (_cursor.isNull(_cursorIndexOfKeypadDisarmMode)) {
              _tmpKeypadDisarmMode = null;
            } else {
              _tmpKeypadDisarmMode = _cursor.getString(_cursorIndexOfKeypadDisarmMode);
            }
            final String _tmpPubsubChannel;
            if (_cursor.isNull(_cursorIndexOfPubsubChannel)) {
              _tmpPubsubChannel = null;
            } else {
              _tmpPubsubChannel = _cursor.getString(_cursorIndexOfPubsubChannel);
            }
            // Flags are read back as int, and any non-zero value becomes true. For example, 1 or 2
            // gives true, 0 gives false and NULL gives null, which mirrors the 1/0/NULL encoding
            // used in bind.
            final Boolean _tmpRfJamDetection;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRfJamDetection)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfRfJamDetection);
            }
            if (_tmp_1 == null) {
              _tmpRfJamDetection = null;
            } else {
              _tmpRfJamDetection = _tmp_1 != 0;
            }
            final Boolean _tmpTamperEnabled;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTamperEnabled)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfTamperEnabled);
            }
            if (_tmp_2 == null) {
              _tmpTamperEnabled = null;
            } else {
              _tmpTamperEnabled = _tmp_2 != 0;
            }
            final Boolean _tmpRfKeypadQuickset;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfRfKeypadQuickset)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfRfKeypadQuickset);
            }
            if (_tmp_3 == null) {
              _tmpRfKeypadQuickset = null;
            } else {
              _tmpRfKeypadQuickset = _tmp_3 != 0;
            }
            final Boolean _tmpCellEnabled;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCellEnabled)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCellEnabled);
            }
            if (_tmp_4 == null) {
              _tmpCellEnabled = null;
            } else {
              _tmpCellEnabled = _tmp_4 != 0;
            }
            final Boolean _tmpDaylightSavings;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDaylightSavings)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfDaylightSavings);
            }
            if (_tmp_5 == null) {
              _tmpDaylightSavings = null;
            } else {
              _tmpDaylightSavings = _tmp_5 != 0;
            }
            final Boolean _tmpRfSupervisoryEnabled;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRfSupervisoryEnabled)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfRfSupervisoryEnabled);
            }
            if (_tmp_6 == null) {
              _tmpRfSupervisoryEnabled = null;
            } else {
              _tmpRfSupervisoryEnabled = _tmp_6 != 0;
            }
            // rfSupervisoryTime is read as an int to match the Integer field, and NULL stays null.
            final Integer _tmpRfSupervisoryTime;
            if (_cursor.isNull(_cursorIndexOfRfSupervisoryTime)) {
              _tmpRfSupervisoryTime = null;
            } else {
              _tmpRfSupervisoryTime = _cursor.getInt(_cursorIndexOfRfSupervisoryTime);
            }
            final String _tmpSirenVolume;
            if (_cursor.isNull(_cursorIndexOfSirenVolume)) {
              _tmpSirenVolume = null;
            } else {
              _tmpSirenVolume = _cursor.getString(_cursorIndexOfSirenVolume);
            }
            final String _tmpTimeZone;
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmpTimeZone = null;
            } else {
              _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            }
            final String _tmpTroubleVolume;
            if (_cursor.isNull(_cursorIndexOfTroubleVolume)) {
              _tmpTroubleVolume = null;
            } else {
              _tmpTroubleVolume = _cursor.getString(_cursorIndexOfTroubleVolume);
            }
            final String _tmpWifiSecurityProtocol;
            if (_cursor.isNull(_cursorIndexOfWifiSecurityProtocol)) {
              _tmpWifiSecurityProtocol = null;
            } else {
              _tmpWifiSecurityProtocol = _cursor.getString(_cursorIndexOfWifiSecurityProtocol);
            }
            final String _tmpWifiSsid;
            if (_cursor.isNull(_cursorIndexOfWifiSsid)) {
              _tmpWifiSsid = null;
            } else {
              _tmpWifiSsid = _cursor.getString(_cursorIndexOfWifiSsid);
            }
            final Boolean _tmpWhiteLedEnabled;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfWhiteLedEnabled)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfWhiteLedEnabled);
            }
            if (_tmp_7 == null) {
              _tmpWhiteLedEnabled = null;
            } else {
              _tmpWhiteLedEnabled = _tmp_7 != 0;
            }
            final Boolean _tmpWifiEnabled;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfWifiEnabled)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfWifiEnabled);
            }
            if (_tmp_8 == null) {
              _tmpWifiEnabled = null;
            } else {
              _tmpWifiEnabled = _tmp_8 != 0;
            }
            // The constructor arguments are passed by position, so their order must match the
            // parameter order of the AlarmEntity constructor.
            _result = new AlarmEntity(_tmpAlarmId,_tmpSerial,_tmpLocation,_tmpAreas,_tmpChimeVolume,_tmpHouseId,_tmpKeyFobDisarmMode,_tmpKeypadDisarmMode,_tmpPubsubChannel,_tmpRfJamDetection,_tmpTamperEnabled,_tmpRfKeypadQuickset,_tmpCellEnabled,_tmpDaylightSavings,_tmpRfSupervisoryEnabled,_tmpRfSupervisoryTime,_tmpSirenVolume,_tmpTimeZone,_tmpTroubleVolume,_tmpWifiSecurityProtocol,_tmpWifiSsid,_tmpWhiteLedEnabled,_tmpWifiEnabled);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released in the finally block. This query
          // runs only once, so releasing it here returns it to the pool right after its single
          // use.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow that emits the whole table as a list and emits again whenever Room sees a write
  // to the AlarmEntity table. Nothing runs until the Flow is collected, and each emission reruns
  // the callable below on Room's executor outside a transaction.
  @Override
  public Flow<List<AlarmEntity>> getAllAlarms() {
    final String _sql = "SELECT * FROM AlarmEntity";
    // There are no bind arguments. The same query object is reused every time the Flow reruns,
    // which is why it is not released after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's change tracking watches the tables named in this array. A query that also read other
    // tables would need them listed here to refresh when those tables change.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AlarmEntity"}, new Callable<List<AlarmEntity>>() {
      @Override
      @NonNull
      public List<AlarmEntity> call() throws Exception {
        // Each rerun opens a fresh cursor over the same query object.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "areas");
          final int _cursorIndexOfChimeVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "chimeVolume");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfKeyFobDisarmMode = CursorUtil.getColumnIndexOrThrow(_cursor, "keyFobDisarmMode");
          final int _cursorIndexOfKeypadDisarmMode = CursorUtil.getColumnIndexOrThrow(_cursor, "keypadDisarmMode");
          final int _cursorIndexOfPubsubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "pubsubChannel");
          final int _cursorIndexOfRfJamDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "rfJamDetection");
          final int _cursorIndexOfTamperEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "tamperEnabled");
          final int _cursorIndexOfRfKeypadQuickset = CursorUtil.getColumnIndexOrThrow(_cursor, "rfKeypadQuickset");
          final int _cursorIndexOfCellEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "cellEnabled");
          final int _cursorIndexOfDaylightSavings = CursorUtil.getColumnIndexOrThrow(_cursor, "daylightSavings");
          final int _cursorIndexOfRfSupervisoryEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rfSupervisoryEnabled");
          final int _cursorIndexOfRfSupervisoryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rfSupervisoryTime");
          final int _cursorIndexOfSirenVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "sirenVolume");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfTroubleVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "troubleVolume");
          final int _cursorIndexOfWifiSecurityProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiSecurityProtocol");
          final int _cursorIndexOfWifiSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiSsid");
          final int _cursorIndexOfWhiteLedEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "whiteLedEnabled");
          final int _cursorIndexOfWifiEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiEnabled");
          // The list is presized to the row count, so an empty table gives an empty list and never
          // null.
          final List<AlarmEntity> _result = new ArrayList<AlarmEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so every row, the first one included, is
          // mapped in turn. The mapping for each row is the same as in getAlarmByAlarmId.
          while (_cursor.moveToNext()) {
            final AlarmEntity _item;
            final String _tmpAlarmId;
            _tmpAlarmId = _cursor.getString(_cursorIndexOfAlarmId);
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAreas)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAreas);
            }
            final List<String> _tmpAreas;
            _tmpAreas = __converters.stringToStringList(_tmp);
            final String _tmpChimeVolume;
            if (_cursor.isNull(_cursorIndexOfChimeVolume)) {
              _tmpChimeVolume = null;
            } else {
              _tmpChimeVolume = _cursor.getString(_cursorIndexOfChimeVolume);
            }
            final String _tmpHouseId;
            if (_cursor.isNull(_cursorIndexOfHouseId)) {
              _tmpHouseId = null;
            } else {
              _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            }
            final String _tmpKeyFobDisarmMode;
            if (_cursor.isNull(_cursorIndexOfKeyFobDisarmMode)) {
              _tmpKeyFobDisarmMode = null;
            } else {
              _tmpKeyFobDisarmMode = _cursor.getString(_cursorIndexOfKeyFobDisarmMode);
            }
            final String _tmpKeypadDisarmMode;
            if (_cursor.isNull(_cursorIndexOfKeypadDisarmMode)) {
              _tmpKeypadDisarmMode = null;
            } else {
              _tmpKeypadDisarmMode = _cursor.getString(_cursorIndexOfKeypadDisarmMode);
            }
            final String _tmpPubsubChannel;
            if (_cursor.isNull(_cursorIndexOfPubsubChannel)) {
              _tmpPubsubChannel = null;
            } else {
              _tmpPubsubChannel = _cursor.getString(_cursorIndexOfPubsubChannel);
            }
            final Boolean _tmpRfJamDetection;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRfJamDetection)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfRfJamDetection);
            }
            if (_tmp_1 == null) {
              _tmpRfJamDetection = null;
            } else {
              _tmpRfJamDetection = _tmp_1 != 0;
            }
            final Boolean _tmpTamperEnabled;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTamperEnabled)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfTamperEnabled);
            }
            if (_tmp_2 == null) {
              _tmpTamperEnabled = null;
            } else {
              _tmpTamperEnabled = _tmp_2 != 0;
            }
            final Boolean _tmpRfKeypadQuickset;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfRfKeypadQuickset)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfRfKeypadQuickset);
            }
            if (_tmp_3 == null) {
              _tmpRfKeypadQuickset = null;
            } else {
              _tmpRfKeypadQuickset = _tmp_3 != 0;
            }
            final Boolean _tmpCellEnabled;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCellEnabled)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCellEnabled);
            }
            if (_tmp_4 == null) {
              _tmpCellEnabled = null;
            } else {
              _tmpCellEnabled = _tmp_4 != 0;
            }
            final Boolean _tmpDaylightSavings;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDaylightSavings)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfDaylightSavings);
            }
            if (_tmp_5 == null) {
              _tmpDaylightSavings = null;
            } else {
              _tmpDaylightSavings = _tmp_5 != 0;
            }
            final Boolean _tmpRfSupervisoryEnabled;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRfSupervisoryEnabled)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfRfSupervisoryEnabled);
            }
            if (_tmp_6 == null) {
              _tmpRfSupervisoryEnabled = null;
            } else {
              _tmpRfSupervisoryEnabled = _tmp_6 != 0;
            }
            final Integer _tmpRfSupervisoryTime;
            if (_cursor.isNull(_cursorIndexOfRfSupervisoryTime)) {
              _tmpRfSupervisoryTime = null;
            } else {
              _tmpRfSupervisoryTime = _cursor.getInt(_cursorIndexOfRfSupervisoryTime);
            }
            final String _tmpSirenVolume;
            if (_cursor.isNull(_cursorIndexOfSirenVolume)) {
              _tmpSirenVolume = null;
            } else {
              _tmpSirenVolume = _cursor.getString(_cursorIndexOfSirenVolume);
            }
            final String _tmpTimeZone;
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmpTimeZone = null;
            } else {
              _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            }
            final String _tmpTroubleVolume;
            if (_cursor.isNull(_cursorIndexOfTroubleVolume)) {
              _tmpTroubleVolume = null;
            } else {
              _tmpTroubleVolume = _cursor.getString(_cursorIndexOfTroubleVolume);
            }
            final String _tmpWifiSecurityProtocol;
            if (_cursor.isNull(_cursorIndexOfWifiSecurityProtocol)) {
              _tmpWifiSecurityProtocol = null;
            } else {
              _tmpWifiSecurityProtocol = _cursor.getString(_cursorIndexOfWifiSecurityProtocol);
            }
            final String _tmpWifiSsid;
            if (_cursor.isNull(_cursorIndexOfWifiSsid)) {
              _tmpWifiSsid = null;
            } else {
              _tmpWifiSsid = _cursor.getString(_cursorIndexOfWifiSsid);
            }
            final Boolean _tmpWhiteLedEnabled;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfWhiteLedEnabled)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfWhiteLedEnabled);
            }
            if (_tmp_7 == null) {
              _tmpWhiteLedEnabled = null;
            } else {
              _tmpWhiteLedEnabled = _tmp_7 != 0;
            }
            final Boolean _tmpWifiEnabled;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfWifiEnabled)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfWifiEnabled);
            }
            if (_tmp_8 == null) {
              _tmpWifiEnabled = null;
            } else {
              _tmpWifiEnabled = _tmp_8 != 0;
            }
            _item = new AlarmEntity(_tmpAlarmId,_tmpSerial,_tmpLocation,_tmpAreas,_tmpChimeVolume,_tmpHouseId,_tmpKeyFobDisarmMode,_tmpKeypadDisarmMode,_tmpPubsubChannel,_tmpRfJamDetection,_tmpTamperEnabled,_tmpRfKeypadQuickset,_tmpCellEnabled,_tmpDaylightSavings,_tmpRfSupervisoryEnabled,_tmpRfSupervisoryTime,_tmpSirenVolume,_tmpTimeZone,_tmpTroubleVolume,_tmpWifiSecurityProtocol,_tmpWifiSsid,_tmpWhiteLedEnabled,_tmpWifiEnabled);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run, because the query object must outlive each run
          // for the Flow to call again.
          _cursor.close();
        }
      }

      // Releases the shared query when the garbage collector finalizes this callable, since no
      // single call marks the Flow's last use.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Reports that this DAO needs no type converters supplied from outside, because the areas
  // conversion uses the Converters instance it creates itself. The returned Collections.emptyList
  // is immutable.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
