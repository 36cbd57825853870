/*
 * Stores one geofence row per alarm id in the AlarmGeoFenceEntity table and reads rows back as
 * AlarmGeoFenceEntity objects. Each write runs synchronously on the calling thread inside its own
 * transaction; the partial updates reuse compiled statements that are acquired, bound, executed
 * and released on every call. Areas and location are stored as strings through one shared
 * Converters instance and the two reminder flags as 0/1 integers, so both read methods apply the
 * reverse conversions to the same columns. The location lives in a column named r1, and every
 * query addresses it by that name.
 */
package com.brabefen.luna.alarms_cameras_common.geofence;

import android.database.Cursor;

import androidx.annotation.NonNull;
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

public final class AlarmGeoFenceDao_Impl implements AlarmGeoFenceDao {
  /**
   * Database every statement and transaction runs against; set once in the constructor.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AlarmGeoFenceEntity> __insertionAdapterOfAlarmGeoFenceEntity;

  /**
   * Converts area lists and location objects to and from the strings held in the areas and r1
   * columns; one instance serves both reads and writes.
   */
  public final Converters __converters = new Converters();

  /**
   * Each SharedSQLiteStatement keeps its SQL compiled for reuse and lends it out between acquire
   * and release, so every method that acquires one must release it.
   */
  public final SharedSQLiteStatement __updateAllStatement;

  public final SharedSQLiteStatement __updateLocationStatement;

  public final SharedSQLiteStatement __updateAreasStatement;

  public final SharedSQLiteStatement __updateArmAndDisarmReminderStatement;

  public final SharedSQLiteStatement __updateArmReminderStatement;

  public final SharedSQLiteStatement __updateDisarmReminderStatement;

  public final SharedSQLiteStatement __deleteStatement;

  public AlarmGeoFenceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarmGeoFenceEntity = new EntityInsertionAdapter<AlarmGeoFenceEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE: a row that conflicts on a unique key is replaced instead of making
        // the insert fail.
        return "INSERT OR REPLACE INTO `AlarmGeoFenceEntity` (`alarmId`,`areas`,`armReminder`,`disarmReminder`,`r1`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final AlarmGeoFenceEntity value) {
        // Bind indexes follow the column list in the query: 1 alarmId, 2 areas, 3 armReminder, 4
        // disarmReminder, 5 r1 holding the location.
        stmt.bindString(1, value.getAlarmId());
        stmt.bindString(2, __converters.stringListToString(value.getAreas()));
        final int _tmp;
        // SQLite has no boolean type, so true is written as 1 and false as 0; the read methods
        // turn any nonzero value back into true.
        _tmp = value.getArmReminder() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDisarmReminder() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindString(5, __converters.alarmLocationToString(value.getLocation()));
      }
    };
    this.__updateAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder order is location, areas, arm, disarm, then alarmId, and
        // updateAlarmGeoFenceById binds in exactly that order.
        final String _query = "UPDATE AlarmGeoFenceEntity SET r1 = ?, areas = ?, armReminder = ?, disarmReminder = ? WHERE alarmId = ?";
        return _query;
      }
    };
    this.__updateLocationStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE AlarmGeoFenceEntity SET r1 = ? WHERE alarmId = ?";
        return _query;
      }
    };
    this.__updateAreasStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE AlarmGeoFenceEntity SET areas = ? WHERE alarmId = ?";
        return _query;
      }
    };
    this.__updateArmAndDisarmReminderStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE AlarmGeoFenceEntity SET armReminder = ?, disarmReminder = ? WHERE alarmId = ?";
        return _query;
      }
    };
    this.__updateArmReminderStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE AlarmGeoFenceEntity SET armReminder = ? WHERE alarmId = ?";
        return _query;
      }
    };
    this.__updateDisarmReminderStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE AlarmGeoFenceEntity SET disarmReminder = ? WHERE alarmId = ?";
        return _query;
      }
    };
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes the row for one alarm; an id with no row deletes nothing and raises no error.
        final String _query = "DELETE FROM AlarmGeoFenceEntity WHERE alarmId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAlarmGeoFence(final AlarmGeoFenceEntity entity) {
    // Fails fast when the current thread is inside a coroutine-based Room transaction, where this
    // blocking call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only if insert returns normally; an exception skips it,
    // so endTransaction in finally rolls the insert back.
    try {
      __insertionAdapterOfAlarmGeoFenceEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAlarmGeoFenceArmReminderById(final String id, final boolean arm) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding and released in the outer finally, so the shared statement goes back
    // even if the update or the transaction throws.
    final SupportSQLiteStatement _stmt = __updateArmReminderStatement.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = arm ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // Index 2 is the WHERE alarmId placeholder; an id that matches no row makes the update change
    // zero rows without error.
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded, so callers cannot tell whether the alarm had a
        // geofence row at all.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateArmReminderStatement.release(_stmt);
    }
  }

  @Override
  public void updateAlarmGeoFenceDisarmReminderById(final String id, final boolean disarm) {
    __db.assertNotSuspendingTransaction();
    // Same steps as updateAlarmGeoFenceArmReminderById, but only the disarmReminder column is
    // written and armReminder stays as stored.
    final SupportSQLiteStatement _stmt = __updateDisarmReminderStatement.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = disarm ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateDisarmReminderStatement.release(_stmt);
    }
  }

  /**
   * Sets both reminder flags in one statement so the pair changes together; the SQL lists
   * armReminder first, so arm binds at 1, disarm at 2 and id at 3, whatever order the method name
   * gives.
   */
  @Override
  public void updateAlarmGeoFenceDisarmAndArmReminderById(
      final String id,
      final boolean arm,
      final boolean disarm) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateArmAndDisarmReminderStatement.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = arm ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    _tmp_1 = disarm ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateArmAndDisarmReminderStatement.release(_stmt);
    }
  }

  /**
   * Overwrites location, areas and both reminders of an existing row; unlike insertAlarmGeoFence
   * it never creates a row, so an unknown id leaves the table unchanged.
   */
  @Override
  public void updateAlarmGeoFenceById(final String id, final LocationData location,
      final List<String> areas, final boolean arm, final boolean disarm) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAllStatement.acquire();
    int _argIndex = 1;
    // Location goes to index 1 because the shared update statement sets r1 first.
    _stmt.bindString(_argIndex, __converters.alarmLocationToString(location));
    _argIndex = 2;
    _stmt.bindString(_argIndex, __converters.stringListToString(areas));
    _argIndex = 3;
    final int _tmp;
    _tmp = arm ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    final int _tmp_1;
    _tmp_1 = disarm ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 5;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateAllStatement.release(_stmt);
    }
  }

  /**
   * Replaces only the stored location; areas and both reminder flags keep their values.
   */
  @Override
  public void updateAlarmGeoFenceLocationById(final String id, final LocationData location) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateLocationStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, __converters.alarmLocationToString(location));
    _argIndex = 2;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateLocationStatement.release(_stmt);
    }
  }

  /**
   * Stores the whole areas list as one converted string, replacing the previous list rather than
   * merging with it.
   */
  @Override
  public void updateAlarmGeoFenceAreasById(final String id, final List<String> areas) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAreasStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, __converters.stringListToString(areas));
    _argIndex = 2;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateAreasStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAlarmGeoFenceById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __deleteStatement.release(_stmt);
    }
  }

  @Override
  public List<AlarmGeoFenceEntity> getAllAlarmGeoFences() {
    // No WHERE clause, so every geofence row is returned; an empty table yields an empty list,
    // never null.
    final String _sql = "SELECT * FROM AlarmGeoFenceEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws here
      // instead of letting a read take the wrong field.
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
      final int _cursorIndexOfAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "areas");
      final int _cursorIndexOfArmReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "armReminder");
      final int _cursorIndexOfDisarmReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "disarmReminder");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "r1");
      // Capacity is sized up front to the cursor's row count, so the list does not grow while rows
      // are added.
      final List<AlarmGeoFenceEntity> _result = new ArrayList<AlarmGeoFenceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AlarmGeoFenceEntity _item;
        final String _tmpAlarmId;
        _tmpAlarmId = _cursor.getString(_cursorIndexOfAlarmId);
        final List<String> _tmpAreas;
        final String _tmp;
        // Each text column goes through the Converters method that reverses the one used on write:
        // areas through stringToStringList, r1 through stringToAlarmLocation.
        _tmp = _cursor.getString(_cursorIndexOfAreas);
        _tmpAreas = __converters.stringToStringList(_tmp);
        final boolean _tmpArmReminder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArmReminder);
        // Any nonzero stored value becomes true, for example 1 gives true and 0 gives false.
        _tmpArmReminder = _tmp_1 != 0;
        final boolean _tmpDisarmReminder;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDisarmReminder);
        _tmpDisarmReminder = _tmp_2 != 0;
        final LocationData _tmpLocation;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringToAlarmLocation(_tmp_3);
        _item = new AlarmGeoFenceEntity(_tmpAlarmId,_tmpAreas,_tmpArmReminder,_tmpDisarmReminder,_tmpLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor close and statement release run even when a conversion throws, so neither is left
      // open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AlarmGeoFenceEntity getAlarmGeoFenceById(final String id) {
    // Same column mapping as getAllAlarmGeoFences, limited to rows whose alarmId equals the given
    // id.
    final String _sql = "SELECT * FROM AlarmGeoFenceEntity WHERE alarmId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
      final int _cursorIndexOfAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "areas");
      final int _cursorIndexOfArmReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "armReminder");
      final int _cursorIndexOfDisarmReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "disarmReminder");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "r1");
      final AlarmGeoFenceEntity _result;
      // Only the first matching row is read; when no row matches, the result is null, so callers
      // must handle a missing geofence.
      if (_cursor.moveToFirst()) {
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
        final LocationData _tmpLocation;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringToAlarmLocation(_tmp_3);
        _result = new AlarmGeoFenceEntity(_tmpAlarmId,_tmpAreas,_tmpArmReminder,_tmpDisarmReminder,_tmpLocation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
