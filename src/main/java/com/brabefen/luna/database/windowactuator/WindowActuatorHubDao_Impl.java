/*
 * Stores and reads window actuator hub rows for Room. The constructor prepares an
 * insert-or-replace adapter and a shared delete statement. saveWindowActuatorHub and
 * deleteWindowActuatorHubBySystemId each run one statement inside a transaction through
 * CoroutinesRoom. The two getters run a SELECT once with a cancellation signal and convert rows
 * through readHub. Each query statement is released in finally after its single run, and the
 * shared delete statement is handed back even when the delete throws.
 */
package com.brabefen.luna.database.windowactuator;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for windowActuatorHub rows. Writes run inside a transaction; reads return one-off
 * results, not observable streams.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WindowActuatorHubDao_Impl implements WindowActuatorHubDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<WindowActuatorHubEntity> __insertionAdapterOfWindowActuatorHubEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteWindowActuatorHubBySystemId;

  public WindowActuatorHubDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWindowActuatorHubEntity = new EntityInsertionAdapter<WindowActuatorHubEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // REPLACE: a new row that clashes with an existing one on a primary or unique key deletes
        // the old row before inserting.
        return "INSERT OR REPLACE INTO `windowActuatorHub` (`hubId`,`serialNumber`,`hubName`,`locationId`,`locationName`,`systemId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull WindowActuatorHubEntity value) {
        // hubId, serialNumber, hubName and systemId are bound with no null check; only locationId
        // and locationName may be NULL, matching readHub.
        stmt.bindString(1, value.getHubId());
        stmt.bindString(2, value.getSerialNumber());
        stmt.bindString(3, value.getHubName());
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
    // SharedSQLiteStatement compiles the delete once and lends it out through acquire and release,
    // so repeated deletes reuse one statement.
    this.__preparedStmtOfDeleteWindowActuatorHubBySystemId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // LIKE ignores case for ASCII letters and treats % and _ in systemId as wildcards, so one
        // call can remove several hubs. The unquoted table name still matches windowActuatorHub
        // because SQLite table names ignore case.
        return "DELETE FROM WindowActuatorHub where systemId like ?";
      }
    };
  }

  @Override
  public Object saveWindowActuatorHub(final WindowActuatorHubEntity windowActuatorHub,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWindowActuatorHubEntity.insert(windowActuatorHub);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteWindowActuatorHubBySystemId(final String systemId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The argument is bound before the transaction begins; the outer finally hands the
        // statement back even if the delete or the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWindowActuatorHubBySystemId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, systemId);
        try {
          __db.beginTransaction();
          try {
            // Deletes every matching row; the count of deleted rows is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteWindowActuatorHubBySystemId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllWindowActuatorHubs(
      final Continuation<? super List<WindowActuatorHubEntity>> $completion) {
    final String _sql = "SELECT * from WindowActuatorHub";
    // Acquired with no arguments. The finally below releases it after this one run, so each call
    // acquires its own statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets coroutine cancellation stop a running query; false runs the read without a
    // transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WindowActuatorHubEntity>>() {
      @Override
      @NonNull
      public List<WindowActuatorHubEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized to the row count; an empty table gives an empty list, never null.
          final List<WindowActuatorHubEntity> _result = new ArrayList<WindowActuatorHubEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readHub(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getWindowActuatorHubBySystemId(final String systemId,
      final Continuation<? super WindowActuatorHubEntity> $completion) {
    // Same LIKE matching as the delete: case-insensitive for ASCII, with % and _ acting as
    // wildcards.
    final String _sql = "SELECT * from WindowActuatorHub where systemId like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, systemId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WindowActuatorHubEntity>() {
      @Override
      public WindowActuatorHubEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Of several matching hubs the first row is taken; with none the result is null.
          final WindowActuatorHubEntity _result;
          if (_cursor.moveToFirst()) {
            _result = readHub(_cursor);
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

  /** Reads the cursor's current row; columns are looked up by name. */
  private static WindowActuatorHubEntity readHub(Cursor _cursor) {
    // The four non-null columns go straight through getString; locationId and locationName turn
    // SQL NULL into null.
    final String _tmpHubId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "hubId"));
    final String _tmpSerialNumber = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber"));
    final String _tmpHubName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "hubName"));
    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
    final String _tmpLocationId = _cursor.isNull(_cursorIndexOfLocationId) ? null : _cursor.getString(_cursorIndexOfLocationId);
    final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
    final String _tmpLocationName = _cursor.isNull(_cursorIndexOfLocationName) ? null : _cursor.getString(_cursorIndexOfLocationName);
    final String _tmpSystemId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "systemId"));
    return new WindowActuatorHubEntity(_tmpHubId, _tmpSerialNumber, _tmpHubName, _tmpLocationId, _tmpLocationName, _tmpSystemId);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty: this DAO needs no type converters.
    return Collections.emptyList();
  }
}
