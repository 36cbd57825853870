/*
 * Persists and loads bridge records in the SQLite table `bridge` through Room, with every call
 * running as a suspending operation via CoroutinesRoom. The constructor builds three statement
 * adapters, for insert-or-replace, delete and update. The save, delete and update methods each
 * wrap one adapter call in a transaction. The two read methods map cursor rows back into
 * BridgeEntity objects column by column. One shared Converters instance turns the lock list and
 * the two DateTime fields into text on the way in and parses them on the way out, so reads depend
 * on the same formats that writes produce.
 */
package com.brabefen.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabefen.db.constants.Converters;
import com.brabefen.db.entities.BridgeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

/**
 * Each DAO method returns Object because it completes a Kotlin Continuation: the value is either
 * the result or a suspension marker handled by CoroutinesRoom.
 */
public final class BridgeEntityDao_Impl implements BridgeEntityDao {
  /**
   * The database that owns all adapters and queries here; every statement and transaction runs
   * against it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BridgeEntity> __insertionAdapterOfBridgeEntity;

  private final EntityDeletionOrUpdateAdapter<BridgeEntity> __deletionAdapterOfBridgeEntity;

  private final EntityDeletionOrUpdateAdapter<BridgeEntity> __updateAdapterOfBridgeEntity;

  /**
   * A single converter instance is shared by the insert, update and read paths, so a list or date
   * written by one path is parsed back with the same rules.
   */
  private final Converters __converters = new Converters();

  public BridgeEntityDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds all 15 columns in the order of the INSERT column list; positions 1 to 15 must stay
    // aligned with that list or values land in the wrong columns.
    this.__insertionAdapterOfBridgeEntity = new EntityInsertionAdapter<BridgeEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique or primary key is deleted and the new
        // values are inserted, so saving an existing bridge overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `bridge` (`bridgeId`,`mfgBridgeId`,`locks`,`deviceModel`,`type`,`appId`,`wifiMacAddress`,`appBrand`,`firmwareVersion`,`bridgeAuthToken`,`createAt`,`updatedAt`,`status`,`operative`,`hyperBridge`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final BridgeEntity value) {
        stmt.bindString(1, value.getBridgeId());
        stmt.bindString(2, value.getMfgBridgeId());
        // The lock list is stored as one text column and bound with bindString, so the converter's
        // result must be non-null here, unlike the date columns below.
        final String _tmp = __converters.stringListToString(value.getLocks());
        stmt.bindString(3, _tmp);
        stmt.bindString(4, value.getDeviceModel());
        stmt.bindLong(5, value.getType());
        stmt.bindString(6, value.getAppId());
        stmt.bindString(7, value.getWifiMacAddress());
        stmt.bindString(8, value.getAppBrand());
        stmt.bindString(9, value.getFirmwareVersion());
        stmt.bindString(10, value.getBridgeAuthToken());
        // The converter's output may be null, and the date columns are then written as SQL NULL.
        // The read path rejects such rows.
        final String _tmp_1 = __converters.dateTimeToString(value.getCreateAt());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final String _tmp_2 = __converters.dateTimeToString(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        stmt.bindString(13, value.getStatus());
        // SQLite has no boolean type, so the two flags are stored as integers: true becomes 1 and
        // false becomes 0.
        final int _tmp_3 = value.getOperative() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4 = value.getHyperBridge() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
      }
    };
    this.__deletionAdapterOfBridgeEntity = new EntityDeletionOrUpdateAdapter<BridgeEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A row is matched only by bridgeId; the other fields of the passed entity play no part in
        // the delete.
        return "DELETE FROM `bridge` WHERE `bridgeId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final BridgeEntity value) {
        stmt.bindString(1, value.getBridgeId());
      }
    };
    // Uses the same 15 bindings as the insert adapter, plus a 16th for the WHERE key.
    this.__updateAdapterOfBridgeEntity = new EntityDeletionOrUpdateAdapter<BridgeEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and roll back its changes; a
        // bridgeId with no matching row simply updates nothing.
        return "UPDATE OR ABORT `bridge` SET `bridgeId` = ?,`mfgBridgeId` = ?,`locks` = ?,`deviceModel` = ?,`type` = ?,`appId` = ?,`wifiMacAddress` = ?,`appBrand` = ?,`firmwareVersion` = ?,`bridgeAuthToken` = ?,`createAt` = ?,`updatedAt` = ?,`status` = ?,`operative` = ?,`hyperBridge` = ? WHERE `bridgeId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final BridgeEntity value) {
        stmt.bindString(1, value.getBridgeId());
        stmt.bindString(2, value.getMfgBridgeId());
        final String _tmp = __converters.stringListToString(value.getLocks());
        stmt.bindString(3, _tmp);
        stmt.bindString(4, value.getDeviceModel());
        stmt.bindLong(5, value.getType());
        stmt.bindString(6, value.getAppId());
        stmt.bindString(7, value.getWifiMacAddress());
        stmt.bindString(8, value.getAppBrand());
        stmt.bindString(9, value.getFirmwareVersion());
        stmt.bindString(10, value.getBridgeAuthToken());
        final String _tmp_1 = __converters.dateTimeToString(value.getCreateAt());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final String _tmp_2 = __converters.dateTimeToString(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        stmt.bindString(13, value.getStatus());
        final int _tmp_3 = value.getOperative() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4 = value.getHyperBridge() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        // The WHERE key is taken from the same getter as position 1. The row updated is always the
        // one whose id equals the entity's current id, so this path cannot move a row to a new id.
        stmt.bindString(16, value.getBridgeId());
      }
    };
  }

  /**
   * Returns an empty list because Converters is created directly in a field above rather than
   * supplied by the database builder.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object saveBridgeEntity(final BridgeEntity bridgeEntity,
      final Continuation<? super Unit> continuation) {
    // The true flag tells CoroutinesRoom this is a write that needs a transaction. The callable
    // still opens its own transaction so the insert commits or rolls back as one unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Commit happens only if setTransactionSuccessful is reached; if insert throws, the
        // finally block ends the transaction without it and the write is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBridgeEntity.insert(bridgeEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Must run on every path so the transaction is always closed, whether the insert
          // succeeded or threw.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Follows the same transaction pattern as saveBridgeEntity. Deleting an entity whose bridgeId
   * has no row completes normally with no change.
   */
  @Override
  public Object deleteBridgeEntity(final BridgeEntity bridgeEntity,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfBridgeEntity.handle(bridgeEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Follows the same transaction pattern as saveBridgeEntity. The affected-row count from handle
   * is discarded, so callers cannot tell whether any row matched.
   */
  @Override
  public Object updateBridgeEntity(final BridgeEntity bridgeEntity,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfBridgeEntity.handle(bridgeEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Loads every row of the table. An empty table yields an empty list, never null.
   */
  @Override
  public Object getAllBridgeEntity(final Continuation<? super List<BridgeEntity>> continuation) {
    final String _sql = "SELECT * FROM bridge";
    // The query has no bind arguments, hence a count of 0. The pooled statement is released in the
    // finally block once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal is passed to CoroutinesRoom so cancelling the calling coroutine can
    // also cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a read outside a transaction. The query runs when the coroutine executes the
    // callable, not when this method returns.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BridgeEntity>>() {
      @Override
      @NonNull
      public List<BridgeEntity> call() throws Exception {
        // The two false/null arguments ask for a plain query with no copying of the cursor and no
        // cancellation signal at this level.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name rather than position, so the column order of SELECT *
          // does not matter. A missing column throws before any row is read.
          final int _cursorIndexOfBridgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeId");
          final int _cursorIndexOfMfgBridgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "mfgBridgeId");
          final int _cursorIndexOfLocks = CursorUtil.getColumnIndexOrThrow(_cursor, "locks");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfWifiMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMacAddress");
          final int _cursorIndexOfAppBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "appBrand");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersion");
          final int _cursorIndexOfBridgeAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeAuthToken");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOperative = CursorUtil.getColumnIndexOrThrow(_cursor, "operative");
          final int _cursorIndexOfHyperBridge = CursorUtil.getColumnIndexOrThrow(_cursor, "hyperBridge");
          // The list is sized to the row count up front. For example, 3 rows give an initial
          // capacity of 3 and no regrowth while adding.
          final List<BridgeEntity> _result = new ArrayList<BridgeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpBridgeId;
            _tmpBridgeId = _cursor.getString(_cursorIndexOfBridgeId);
            final String _tmpMfgBridgeId;
            _tmpMfgBridgeId = _cursor.getString(_cursorIndexOfMfgBridgeId);
            final List<String> _tmpLocks;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLocks);
            // The stored text is handed to the converter even if the column is NULL, since
            // getString returns null then; the converter decides what list that becomes.
            _tmpLocks = __converters.stringToStringList(_tmp);
            final String _tmpDeviceModel;
            _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpAppId;
            _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
            final String _tmpWifiMacAddress;
            _tmpWifiMacAddress = _cursor.getString(_cursorIndexOfWifiMacAddress);
            final String _tmpAppBrand;
            _tmpAppBrand = _cursor.getString(_cursorIndexOfAppBrand);
            final String _tmpFirmwareVersion;
            _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            final String _tmpBridgeAuthToken;
            _tmpBridgeAuthToken = _cursor.getString(_cursorIndexOfBridgeAuthToken);
            final DateTime _tmpCreateAt;
            final String _tmp_1;
            // NULL is checked explicitly so the converter receives a real null rather than
            // whatever getString would return for that column type.
            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCreateAt);
            }
            final DateTime _tmp_2 = __converters.stringToDateTime(_tmp_1);
            // The entity needs a non-null creation time. If the converter returns null, for a NULL
            // column or any text it maps to null, the whole read fails with IllegalStateException
            // instead of skipping the row.
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
            } else {
              _tmpCreateAt = _tmp_2;
            }
            final DateTime _tmpUpdatedAt;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final DateTime _tmp_4 = __converters.stringToDateTime(_tmp_3);
            if (_tmp_4 == null) {
              throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
            } else {
              _tmpUpdatedAt = _tmp_4;
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpOperative;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfOperative);
            // Any nonzero integer counts as true. For example, a stored 1 or 2 reads back as true
            // and 0 as false, matching the 1/0 written by the adapters.
            _tmpOperative = _tmp_5 != 0;
            final boolean _tmpHyperBridge;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHyperBridge);
            _tmpHyperBridge = _tmp_6 != 0;
            // The constructor arguments follow the entity's own parameter order, which differs
            // from how the cursor indexes were resolved, so reordering either side needs care.
            _result.add(new BridgeEntity(_tmpBridgeId,_tmpMfgBridgeId,_tmpLocks,_tmpDeviceModel,_tmpType,_tmpAppId,_tmpWifiMacAddress,_tmpAppBrand,_tmpFirmwareVersion,_tmpBridgeAuthToken,_tmpCreateAt,_tmpUpdatedAt,_tmpStatus,_tmpOperative,_tmpHyperBridge));
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released. Both run even when a row throws
          // during mapping, such as on a null date.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the first matching row or null, so a caller must handle the no-match case.
   */
  @Override
  public Object getBridgeById(final String id, final Continuation<? super BridgeEntity> continuation) {
    // LIKE treats the bound id as a pattern: % and _ in it act as wildcards, and SQLite compares
    // ASCII letters without regard to case. Several rows can match, but only the first is read.
    final String _sql = "SELECT * FROM bridge WHERE bridgeId like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before the coroutine starts, so the statement is fully prepared by the time
    // the callable runs.
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag and the cancellation signal play the same roles as in getAllBridgeEntity.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BridgeEntity>() {
      @Override
      @Nullable
      public BridgeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBridgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeId");
          final int _cursorIndexOfMfgBridgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "mfgBridgeId");
          final int _cursorIndexOfLocks = CursorUtil.getColumnIndexOrThrow(_cursor, "locks");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfWifiMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMacAddress");
          final int _cursorIndexOfAppBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "appBrand");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersion");
          final int _cursorIndexOfBridgeAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeAuthToken");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOperative = CursorUtil.getColumnIndexOrThrow(_cursor, "operative");
          final int _cursorIndexOfHyperBridge = CursorUtil.getColumnIndexOrThrow(_cursor, "hyperBridge");
          final BridgeEntity _result;
          // moveToFirst returns false on an empty result, which leads to the null branch. Any
          // further matching rows are never visited.
          if (_cursor.moveToFirst()) {
            final String _tmpBridgeId;
            _tmpBridgeId = _cursor.getString(_cursorIndexOfBridgeId);
            final String _tmpMfgBridgeId;
            _tmpMfgBridgeId = _cursor.getString(_cursorIndexOfMfgBridgeId);
            final List<String> _tmpLocks;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLocks);
            // Lock text is parsed with the same converter the write adapters used.
            _tmpLocks = __converters.stringToStringList(_tmp);
            final String _tmpDeviceModel;
            _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpAppId;
            _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
            final String _tmpWifiMacAddress;
            _tmpWifiMacAddress = _cursor.getString(_cursorIndexOfWifiMacAddress);
            final String _tmpAppBrand;
            _tmpAppBrand = _cursor.getString(_cursorIndexOfAppBrand);
            final String _tmpFirmwareVersion;
            _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            final String _tmpBridgeAuthToken;
            _tmpBridgeAuthToken = _cursor.getString(_cursorIndexOfBridgeAuthToken);
            final DateTime _tmpCreateAt;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCreateAt);
            }
            // As in getAllBridgeEntity, a null from the converter aborts the lookup with
            // IllegalStateException rather than returning null, so a bad date is distinguishable
            // from no match.
            final DateTime _tmp_2 = __converters.stringToDateTime(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
            } else {
              _tmpCreateAt = _tmp_2;
            }
            final DateTime _tmpUpdatedAt;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            // The update time follows the same null rule as the creation time above.
            final DateTime _tmp_4 = __converters.stringToDateTime(_tmp_3);
            if (_tmp_4 == null) {
              throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
            } else {
              _tmpUpdatedAt = _tmp_4;
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpOperative;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfOperative);
            // Nonzero means true here too, matching the 1/0 encoding used when writing.
            _tmpOperative = _tmp_5 != 0;
            final boolean _tmpHyperBridge;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHyperBridge);
            _tmpHyperBridge = _tmp_6 != 0;
            _result = new BridgeEntity(_tmpBridgeId,_tmpMfgBridgeId,_tmpLocks,_tmpDeviceModel,_tmpType,_tmpAppId,_tmpWifiMacAddress,_tmpAppBrand,_tmpFirmwareVersion,_tmpBridgeAuthToken,_tmpCreateAt,_tmpUpdatedAt,_tmpStatus,_tmpOperative,_tmpHyperBridge);
          } else {
            // A null result is the only signal that no row matched the pattern.
            _result = null;
          }
          return _result;
        } finally {
          // Cleanup mirrors getAllBridgeEntity so the pooled statement is returned even when
          // mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
