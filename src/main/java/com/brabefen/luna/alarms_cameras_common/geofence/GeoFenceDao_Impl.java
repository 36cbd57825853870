/*
 * Implements GeoFenceDao on a Room database, storing geofence locations per house and three kinds
 * of per-house geofence actions: alarm, doorbell mode and privacy mode. The constructor builds the
 * insert and update adapters and one shared delete statement, and the suspending write methods run
 * them inside a database transaction through CoroutinesRoom.execute. Reads come in three forms:
 * suspending one-shot queries, blocking queries run on the caller's thread, and Flows that re-run
 * their query whenever a listed table changes. Enums are stored as their constant names, and lists
 * and locations as strings through Converters; the read paths turn them back with the matching
 * decoders. The alarm-action Flow also joins its row to the GeoFenceEntity with the same houseId
 * through a second, batched query.
 */
package com.brabefen.luna.alarms_cameras_common.geofence;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabefen.luna.database.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * All fields are final and set during construction. The single Converters instance is shared by
 * every adapter binder and every read method in this class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GeoFenceDao_Impl implements GeoFenceDao {
  // Every statement here runs against this database. It also provides the transactions used by the
  // writes and the change tracking that re-triggers the Flows.
  private final RoomDatabase __db;

  // Writes GeoFenceEntity rows with INSERT OR IGNORE, so a row that hits a constraint conflict is
  // skipped rather than replacing the stored one.
  private final EntityInsertionAdapter<GeoFenceEntity> __insertionAdapterOfGeoFenceEntity;

  // Writes alarm actions with INSERT OR REPLACE, so a conflicting row is deleted and the new one
  // written in its place.
  private final EntityInsertionAdapter<AlarmGeoFenceActionEntity> __insertionAdapterOfAlarmGeoFenceActionEntity;

  // Writes doorbell-mode actions with the same replace-on-conflict rule as the alarm adapter.
  private final EntityInsertionAdapter<DoorbellModeGeoFenceActionEntity> __insertionAdapterOfDoorbellModeGeoFenceActionEntity;

  // Writes privacy-mode actions with the same replace-on-conflict rule as the alarm adapter.
  private final EntityInsertionAdapter<PrivacyModeGeoFenceActionEntity> __insertionAdapterOfPrivacyModeGeoFenceActionEntity;

  // Rewrites an existing GeoFenceEntity row found by its houseId; updateGeoFenceLocationById uses
  // it.
  private final EntityDeletionOrUpdateAdapter<GeoFenceEntity> __updateAdapterOfGeoFenceEntity;

  // The compiled DELETE is reused across calls: each use takes it with acquire() and must hand it
  // back with release().
  private final SharedSQLiteStatement __preparedStmtOfDeleteGeoFenceById;

  // Converts locations and string lists to and from the single text values stored in their
  // columns.
  private final Converters __converters = new Converters();

  // Only builds SQL text and binding code. None of these statements touches the database until a
  // DAO method uses it.
  public GeoFenceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeoFenceEntity = new EntityInsertionAdapter<GeoFenceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order fixes the bind indexes below: 1 is houseId and 2 is r1. With OR IGNORE,
        // a conflicting insert adds nothing and still returns without an error.
        return "INSERT OR IGNORE INTO `GeoFenceEntity` (`houseId`,`r1`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final GeoFenceEntity value) {
        stmt.bindString(1, value.getHouseId());
        // The location is stored in column r1 as the string from alarmLocationToString; the read
        // paths rebuild it with stringToAlarmLocation.
        stmt.bindString(2, __converters.alarmLocationToString(value.getLocation()));
      }
    };
    this.__insertionAdapterOfAlarmGeoFenceActionEntity = new EntityInsertionAdapter<AlarmGeoFenceActionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, and any other id passes through. If id is an
        // integer primary key, SQLite then assigns a new id for 0, while for example id 7 makes OR
        // REPLACE overwrite row 7.
        return "INSERT OR REPLACE INTO `AlarmGeoFenceActionEntity` (`id`,`houseId`,`alarmId`,`areas`,`armReminder`,`disarmReminder`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final AlarmGeoFenceActionEntity value) {
        // The int id is bound as a long, and the nullif in the SQL decides whether it is used.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getHouseId());
        stmt.bindString(3, value.getAlarmId());
        // The whole areas list goes into one text column; stringToStringList reverses this when
        // the row is read.
        stmt.bindString(4, __converters.stringListToString(value.getAreas()));
        // SQLite has no boolean type, so flags are stored as 1 or 0. The readers treat any nonzero
        // value as true.
        final int _tmp = value.getArmReminder() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1 = value.getDisarmReminder() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__insertionAdapterOfDoorbellModeGeoFenceActionEntity = new EntityInsertionAdapter<DoorbellModeGeoFenceActionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Uses the same nullif(?, 0) id rule and OR REPLACE behaviour as the alarm action insert.
        return "INSERT OR REPLACE INTO `DoorbellModeGeoFenceActionEntity` (`id`,`houseId`,`cameraId`,`enabled`,`homeMode`,`awayMode`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DoorbellModeGeoFenceActionEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getHouseId());
        stmt.bindString(3, value.getCameraId());
        // The enabled flag is stored as 1 or 0.
        final int _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // Each mode is stored as its constant name, so for example Call is written as the text
        // "Call". A null mode makes the switch in the encoder throw.
        final String _tmp_1 = __DoorbellGeofenceNotificationMode_enumToString(value.getHomeMode());
        stmt.bindString(5, _tmp_1);
        final String _tmp_2 = __DoorbellGeofenceNotificationMode_enumToString(value.getAwayMode());
        stmt.bindString(6, _tmp_2);
      }
    };
    this.__insertionAdapterOfPrivacyModeGeoFenceActionEntity = new EntityInsertionAdapter<PrivacyModeGeoFenceActionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Uses the same nullif(?, 0) id rule and OR REPLACE behaviour as the other action inserts.
        return "INSERT OR REPLACE INTO `PrivacyModeGeoFenceActionEntity` (`id`,`houseId`,`cameraIds`,`enabled`,`arrivingMode`,`leavingMode`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final PrivacyModeGeoFenceActionEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getHouseId());
        // The list of camera ids is stored in one text column through the same list converter used
        // for the alarm areas.
        stmt.bindString(3, __converters.stringListToString(value.getCameraIds()));
        final int _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // The arriving and leaving modes are stored by constant name, for example "Toggle". The
        // reader must see these exact strings again.
        final String _tmp_1 = __PrivacyGeofenceNotificationMode_enumToString(value.getArrivingMode());
        stmt.bindString(5, _tmp_1);
        final String _tmp_2 = __PrivacyGeofenceNotificationMode_enumToString(value.getLeavingMode());
        stmt.bindString(6, _tmp_2);
      }
    };
    this.__updateAdapterOfGeoFenceEntity = new EntityDeletionOrUpdateAdapter<GeoFenceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The entity's own houseId is both the new value and the WHERE key, so this can change r1
        // but never moves a row to another houseId. OR ABORT makes a constraint conflict throw,
        // and the surrounding transaction then rolls back.
        return "UPDATE OR ABORT `GeoFenceEntity` SET `houseId` = ?,`r1` = ? WHERE `houseId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final GeoFenceEntity value) {
        stmt.bindString(1, value.getHouseId());
        stmt.bindString(2, __converters.alarmLocationToString(value.getLocation()));
        // The third parameter fills the WHERE clause. It repeats the value from parameter 1, so
        // the row matched is the one already stored under that houseId.
        stmt.bindString(3, value.getHouseId());
      }
    };
    this.__preparedStmtOfDeleteGeoFenceById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The single parameter is bound to the houseId in deleteGeoFenceById.
        final String _query = "DELETE FROM GeoFenceEntity WHERE houseId = ?";
        return _query;
      }
    };
  }

  // The second argument, true, runs the callable on Room's transaction context. The explicit
  // transaction inside means a failed insert is rolled back instead of partly committed.
  @Override
  public Object insertGeoFence(final GeoFenceEntity geofence,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The order is begin, write, mark success, then end in finally. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfGeoFenceEntity.insert(geofence);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same transaction pattern as insertGeoFence. Because the adapter uses OR REPLACE, an action
  // whose id already exists overwrites that row.
  @Override
  public Object insertAlarmGeoFenceAction(final AlarmGeoFenceActionEntity action,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAlarmGeoFenceActionEntity.insert(action);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same transaction pattern. An unknown or null mode in the entity throws while binding, before
  // anything is written.
  @Override
  public Object insertDoorbellModeGeoFenceAction(final DoorbellModeGeoFenceActionEntity action,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDoorbellModeGeoFenceActionEntity.insert(action);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same transaction pattern as the other insert methods, applied to privacy-mode actions.
  @Override
  public Object insertPrivacyModeGeoFenceAction(final PrivacyModeGeoFenceActionEntity action,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPrivacyModeGeoFenceActionEntity.insert(action);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the number of rows that handle() changed. That is 0 when no stored row has the
  // entity's houseId, so callers can tell an update from a miss.
  @Override
  public Object updateGeoFenceLocationById(final GeoFenceEntity value,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle() binds the entity and runs the UPDATE, returning the affected row count. For
          // example, an existing houseId gives 1.
          final int _total = __updateAdapterOfGeoFenceEntity.handle(value);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the interface's own upsertGeoFence body inside withTransaction. Every DAO call that body
  // makes therefore joins one transaction and commits or rolls back together.
  @Override
  public Object upsertGeoFence(final GeoFenceEntity entity,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> GeoFenceDao.DefaultImpls.upsertGeoFence(GeoFenceDao_Impl.this, entity, __cont), continuation);
  }

  // Deletes the geofence row for one houseId. A houseId with no row deletes nothing and raises no
  // error.
  @Override
  public Object deleteGeoFenceById(final String houseId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is taken from the pool and bound before the transaction starts. The
        // outer finally returns it even if the transaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeoFenceById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, houseId);
        try {
          __db.beginTransaction();
          try {
            // The affected row count is discarded, so callers cannot tell whether a row existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteGeoFenceById.release(_stmt);
        }
      }
    }, continuation);
  }

  // The statement is built and bound on the caller's thread, and the query runs inside the
  // callable. The cancellation signal lets cancelling the coroutine interrupt a running query.
  // Resolves to null when no row has the houseId.
  @Override
  public Object getGeoFenceById(final String houseId,
      final Continuation<? super GeoFenceEntity> continuation) {
    final String _sql = "SELECT * FROM GeoFenceEntity WHERE houseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GeoFenceEntity>() {
      @Override
      @Nullable
      public GeoFenceEntity call() throws Exception {
        // false means the cursor is used as returned and not copied, which suffices because it is
        // read in a single pass.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name because SELECT * does not fix an order. If a
          // column is missing, the lookup throws instead of reading the wrong column.
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfR1 = CursorUtil.getColumnIndexOrThrow(_cursor, "r1");
          final GeoFenceEntity _result;
          // Only the first row is read; any further rows with the same houseId are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final LocationData _tmpLocation;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfR1);
            _tmpLocation = __converters.stringToAlarmLocation(_tmp);
            _result = new GeoFenceEntity(_tmpHouseId,_tmpLocation);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the statement are both released here, since this query runs only once.
          // The Flow readers differ.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // An empty table yields an empty list, not null.
  @Override
  public Object getAllGeoFences(final Continuation<? super List<GeoFenceEntity>> continuation) {
    final String _sql = "SELECT * FROM GeoFenceEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GeoFenceEntity>>() {
      @Override
      @NonNull
      public List<GeoFenceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfR1 = CursorUtil.getColumnIndexOrThrow(_cursor, "r1");
          // The list is presized to the row count, so adding rows never grows it.
          final List<GeoFenceEntity> _result = new ArrayList<GeoFenceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GeoFenceEntity _item;
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final LocationData _tmpLocation;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfR1);
            _tmpLocation = __converters.stringToAlarmLocation(_tmp);
            _item = new GeoFenceEntity(_tmpHouseId,_tmpLocation);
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

  // Reads every alarm action for all houses, with no filtering or ordering, and decodes each row
  // the same way as the single-row readers.
  @Override
  public Object getAllAlarmGeoFenceActions(
      final Continuation<? super List<AlarmGeoFenceActionEntity>> continuation) {
    final String _sql = "SELECT * FROM AlarmGeoFenceActionEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlarmGeoFenceActionEntity>>() {
      @Override
      @NonNull
      public List<AlarmGeoFenceActionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
          final int _cursorIndexOfAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "areas");
          final int _cursorIndexOfArmReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "armReminder");
          final int _cursorIndexOfDisarmReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "disarmReminder");
          final List<AlarmGeoFenceActionEntity> _result = new ArrayList<AlarmGeoFenceActionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AlarmGeoFenceActionEntity _item;
            final int _tmpId;
            // The id comes back as an int, the same type the insert adapter binds.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final String _tmpAlarmId;
            _tmpAlarmId = _cursor.getString(_cursorIndexOfAlarmId);
            final List<String> _tmpAreas;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAreas);
            // The stored text is decoded back into the areas list with the converter that encoded
            // it.
            _tmpAreas = __converters.stringToStringList(_tmp);
            final boolean _tmpArmReminder;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfArmReminder);
            // Any nonzero value counts as true; for example both 1 and 2 decode to true.
            _tmpArmReminder = _tmp_1 != 0;
            final boolean _tmpDisarmReminder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDisarmReminder);
            _tmpDisarmReminder = _tmp_2 != 0;
            _item = new AlarmGeoFenceActionEntity(_tmpId,_tmpHouseId,_tmpAlarmId,_tmpAreas,_tmpArmReminder,_tmpDisarmReminder);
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

  // A blocking read on the caller's thread. Room rejects it on the main thread unless main-thread
  // queries are enabled. Returns the first matching row, or null. The SQL has no ORDER BY, so when
  // several rows share a houseId, which one comes first is not fixed.
  @Override
  public AlarmGeoFenceActionEntity getAlarmGeoFenceActionsOnce(final String houseId) {
    final String _sql = "SELECT * FROM AlarmGeoFenceActionEntity where houseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    // Room throws here when this blocking query is called from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
      final int _cursorIndexOfAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "areas");
      final int _cursorIndexOfArmReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "armReminder");
      final int _cursorIndexOfDisarmReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "disarmReminder");
      final AlarmGeoFenceActionEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpHouseId;
        _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
        final String _tmpAlarmId;
        _tmpAlarmId = _cursor.getString(_cursorIndexOfAlarmId);
        final List<String> _tmpAreas;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAreas);
        _tmpAreas = __converters.stringToStringList(_tmp);
        final boolean _tmpArmReminder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArmReminder);
        _tmpArmReminder = _tmp_1 != 0;
        final boolean _tmpDisarmReminder;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDisarmReminder);
        _tmpDisarmReminder = _tmp_2 != 0;
        _result = new AlarmGeoFenceActionEntity(_tmpId,_tmpHouseId,_tmpAlarmId,_tmpAreas,_tmpArmReminder,_tmpDisarmReminder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Despite the name, this reads DoorbellModeGeoFenceActionEntity. It is blocking, like
  // getAlarmGeoFenceActionsOnce, and returns the first row for the houseId or null.
  @Override
  public DoorbellModeGeoFenceActionEntity getCameraGeoFenceActionsOnce(final String houseId) {
    final String _sql = "SELECT * FROM DoorbellModeGeoFenceActionEntity where houseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    // Room throws here when called from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
      final int _cursorIndexOfCameraId = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraId");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfHomeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "homeMode");
      final int _cursorIndexOfAwayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "awayMode");
      final DoorbellModeGeoFenceActionEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpHouseId;
        _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
        final String _tmpCameraId;
        _tmpCameraId = _cursor.getString(_cursorIndexOfCameraId);
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp != 0;
        final DoorbellGeofenceNotificationMode _tmpHomeMode;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHomeMode);
        // Mode strings must match a constant name exactly. A stored "call" in lower case, or a
        // NULL, makes the decoder throw and fails the whole read.
        _tmpHomeMode = __DoorbellGeofenceNotificationMode_stringToEnum(_tmp_1);
        final DoorbellGeofenceNotificationMode _tmpAwayMode;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAwayMode);
        _tmpAwayMode = __DoorbellGeofenceNotificationMode_stringToEnum(_tmp_2);
        _result = new DoorbellModeGeoFenceActionEntity(_tmpId,_tmpHouseId,_tmpCameraId,_tmpEnabled,_tmpHomeMode,_tmpAwayMode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every doorbell-mode action. One undecodable mode string in any row makes the whole call
  // throw instead of skipping that row.
  @Override
  public Object getAllCameraGeoFenceActions(
      final Continuation<? super List<DoorbellModeGeoFenceActionEntity>> continuation) {
    final String _sql = "SELECT * FROM DoorbellModeGeoFenceActionEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DoorbellModeGeoFenceActionEntity>>() {
      @Override
      @NonNull
      public List<DoorbellModeGeoFenceActionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfCameraId = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraId");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfHomeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "homeMode");
          final int _cursorIndexOfAwayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "awayMode");
          final List<DoorbellModeGeoFenceActionEntity> _result = new ArrayList<DoorbellModeGeoFenceActionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DoorbellModeGeoFenceActionEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final String _tmpCameraId;
            _tmpCameraId = _cursor.getString(_cursorIndexOfCameraId);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            final DoorbellGeofenceNotificationMode _tmpHomeMode;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfHomeMode);
            _tmpHomeMode = __DoorbellGeofenceNotificationMode_stringToEnum(_tmp_1);
            final DoorbellGeofenceNotificationMode _tmpAwayMode;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAwayMode);
            _tmpAwayMode = __DoorbellGeofenceNotificationMode_stringToEnum(_tmp_2);
            _item = new DoorbellModeGeoFenceActionEntity(_tmpId,_tmpHouseId,_tmpCameraId,_tmpEnabled,_tmpHomeMode,_tmpAwayMode);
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

  // The statement is acquired and bound once and reused each time the Flow re-queries. A re-query
  // happens whenever GeoFenceEntity changes. Emits null while no row has the houseId.
  @Override
  public Flow<GeoFenceEntity> getGeoFenceByIdFlow(final String houseId) {
    final String _sql = "SELECT * FROM GeoFenceEntity WHERE houseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"GeoFenceEntity"}, new Callable<GeoFenceEntity>() {
      @Override
      @Nullable
      public GeoFenceEntity call() throws Exception {
        // Runs again on every table change, reading the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfR1 = CursorUtil.getColumnIndexOrThrow(_cursor, "r1");
          final GeoFenceEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final LocationData _tmpLocation;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfR1);
            _tmpLocation = __converters.stringToAlarmLocation(_tmp);
            _result = new GeoFenceEntity(_tmpHouseId,_tmpLocation);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement must stay alive for the next
          // re-query.
          _cursor.close();
        }
      }

      // The statement can only be released once the callable itself is garbage collected, because
      // every re-run reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes only DoorbellModeGeoFenceActionEntity. It emits the first matching row or null,
  // decoded as in getCameraGeoFenceActionsOnce.
  @Override
  public Flow<DoorbellModeGeoFenceActionEntity> getDoorbellModeGeoFenceActionsFlow(
      final String houseId) {
    final String _sql = "SELECT * FROM DoorbellModeGeoFenceActionEntity where houseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"DoorbellModeGeoFenceActionEntity"}, new Callable<DoorbellModeGeoFenceActionEntity>() {
      @Override
      @Nullable
      public DoorbellModeGeoFenceActionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfCameraId = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraId");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfHomeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "homeMode");
          final int _cursorIndexOfAwayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "awayMode");
          final DoorbellModeGeoFenceActionEntity _result;
          // Only the first matching row is emitted each time the Flow re-queries.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final String _tmpCameraId;
            _tmpCameraId = _cursor.getString(_cursorIndexOfCameraId);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            final DoorbellGeofenceNotificationMode _tmpHomeMode;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfHomeMode);
            _tmpHomeMode = __DoorbellGeofenceNotificationMode_stringToEnum(_tmp_1);
            final DoorbellGeofenceNotificationMode _tmpAwayMode;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAwayMode);
            _tmpAwayMode = __DoorbellGeofenceNotificationMode_stringToEnum(_tmp_2);
            _result = new DoorbellModeGeoFenceActionEntity(_tmpId,_tmpHouseId,_tmpCameraId,_tmpEnabled,_tmpHomeMode,_tmpAwayMode);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement once the callable is collected, as in the other Flows.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same as the houseId Flow, but filtered by cameraId. If one camera has rows in several houses,
  // only the first row returned is emitted.
  @Override
  public Flow<DoorbellModeGeoFenceActionEntity> getDoorbellModeGeoFenceActionsFlowByCamera(
      final String cameraId) {
    final String _sql = "SELECT * FROM DoorbellModeGeoFenceActionEntity where cameraId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, cameraId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"DoorbellModeGeoFenceActionEntity"}, new Callable<DoorbellModeGeoFenceActionEntity>() {
      @Override
      @Nullable
      public DoorbellModeGeoFenceActionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfCameraId = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraId");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfHomeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "homeMode");
          final int _cursorIndexOfAwayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "awayMode");
          final DoorbellModeGeoFenceActionEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final String _tmpCameraId;
            _tmpCameraId = _cursor.getString(_cursorIndexOfCameraId);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            final DoorbellGeofenceNotificationMode _tmpHomeMode;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfHomeMode);
            _tmpHomeMode = __DoorbellGeofenceNotificationMode_stringToEnum(_tmp_1);
            final DoorbellGeofenceNotificationMode _tmpAwayMode;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAwayMode);
            _tmpAwayMode = __DoorbellGeofenceNotificationMode_stringToEnum(_tmp_2);
            _result = new DoorbellModeGeoFenceActionEntity(_tmpId,_tmpHouseId,_tmpCameraId,_tmpEnabled,_tmpHomeMode,_tmpAwayMode);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Watches both AlarmGeoFenceActionEntity and GeoFenceEntity, so a change to the geofence
  // location re-emits even if the action row is unchanged. Each run collects houseIds, fetches
  // their GeoFenceEntity rows in one batched query, and then builds the result from the first
  // action row.
  @Override
  public Flow<AlarmGeoFence> getAlarmGeoFenceActionsFlow(final String houseId) {
    final String _sql = "SELECT * FROM AlarmGeoFenceActionEntity where houseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"GeoFenceEntity",
        "AlarmGeoFenceActionEntity"}, new Callable<AlarmGeoFence>() {
      @Override
      @Nullable
      public AlarmGeoFence call() throws Exception {
        // true allows DBUtil to copy the cursor into memory. The rows are then walked twice: once
        // to gather keys and once to build the result.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
          final int _cursorIndexOfAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "areas");
          final int _cursorIndexOfArmReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "armReminder");
          final int _cursorIndexOfDisarmReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "disarmReminder");
          // Maps houseId to GeoFenceEntity. Keys start with null placeholders, and the relation
          // fetch fills them in.
          final ArrayMap<String, GeoFenceEntity> _collectionGeoFence = new ArrayMap<String, GeoFenceEntity>();
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfHouseId);
            // Duplicate houseIds collapse into one key, so each is looked up only once.
            _collectionGeoFence.put(_tmpKey, null);
          }
          // Rewinds the cursor after the key pass; the result is then read from the first row.
          _cursor.moveToPosition(-1);
          // Fills the map values in place. A houseId with no GeoFenceEntity row keeps its null
          // value.
          __fetchRelationshipGeoFenceAsandroidBrabefenLunaAlarms_cameras_commonGeofenceGeoFenceEntity(_collectionGeoFence);
          final AlarmGeoFence _result;
          if (_cursor.moveToFirst()) {
            final AlarmGeoFenceActionEntity _tmpAlarmGeoFenceAction;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final String _tmpAlarmId;
            _tmpAlarmId = _cursor.getString(_cursorIndexOfAlarmId);
            final List<String> _tmpAreas;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAreas);
            _tmpAreas = __converters.stringToStringList(_tmp);
            final boolean _tmpArmReminder;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfArmReminder);
            _tmpArmReminder = _tmp_1 != 0;
            final boolean _tmpDisarmReminder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDisarmReminder);
            _tmpDisarmReminder = _tmp_2 != 0;
            _tmpAlarmGeoFenceAction = new AlarmGeoFenceActionEntity(_tmpId,_tmpHouseId,_tmpAlarmId,_tmpAreas,_tmpArmReminder,_tmpDisarmReminder);
            final GeoFenceEntity _tmpGeofence;
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfHouseId);
            // This is null when no geofence row exists for the action's houseId, and AlarmGeoFence
            // is then built with a null geofence.
            _tmpGeofence = _collectionGeoFence.get(_tmpKey_1);
            _result = new AlarmGeoFence(_tmpAlarmGeoFenceAction,_tmpGeofence);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes only PrivacyModeGeoFenceActionEntity. It emits the first row for the houseId, or
  // null, each time that table changes.
  @Override
  public Flow<PrivacyModeGeoFenceActionEntity> getPrivacyModeGeoFenceActionsFlow(
      final String houseId) {
    final String _sql = "SELECT * FROM PrivacyModeGeoFenceActionEntity where houseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"PrivacyModeGeoFenceActionEntity"}, new Callable<PrivacyModeGeoFenceActionEntity>() {
      @Override
      @Nullable
      public PrivacyModeGeoFenceActionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfCameraIds = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraIds");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfArrivingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivingMode");
          final int _cursorIndexOfLeavingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "leavingMode");
          final PrivacyModeGeoFenceActionEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final List<String> _tmpCameraIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCameraIds);
            // The stored text is decoded back into the list of camera ids.
            _tmpCameraIds = __converters.stringToStringList(_tmp);
            final boolean _tmpEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp_1 != 0;
            final PrivacyGeofenceNotificationMode _tmpArrivingMode;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfArrivingMode);
            // The arriving and leaving modes must be exactly "None", "Text" or "Toggle", or the
            // decoder throws and the Flow fails.
            _tmpArrivingMode = __PrivacyGeofenceNotificationMode_stringToEnum(_tmp_2);
            final PrivacyGeofenceNotificationMode _tmpLeavingMode;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfLeavingMode);
            _tmpLeavingMode = __PrivacyGeofenceNotificationMode_stringToEnum(_tmp_3);
            _result = new PrivacyModeGeoFenceActionEntity(_tmpId,_tmpHouseId,_tmpCameraIds,_tmpEnabled,_tmpArrivingMode,_tmpLeavingMode);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Maps each doorbell mode to its constant name, for example Text to "Text". A null argument
  // throws NullPointerException from the switch. The default branch only runs for a constant not
  // listed here.
  @NonNull
  private String __DoorbellGeofenceNotificationMode_enumToString(
      @NonNull final DoorbellGeofenceNotificationMode _value) {
    switch (_value) {
      case None: return "None";
      case Text: return "Text";
      case Call: return "Call";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Reverses the encoder using an exact, case-sensitive match. For example "Text" gives Text,
  // while "TEXT" throws IllegalArgumentException. A null string throws NullPointerException from
  // the switch.
  @NonNull
  private DoorbellGeofenceNotificationMode __DoorbellGeofenceNotificationMode_stringToEnum(
      @NonNull final String _value) {
    switch (_value) {
      case "None": return DoorbellGeofenceNotificationMode.None;
      case "Text": return DoorbellGeofenceNotificationMode.Text;
      case "Call": return DoorbellGeofenceNotificationMode.Call;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Same scheme as the doorbell encoder, but the privacy enum has Toggle where the doorbell enum
  // has Call.
  @NonNull
  private String __PrivacyGeofenceNotificationMode_enumToString(
      @NonNull final PrivacyGeofenceNotificationMode _value) {
    switch (_value) {
      case None: return "None";
      case Text: return "Text";
      case Toggle: return "Toggle";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Exact, case-sensitive decode. "Call" is not a privacy mode and throws here even though the
  // doorbell decoder accepts it.
  @NonNull
  private PrivacyGeofenceNotificationMode __PrivacyGeofenceNotificationMode_stringToEnum(
      @NonNull final String _value) {
    switch (_value) {
      case "None": return PrivacyGeofenceNotificationMode.None;
      case "Text": return PrivacyGeofenceNotificationMode.Text;
      case "Toggle": return PrivacyGeofenceNotificationMode.Toggle;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Replaces each null value in _map with the GeoFenceEntity whose houseId equals the key. An
  // empty map returns at once without a query. For two keys the SQL ends in IN (?,?), with the
  // keys bound to parameters 1 and 2.
  private void __fetchRelationshipGeoFenceAsandroidBrabefenLunaAlarms_cameras_commonGeofenceGeoFenceEntity(
      @NonNull final ArrayMap<String, GeoFenceEntity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys cannot fit in one statement. RelationUtil splits the map into batches within
    // the bind limit, runs this method on each batch, and writes the results back into _map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipGeoFenceAsandroidBrabefenLunaAlarms_cameras_commonGeofenceGeoFenceEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `houseId`,`r1` FROM `GeoFenceEntity` WHERE `houseId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // false means no copy is made, which suffices because this cursor is read in a single pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing houseId column returns early and leaves every value null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "houseId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions are valid here because the SELECT names its columns, houseId then r1.
      final int _cursorIndexOfHouseId = 0;
      final int _cursorIndexOfR1 = 1;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Skips rows whose key is not in the map, so only requested houseIds are filled.
        if (_map.containsKey(_tmpKey)) {
          final GeoFenceEntity _item_1;
          final String _tmpHouseId;
          _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
          final LocationData _tmpLocation;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfR1);
          _tmpLocation = __converters.stringToAlarmLocation(_tmp);
          _item_1 = new GeoFenceEntity(_tmpHouseId,_tmpLocation);
          // Overwrites the null placeholder. If two rows shared a houseId, the later one would
          // win.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list, so no converter has to be supplied from outside; this class builds its
  // own Converters instance.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
