/*
 * Stores and reads remote rows for window actuators through Room, with each call suspending until
 * its work finishes. Writes go through CoroutinesRoom.execute flagged as transactional and also
 * open an explicit transaction. The two single-value deletes share executeShared, which binds one
 * string and returns the pooled statement. The two reads acquire a RoomSQLiteQuery and hand it to
 * queryRemotes, which maps each cursor row to an entity and releases the query.
 */
package com.brabefen.luna.database.windowactuator;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for windowActuatorRemote rows. Writes run inside a transaction; reads return one-off
 * lists, not observable streams.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WindowActuatorRemoteDao_Impl implements WindowActuatorRemoteDao {
  // Every operation runs against this database; the adapter and statements below are bound to it
  // in the constructor.
  public final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a row that clashes with an existing key replaces the stored row
  // instead of failing.
  public final EntityInsertionAdapter<WindowActuatorRemoteEntity> __insertionAdapterOfWindowActuatorRemoteEntity;

  // Shared statements are compiled once and reused; each use must acquire and then release them.
  public final SharedSQLiteStatement __preparedStmtOfDeleteWindowActuatorRemoteByRemoteId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteWindowActuatorRemoteBySystemId;

  public WindowActuatorRemoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWindowActuatorRemoteEntity = new EntityInsertionAdapter<WindowActuatorRemoteEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes the bind indexes in bind(): remoteId is 1 and systemId is 6.
        return "INSERT OR REPLACE INTO `windowActuatorRemote` (`remoteId`,`serialNumber`,`remoteName`,`locationId`,`locationName`,`systemId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull WindowActuatorRemoteEntity value) {
        // remoteId, serialNumber, remoteName and systemId are bound without a null check; only
        // locationId and locationName can be stored as NULL.
        stmt.bindString(1, value.getRemoteId());
        stmt.bindString(2, value.getSerialNumber());
        stmt.bindString(3, value.getRemoteName());
        // A null location field is written as SQL NULL, and queryRemotes reads it back as null.
        if (value.getLocationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLocationId());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocationName());
        }
        stmt.bindString(6, value.getSystemId());
      }
    };
    this.__preparedStmtOfDeleteWindowActuatorRemoteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM WindowActuatorRemote where remoteId = ?";
      }
    };
    this.__preparedStmtOfDeleteWindowActuatorRemoteBySystemId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // LIKE matches a pattern: a % or _ in the argument acts as a wildcard, and SQLite compares
        // ASCII letters without regard to case. For example, "abc%" deletes every systemId
        // starting with abc.
        return "DELETE FROM WindowActuatorRemote where systemId like ?";
      }
    };
  }

  @Override
  public Object saveWindowActuatorRemote(final WindowActuatorRemoteEntity windowActuatorRemote,
      final Continuation<? super Unit> $completion) {
    // The true flag tells Room this work is a transaction, so it runs on Room's transaction
    // executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
        // block rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWindowActuatorRemoteEntity.insert(windowActuatorRemote);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object saveAllWindowActuatorRemote(
      final List<WindowActuatorRemoteEntity> windowActuatorRemoteList,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default body inside one Room transaction, so the whole list commits or
    // rolls back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> WindowActuatorRemoteDao.DefaultImpls.saveAllWindowActuatorRemote(WindowActuatorRemoteDao_Impl.this, windowActuatorRemoteList, __cont), $completion);
  }

  @Override
  public Object deleteWindowActuatorRemoteByRemoteId(final String remoteId,
      final Continuation<? super Unit> $completion) {
    // Exact match on remoteId, unlike the LIKE match used for systemId.
    return executeShared(__preparedStmtOfDeleteWindowActuatorRemoteByRemoteId, remoteId, $completion);
  }

  @Override
  public Object deleteWindowActuatorRemoteBySystemId(final String systemId,
      final Continuation<? super Unit> $completion) {
    return executeShared(__preparedStmtOfDeleteWindowActuatorRemoteBySystemId, systemId, $completion);
  }

  /** Runs a one-argument shared delete in a transaction, releasing the statement afterwards. */
  private Object executeShared(final SharedSQLiteStatement shared, final String arg,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The argument is bound before the transaction opens. The outer finally returns the
        // statement to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = shared.acquire();
        _stmt.bindString(1, arg);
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
          shared.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteWindowActuatorRemoteListByRemoteId(final List<String> list,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // One placeholder per id, so the SQL is built for each call.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // NOT IN removes every row whose remoteId is absent from the list, so only the listed
        // remotes remain. For the list a, b the SQL ends in NOT IN (?,?), with a bound at 1 and b
        // at 2.
        _stringBuilder.append("DELETE FROM WindowActuatorRemote where remoteId Not IN (");
        StringUtil.appendPlaceholders(_stringBuilder, list.size());
        _stringBuilder.append(")");
        // Compiled fresh on each call, because the placeholder count changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : list) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllWindowActuatorRemotes(
      final Continuation<? super List<WindowActuatorRemoteEntity>> $completion) {
    // Takes no arguments, so the query is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from WindowActuatorRemote", 0);
    return queryRemotes(_statement, $completion);
  }

  @Override
  public Object getWindowActuatorRemoteListBySystemId(final String systemId,
      final Continuation<? super List<WindowActuatorRemoteEntity>> $completion) {
    // Uses the same LIKE matching as the systemId delete, so a wildcard in systemId can return
    // rows from several systems.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from WindowActuatorRemote where systemId like ?", 1);
    _statement.bindString(1, systemId);
    return queryRemotes(_statement, $completion);
  }

  /** Runs the query off the caller's thread and reads every row; columns are looked up by name. */
  private Object queryRemotes(final RoomSQLiteQuery _statement,
      final Continuation<? super List<WindowActuatorRemoteEntity>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means no transaction. The cancellation signal lets cancelling the coroutine
    // stop the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WindowActuatorRemoteEntity>>() {
      @Override
      @NonNull
      public List<WindowActuatorRemoteEntity> call() throws Exception {
        // Reads straight from the cursor; the false argument asks for no copy of the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once, before the loop. A missing column throws here
          // rather than inside the loop.
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
          // The list is sized to the row count, so adding rows does not grow it.
          final List<WindowActuatorRemoteEntity> _result = new ArrayList<WindowActuatorRemoteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Only the two location columns are checked for NULL; the other four are read as
            // strings as they stand.
            final String _tmpLocationId = _cursor.isNull(_cursorIndexOfLocationId) ? null : _cursor.getString(_cursorIndexOfLocationId);
            final String _tmpLocationName = _cursor.isNull(_cursorIndexOfLocationName) ? null : _cursor.getString(_cursorIndexOfLocationName);
            _result.add(new WindowActuatorRemoteEntity(_cursor.getString(_cursorIndexOfRemoteId),
                _cursor.getString(_cursorIndexOfSerialNumber), _cursor.getString(_cursorIndexOfRemoteName),
                _tmpLocationId, _tmpLocationName, _cursor.getString(_cursorIndexOfSystemId)));
          }
          return _result;
        } finally {
          // The cursor is closed and the query returned to Room's pool whether mapping succeeds or
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters, since every column is a plain string.
    return Collections.emptyList();
  }
}
