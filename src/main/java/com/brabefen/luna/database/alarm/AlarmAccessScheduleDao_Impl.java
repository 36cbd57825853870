/*
 * Stores alarm access schedules in a Room table keyed by scheduleCredentialsId and offers
 * suspendable save, lookup and delete operations. The constructor builds a reusable insert adapter
 * and a shared delete statement over the database held in __db. Each public method wraps its work
 * in a Callable and hands it to CoroutinesRoom.execute, which runs it and resumes the caller's
 * continuation with the result. Writes run inside explicit transactions. The lookup binds its
 * parameter before dispatch and cleans up its cursor and query afterwards.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class AlarmAccessScheduleDao_Impl implements AlarmAccessScheduleDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AlarmAccessScheduleEntity> __insertionAdapterOfAlarmAccessScheduleEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAlarmUserAccessSchedule;

  public AlarmAccessScheduleDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarmAccessScheduleEntity = new EntityInsertionAdapter<AlarmAccessScheduleEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts on a unique or primary key replaces the old
        // row instead of raising a constraint error, so saving acts as an upsert.
        return "INSERT OR REPLACE INTO `AlarmAccessScheduleEntity` (`scheduleCredentialsId`,`accessType`,`accessTimes`,`schedule`,`accessRecurrence`,`accessStartTime`,`accessEndTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AlarmAccessScheduleEntity value) {
        // Bind positions 1 to 7 must follow the column order in createQuery, so reordering a
        // column there means reordering these binds.
        statement.bindString(1, value.getScheduleCredentialsId());
        statement.bindString(2, value.getAccessType());
        statement.bindString(3, value.getAccessTimes());
        statement.bindString(4, value.getSchedule());
        statement.bindString(5, value.getAccessRecurrence());
        statement.bindString(6, value.getAccessStartTime());
        statement.bindString(7, value.getAccessEndTime());
      }
    };
    // SharedSQLiteStatement reuses a compiled statement across calls, so every acquire must be
    // paired with a release.
    this.__preparedStmtOfDeleteAlarmUserAccessSchedule = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AlarmAccessScheduleEntity WHERE scheduleCredentialsId = ?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object deleteAlarmUserAccessSchedule(final String scheduleCredentialsId,
      final Continuation<? super Unit> $completion) {
    // Passing true tells Room that this callable writes inside a transaction, so it is dispatched
    // the way transactional work needs.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlarmUserAccessSchedule.acquire();
        int _argIndex = 1;
        // The id is bound before the transaction starts, and the outer finally returns the
        // statement even if beginning or ending the transaction throws.
        _stmt.bindString(_argIndex, scheduleCredentialsId);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is ignored, so deleting an id that has no row completes
            // without error.
            _stmt.executeUpdateDelete();
            // Marking success before endTransaction commits the delete; if executeUpdateDelete
            // throws, this is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAlarmUserAccessSchedule.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAlarmUserAccessSchedule(final String scheduleCredentialsId,
      final Continuation<? super AlarmAccessScheduleEntity> $completion) {
    final String _sql = "SELECT * FROM AlarmAccessScheduleEntity WHERE scheduleCredentialsId = ?";
    // Takes a pooled query sized for one bind argument, which the finally block in call releases.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, scheduleCredentialsId);
    // The signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false runs this read without wrapping it in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AlarmAccessScheduleEntity>() {
      @Override
      @Nullable
      public AlarmAccessScheduleEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once before reading, and a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfScheduleCredentialsId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleCredentialsId");
          final int _cursorIndexOfAccessType = CursorUtil.getColumnIndexOrThrow(_cursor, "accessType");
          final int _cursorIndexOfAccessTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTimes");
          final int _cursorIndexOfSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
          final int _cursorIndexOfAccessRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRecurrence");
          final int _cursorIndexOfAccessStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessStartTime");
          final int _cursorIndexOfAccessEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessEndTime");
          final AlarmAccessScheduleEntity _result;
          // Only the first matching row is mapped. For an id with no row, moveToFirst returns
          // false and the caller receives null.
          if (_cursor.moveToFirst()) {
            final String _tmpScheduleCredentialsId;
            _tmpScheduleCredentialsId = _cursor.getString(_cursorIndexOfScheduleCredentialsId);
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
            _result = new AlarmAccessScheduleEntity(_tmpScheduleCredentialsId,_tmpAccessType,_tmpAccessTimes,_tmpSchedule,_tmpAccessRecurrence,_tmpAccessStartTime,_tmpAccessEndTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query here, inside the callable, keeps them open
          // for the whole read and frees them even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object saveAlarmUserAccessSchedule(final AlarmAccessScheduleEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter runs the INSERT OR REPLACE built in the constructor, and committing only
          // after it returns means a failed insert is rolled back by endTransaction.
          __insertionAdapterOfAlarmAccessScheduleEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
