/*
 * Stores and reads window actuator rows in the windowActuatorActuator table through Room, and each
 * operation completes through a coroutine Continuation. Writes run with Room's transaction flag
 * and wrap their statement in beginTransaction and endTransaction, so a throw before
 * setTransactionSuccessful rolls the change back. The insert adapter and the two shared delete
 * statements are built once in the constructor and reused on every call. The NOT IN delete
 * compiles a new statement each time because its placeholder count follows the list size. Reads
 * map each cursor row back into a WindowActuatorActuatorEntity.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class WindowActuatorActuatorDao_Impl implements WindowActuatorActuatorDao {
  // The database that every statement, query and transaction in this class runs against.
  public final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so an entity that clashes with an existing row on a unique or primary
  // key replaces that row instead of failing.
  public final EntityInsertionAdapter<WindowActuatorActuatorEntity> __insertionAdapterOfWindowActuatorActuatorEntity;

  // Shared across calls: acquire hands back the cached statement when it is free and a new one
  // otherwise, and release returns it.
  public final SharedSQLiteStatement __preparedStmtOfDeleteBySystemId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByActuatorId;

  public WindowActuatorActuatorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWindowActuatorActuatorEntity = new EntityInsertionAdapter<WindowActuatorActuatorEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `windowActuatorActuator` (`actuatorId`,`serialNumber`,`actuatorName`,`locationId`,`locationName`,`systemId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WindowActuatorActuatorEntity value) {
        // Bind indexes follow the column list in createQuery, from 1 for actuatorId to 6 for
        // systemId. Only locationId and locationName are checked for null. The other four strings
        // go straight to bindString, which rejects null on Android, so they must be set.
        stmt.bindString(1, value.getActuatorId());
        stmt.bindString(2, value.getSerialNumber());
        stmt.bindString(3, value.getActuatorName());
        // A null here becomes SQL NULL, which the read methods turn back into null.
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
    this.__preparedStmtOfDeleteBySystemId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // WindowActuatorActuator names the same table as windowActuatorActuator because SQLite
        // ignores case in table names. LIKE treats % and _ in systemId as wildcards and ignores
        // ASCII case, so one call can remove rows for more than one system.
        final String _query = "DELETE FROM WindowActuatorActuator where systemId like ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByActuatorId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WindowActuatorActuator where actuatorId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object saveWindowActuator(final WindowActuatorActuatorEntity entity,
      final Continuation<? super Unit> continuation) {
    // The true flag tells Room this work is a write inside a transaction, so it runs on Room's
    // transaction dispatcher rather than on the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWindowActuatorActuatorEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object saveAllWindowActuator(final List<WindowActuatorActuatorEntity> entity,
      final Continuation<? super Unit> continuation) {
    // Runs the interface's default body inside withTransaction. Every write that body makes
    // commits together or rolls back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> WindowActuatorActuatorDao.DefaultImpls.saveAllWindowActuator(WindowActuatorActuatorDao_Impl.this, entity, __cont), continuation);
  }

  @Override
  public Object deleteWindowActuatorBySystemId(final String systemId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction starts. The outer finally releases it back
        // to the shared slot even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySystemId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, systemId);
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
          __preparedStmtOfDeleteBySystemId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteWindowActuatorByActuatorId(final String actuatorId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Matches actuatorId exactly with =, unlike the LIKE match used for systemId. The acquire
        // and release pairing follows the same pattern as the systemId delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByActuatorId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, actuatorId);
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
          __preparedStmtOfDeleteByActuatorId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteWindowActuatorListByActuatorId(final List<String> actuatorId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Deletes every row whose actuatorId is not in the list, so only the listed IDs are kept.
        // For three IDs the SQL ends in NOT IN (?,?,?). SQLite accepts an empty list, and NOT IN
        // () is true, so an empty list deletes every row.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM WindowActuatorActuator where actuatorId Not IN (");
        final int _inputSize = actuatorId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on each call because the SQL text changes with the list size, so this statement
        // cannot be a shared one.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : actuatorId) {
          // SQLite placeholders start at 1, so the IDs bind to indexes 1, 2, 3 and so on, in list
          // order.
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
    }, continuation);
  }

  @Override
  public Object getAllWindowActuators(final Continuation<? super List<WindowActuatorActuatorEntity>> continuation) {
    // The pooled query is acquired here on the calling thread and released in the callable's
    // finally. It has no arguments, hence the 0.
    final String _sql = "SELECT * from WindowActuatorActuator";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction. Room cancels the signal if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WindowActuatorActuatorEntity>>() {
      @Override
      public List<WindowActuatorActuatorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are found by name once, before the loop. A missing column throws here
          // rather than reading the wrong field.
          final int _cursorIndexOfActuatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "actuatorId");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfActuatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "actuatorName");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
          // Sized to the row count up front. An empty table gives an empty list, never null.
          final List<WindowActuatorActuatorEntity> _result = new ArrayList<WindowActuatorActuatorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WindowActuatorActuatorEntity _item;
            final String _tmpActuatorId;
            _tmpActuatorId = _cursor.getString(_cursorIndexOfActuatorId);
            final String _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            final String _tmpActuatorName;
            _tmpActuatorName = _cursor.getString(_cursorIndexOfActuatorName);
            final String _tmpLocationId;
            // Only the two location columns are checked for NULL, matching the two nullable
            // bindings on insert.
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            final String _tmpSystemId;
            _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
            // Arguments follow the table's column order, the same order the insert binds them in.
            _item = new WindowActuatorActuatorEntity(_tmpActuatorId,_tmpSerialNumber,_tmpActuatorName,_tmpLocationId,_tmpLocationName,_tmpSystemId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and returning the pooled query to Room happen even if mapping a row
          // throws. The query must not be touched afterwards.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getWindowActuatorListBySystemId(final String systemId,
      final Continuation<? super List<WindowActuatorActuatorEntity>> continuation) {
    // Matches systemId with LIKE, so wildcards and case-folding apply as in
    // deleteWindowActuatorBySystemId. An ID without % or _ that differs only in ASCII case still
    // matches.
    final String _sql = "SELECT * from WindowActuatorActuator where systemId like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound on the calling thread before execute, so the callable only reads an
    // already-bound query.
    _statement.bindString(_argIndex, systemId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WindowActuatorActuatorEntity>>() {
      @Override
      public List<WindowActuatorActuatorEntity> call() throws Exception {
        // Row mapping is the same as in getAllWindowActuators; only the WHERE filter differs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfActuatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "actuatorId");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfActuatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "actuatorName");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
          final List<WindowActuatorActuatorEntity> _result = new ArrayList<WindowActuatorActuatorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WindowActuatorActuatorEntity _item;
            final String _tmpActuatorId;
            _tmpActuatorId = _cursor.getString(_cursorIndexOfActuatorId);
            final String _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            final String _tmpActuatorName;
            _tmpActuatorName = _cursor.getString(_cursorIndexOfActuatorName);
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            final String _tmpSystemId;
            _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
            _item = new WindowActuatorActuatorEntity(_tmpActuatorId,_tmpSerialNumber,_tmpActuatorName,_tmpLocationId,_tmpLocationName,_tmpSystemId);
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

  // Room consults this list, and it is empty because every column reads and writes as a plain
  // String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
