/*
 * Keeps per-user alarm credential rows in the SQLite table AlarmUserCredentialsEntity: it writes
 * them, deletes them by user and alarm or by credentialsId, and reads one back by the same keys.
 * The constructor builds one insert adapter and two reusable delete statements on the shared
 * RoomDatabase. Each suspend method wraps its work in a Callable that CoroutinesRoom.execute runs
 * for the caller's Continuation. Writes run inside a database transaction, and reads run with a
 * cancellation signal. The roles, areaArm and areaDisarm lists pass through one shared Converters
 * instance, as a single string each on the way in and back to a list on the way out.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements the suspend methods of AlarmUserCredentialsDao; each returns a value that
 * CoroutinesRoom.execute hands back, and the real result goes to the Continuation.
 */
public final class AlarmUserCredentialsDao_Impl implements AlarmUserCredentialsDao {
  /**
   * Database that every statement, transaction and query here runs against; the adapter and both
   * shared statements are bound to it in the constructor.
   */
  public final RoomDatabase __db;

  /**
   * Upsert adapter used only by saveAlarmUserCredentials.
   */
  public final EntityInsertionAdapter<AlarmUserCredentialsEntity> __insertionAdapterOfAlarmUserCredentialsEntity;

  /**
   * Turns list columns into a stored string and back; bind and both getCredentials methods use
   * this same instance.
   */
  public final Converters __converters = new Converters();

  /**
   * Reusable delete keyed by user and alarm; it must be acquired before binding and released after
   * use.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteCredentials;

  /**
   * Reusable delete keyed by credentialsId, backing the one-argument deleteCredentials.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteCredentials_1;

  public AlarmUserCredentialsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarmUserCredentialsEntity = new EntityInsertionAdapter<AlarmUserCredentialsEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means saving a row whose key already exists overwrites the old row instead of
        // failing; the table built in Migration2To3 keys on credentialsId.
        return "INSERT OR REPLACE INTO `AlarmUserCredentialsEntity` (`credentialsId`,`alarmId`,`userId`,`roles`,`areaArm`,`areaDisarm`,`accessType`,`accessTimes`,`schedule`,`accessRecurrence`,`accessStartTime`,`accessEndTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions 1 to 12 follow the column order in createQuery, so adding or
      // reordering a column means changing both places together.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final AlarmUserCredentialsEntity value) {
        stmt.bindString(1, value.getCredentialsId());
        stmt.bindString(2, value.getAlarmId());
        stmt.bindString(3, value.getUserId());
        // The three list fields are each flattened to one string, because the table stores them as
        // TEXT.
        final String _tmp = __converters.stringListToString(value.getRoles());
        stmt.bindString(4, _tmp);
        final String _tmp_1 = __converters.stringListToString(value.getAreaArm());
        stmt.bindString(5, _tmp_1);
        final String _tmp_2 = __converters.stringListToString(value.getAreaDisarm());
        stmt.bindString(6, _tmp_2);
        // The schedule-related strings are bound directly with no conversion.
        stmt.bindString(7, value.getAccessType());
        stmt.bindString(8, value.getAccessTimes());
        stmt.bindString(9, value.getSchedule());
        stmt.bindString(10, value.getAccessRecurrence());
        stmt.bindString(11, value.getAccessStartTime());
        stmt.bindString(12, value.getAccessEndTime());
      }
    };
    this.__preparedStmtOfDeleteCredentials = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // userId fills the first placeholder and alarmId the second, the reverse of the Kotlin
        // parameter order, so the binding in deleteCredentials has to match this order.
        final String _query = "DELETE FROM AlarmUserCredentialsEntity WHERE userId = ? AND alarmId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCredentials_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AlarmUserCredentialsEntity WHERE credentialsId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object saveAlarmUserCredentials(final AlarmUserCredentialsEntity credentials,
      final Continuation<? super Unit> $completion) {
    // The true flag marks this as work done inside a transaction, which the explicit begin and end
    // calls below carry out.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAlarmUserCredentialsEntity.insert(credentials);
          // Without this mark, endTransaction rolls the insert back, so it has to come after
          // insert succeeds and before the finally block runs.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes every row for one user on one alarm; if nothing matches, no rows change and no error
   * is raised.
   */
  @Override
  public Object deleteCredentials(final String alarmId, final String userId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired here and released in the outer finally even if the
        // delete throws, so a later call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCredentials.acquire();
        int _argIndex = 1;
        // This reverses the parameter order: with arguments ("A1", "U7"), position 1 gets "U7"
        // (userId) and position 2 gets "A1" (alarmId), matching the WHERE clause.
        _stmt.bindString(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, alarmId);
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded, so a caller cannot tell whether anything was
            // removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteCredentials.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes the one row with this credentialsId; an unknown id deletes nothing.
   */
  @Override
  public Object deleteCredentials(final String credentialsId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCredentials_1.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, credentialsId);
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
          __preparedStmtOfDeleteCredentials_1.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Reads the credentials for one user on one alarm, or null when there are none.
   */
  @Override
  public Object getCredentials(final String alarmId, final String userId,
      final Continuation<? super AlarmUserCredentialsEntity> $completion) {
    final String _sql = "SELECT * FROM AlarmUserCredentialsEntity WHERE userId = ? AND alarmId = ?";
    // The query is pooled with two argument slots and bound before the Callable runs; it is
    // released in the finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    _statement.bindString(_argIndex, alarmId);
    // Lets cancelling the calling coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means the read runs outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AlarmUserCredentialsEntity>() {
      @Override
      @Nullable
      public AlarmUserCredentialsEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than position, and a missing column throws, so all
          // twelve must exist in the table being read.
          final int _cursorIndexOfCredentialsId = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialsId");
          final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfAreaArm = CursorUtil.getColumnIndexOrThrow(_cursor, "areaArm");
          final int _cursorIndexOfAreaDisarm = CursorUtil.getColumnIndexOrThrow(_cursor, "areaDisarm");
          final int _cursorIndexOfAccessType = CursorUtil.getColumnIndexOrThrow(_cursor, "accessType");
          final int _cursorIndexOfAccessTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTimes");
          final int _cursorIndexOfSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
          final int _cursorIndexOfAccessRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRecurrence");
          final int _cursorIndexOfAccessStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessStartTime");
          final int _cursorIndexOfAccessEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessEndTime");
          final AlarmUserCredentialsEntity _result;
          // Only the first matching row is turned into an entity; any further rows are ignored,
          // and no row gives a null result.
          if (_cursor.moveToFirst()) {
            final String _tmpCredentialsId;
            _tmpCredentialsId = _cursor.getString(_cursorIndexOfCredentialsId);
            final String _tmpAlarmId;
            _tmpAlarmId = _cursor.getString(_cursorIndexOfAlarmId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final List<String> _tmpRoles;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfRoles);
            // The stored text is turned back into a list through the same converter that flattened
            // it in bind.
            _tmpRoles = __converters.stringToStringList(_tmp);
            final List<String> _tmpAreaArm;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAreaArm);
            _tmpAreaArm = __converters.stringToStringList(_tmp_1);
            final List<String> _tmpAreaDisarm;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAreaDisarm);
            _tmpAreaDisarm = __converters.stringToStringList(_tmp_2);
            final String _tmpAccessType;
            _tmpAccessType = _cursor.getString(_cursorIndexOfAccessType);
            final String _tmpAccessTimes;
            _tmpAccessTimes = _cursor.getString(_cursorIndexOfAccessTimes);
            final String _tmpSchedule;
            _tmpSchedule = _cursor.getString(_cursorIndexOfSchedule);
            final String _tmpAccessRecurrence;
            _tmpAccessRecurrence = _cursor.getString(_cursorIndexOfAccessRecurrence);
            final String _tmpAccessStartTime;
            _tmpAccessStartTime = _cursor.getString(_cursorIndexOfAccessStartTime);
            final String _tmpAccessEndTime;
            _tmpAccessEndTime = _cursor.getString(_cursorIndexOfAccessEndTime);
            // Constructor arguments follow the same column order as the insert statement.
            _result = new AlarmUserCredentialsEntity(_tmpCredentialsId,_tmpAlarmId,_tmpUserId,_tmpRoles,_tmpAreaArm,_tmpAreaDisarm,_tmpAccessType,_tmpAccessTimes,_tmpSchedule,_tmpAccessRecurrence,_tmpAccessStartTime,_tmpAccessEndTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and then releasing the pooled query happen whether the mapping
          // succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reads one row by credentialsId, mapped the same way as the user-and-alarm lookup, and returns
   * null if there is no match.
   */
  @Override
  public Object getCredentials(final String credentialsId,
      final Continuation<? super AlarmUserCredentialsEntity> $completion) {
    final String _sql = "SELECT * FROM AlarmUserCredentialsEntity WHERE credentialsId = ?";
    // One argument slot, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, credentialsId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AlarmUserCredentialsEntity>() {
      @Override
      @Nullable
      public AlarmUserCredentialsEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCredentialsId = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialsId");
          final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfAreaArm = CursorUtil.getColumnIndexOrThrow(_cursor, "areaArm");
          final int _cursorIndexOfAreaDisarm = CursorUtil.getColumnIndexOrThrow(_cursor, "areaDisarm");
          final int _cursorIndexOfAccessType = CursorUtil.getColumnIndexOrThrow(_cursor, "accessType");
          final int _cursorIndexOfAccessTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTimes");
          final int _cursorIndexOfSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
          final int _cursorIndexOfAccessRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRecurrence");
          final int _cursorIndexOfAccessStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessStartTime");
          final int _cursorIndexOfAccessEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessEndTime");
          final AlarmUserCredentialsEntity _result;
          // A missing credentialsId gives null instead of an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpCredentialsId;
            _tmpCredentialsId = _cursor.getString(_cursorIndexOfCredentialsId);
            final String _tmpAlarmId;
            _tmpAlarmId = _cursor.getString(_cursorIndexOfAlarmId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final List<String> _tmpRoles;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfRoles);
            _tmpRoles = __converters.stringToStringList(_tmp);
            final List<String> _tmpAreaArm;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAreaArm);
            _tmpAreaArm = __converters.stringToStringList(_tmp_1);
            final List<String> _tmpAreaDisarm;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAreaDisarm);
            _tmpAreaDisarm = __converters.stringToStringList(_tmp_2);
            final String _tmpAccessType;
            _tmpAccessType = _cursor.getString(_cursorIndexOfAccessType);
            final String _tmpAccessTimes;
            _tmpAccessTimes = _cursor.getString(_cursorIndexOfAccessTimes);
            final String _tmpSchedule;
            _tmpSchedule = _cursor.getString(_cursorIndexOfSchedule);
            final String _tmpAccessRecurrence;
            _tmpAccessRecurrence = _cursor.getString(_cursorIndexOfAccessRecurrence);
            final String _tmpAccessStartTime;
            _tmpAccessStartTime = _cursor.getString(_cursorIndexOfAccessStartTime);
            final String _tmpAccessEndTime;
            _tmpAccessEndTime = _cursor.getString(_cursorIndexOfAccessEndTime);
            _result = new AlarmUserCredentialsEntity(_tmpCredentialsId,_tmpAlarmId,_tmpUserId,_tmpRoles,_tmpAreaArm,_tmpAreaDisarm,_tmpAccessType,_tmpAccessTimes,_tmpSchedule,_tmpAccessRecurrence,_tmpAccessStartTime,_tmpAccessEndTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because this class creates its own Converters rather than having one
   * supplied from outside.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
