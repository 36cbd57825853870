/*
 * Reads and writes rows of the DeviceResources table through the RoomDatabase given to the
 * constructor. It offers one insert that binds all fourteen columns, a full-table read that turns
 * each row into a DeviceResources object, and six lookups that each return one text column for a
 * universalDeviceId. The insert wraps a reusable insertion adapter in a transaction. Each query
 * acquires a pooled statement, binds its argument, runs it through DBUtil.query, and closes the
 * cursor and releases the statement in a finally block. The column order in the INSERT text, in
 * bind and in the entity constructor call must stay aligned with the table definition.
 */
package com.brabefen.luna.database.deviceResources;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceResourcesDao_Impl implements DeviceResourcesDao {
  /**
   * The database this DAO belongs to. It supplies transactions, thread assertions and query
   * execution for every method here.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert. It prepares the statement from
   * createQuery and fills it through bind.
   */
  public final EntityInsertionAdapter<DeviceResources> __insertionAdapterOfDeviceResources;

  public DeviceResourcesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceResources = new EntityInsertionAdapter<DeviceResources>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT means inserting a row whose (universalDeviceId, deviceId) pair already exists
        // fails with a constraint error. The existing row is neither replaced nor skipped.
        return "INSERT OR ABORT INTO `DeviceResources` (`universalDeviceId`,`deviceId`,`projectName`,`backgroundImage`,`productImage`,`settingsIcon`,`supportUrl`,`doorSenseInstallationGuideUrl`,`lockInstallationGuideUrl`,`calibration_start`,`calibration_wideopen_unlocked`,`calibration_ajar_unlocked`,`calibration_closed_unlocked`,`calibration_closed_locked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DeviceResources value) {
        // Placeholders are 1-based and follow the column list in createQuery: 1 is
        // universalDeviceId, 2 is deviceId, 3 is projectName, and so on up to 14 for
        // calibration_closed_locked. The two key columns go through bindString with no null
        // branch, and the table declares both NOT NULL.
        stmt.bindString(1, value.getUniversalDeviceId());
        stmt.bindString(2, value.getDeviceId());
        // Each nullable column gets bindNull when its getter returns null, so the stored value is
        // SQL NULL rather than text.
        if (value.getProjectName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProjectName());
        }
        // Getter names differ from column names: the backgroundImage column is filled from
        // getBackgroundImageUrl. Swapping an index here would store a value under the wrong column
        // without any error.
        if (value.getBackgroundImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBackgroundImageUrl());
        }
        if (value.getProductImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductImageUrl());
        }
        if (value.getSettingsIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSettingsIcon());
        }
        if (value.getSupporUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSupporUrl());
        }
        if (value.getDoorSnseInstlnGuideUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDoorSnseInstlnGuideUrl());
        }
        if (value.getLockInstlnGuideUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLockInstlnGuideUrl());
        }
        if (value.getCalibrationStartUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCalibrationStartUrl());
        }
        if (value.getCalibrnWdOpenUnlockUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCalibrnWdOpenUnlockUrl());
        }
        if (value.getCalibrationAjartUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCalibrationAjartUrl());
        }
        if (value.getCalibrationClosedUnlockedUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCalibrationClosedUnlockedUrl());
        }
        if (value.getCalibrationClosedLockedUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCalibrationClosedLockedUrl());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every field is stored as plain TEXT, so no converter classes are needed.
    return Collections.emptyList();
  }

  @Override
  public void insetDeviceResource(final DeviceResources deviceResource) {
    // Throws if called while a suspending transaction is active on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on a duplicate key under OR ABORT,
      // setTransactionSuccessful is skipped. endTransaction then rolls back and the exception
      // reaches the caller.
      __insertionAdapterOfDeviceResources.insert(deviceResource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getBackGroundImage(final String universalDeviceId) {
    // The filter uses only the first of the two key columns. Several rows can match when one
    // universalDeviceId has more than one deviceId, and the query does not fix which of them comes
    // first.
    final String _sql = "Select backgroundImage from DeviceResources where universalDeviceId=(?)";
    // The second argument is the number of placeholders, here 1. The statement comes from a shared
    // pool, and the finally block returns it even when the query throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, universalDeviceId);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor not to be copied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only column 0 of the first row is read. When no row matches, the result is null.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getProductImages(final String universalDeviceId) {
    // Same lookup pattern as getBackGroundImage, reading productImage instead. The same
    // first-row-only rule applies when an id has several device rows.
    final String _sql = "Select productImage from DeviceResources where universalDeviceId=(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, universalDeviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceResources> getAllResources() {
    final String _sql = "Select * from DeviceResources";
    // There are no placeholders, so the pooled statement is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, rather than assumed from
      // SELECT * order. getColumnIndexOrThrow fails if any expected column is missing from the
      // result.
      final int _cursorIndexOfUniversalDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "universalDeviceId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
      final int _cursorIndexOfBackgroundImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImage");
      final int _cursorIndexOfProductImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "productImage");
      final int _cursorIndexOfSettingsIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "settingsIcon");
      final int _cursorIndexOfSupporUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "supportUrl");
      final int _cursorIndexOfDoorSnseInstlnGuideUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "doorSenseInstallationGuideUrl");
      final int _cursorIndexOfLockInstlnGuideUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lockInstallationGuideUrl");
      final int _cursorIndexOfCalibrationStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration_start");
      final int _cursorIndexOfCalibrnWdOpenUnlockUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration_wideopen_unlocked");
      final int _cursorIndexOfCalibrationAjartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration_ajar_unlocked");
      final int _cursorIndexOfCalibrationClosedUnlockedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration_closed_unlocked");
      final int _cursorIndexOfCalibrationClosedLockedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration_closed_locked");
      // The capacity is preset to the row count. An empty table yields an empty list, not null.
      final List<DeviceResources> _result = new ArrayList<DeviceResources>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceResources _item;
        final String _tmpUniversalDeviceId;
        // The two key columns are read without an isNull check because the table declares them NOT
        // NULL.
        _tmpUniversalDeviceId = _cursor.getString(_cursorIndexOfUniversalDeviceId);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpProjectName;
        // Each optional column is tested with isNull first, so SQL NULL becomes a Java null in the
        // entity.
        if (_cursor.isNull(_cursorIndexOfProjectName)) {
          _tmpProjectName = null;
        } else {
          _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        }
        final String _tmpBackgroundImageUrl;
        if (_cursor.isNull(_cursorIndexOfBackgroundImageUrl)) {
          _tmpBackgroundImageUrl = null;
        } else {
          _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl);
        }
        final String _tmpProductImageUrl;
        if (_cursor.isNull(_cursorIndexOfProductImageUrl)) {
          _tmpProductImageUrl = null;
        } else {
          _tmpProductImageUrl = _cursor.getString(_cursorIndexOfProductImageUrl);
        }
        final String _tmpSettingsIcon;
        if (_cursor.isNull(_cursorIndexOfSettingsIcon)) {
          _tmpSettingsIcon = null;
        } else {
          _tmpSettingsIcon = _cursor.getString(_cursorIndexOfSettingsIcon);
        }
        final String _tmpSupporUrl;
        if (_cursor.isNull(_cursorIndexOfSupporUrl)) {
          _tmpSupporUrl = null;
        } else {
          _tmpSupporUrl = _cursor.getString(_cursorIndexOfSupporUrl);
        }
        final String _tmpDoorSnseInstlnGuideUrl;
        if (_cursor.isNull(_cursorIndexOfDoorSnseInstlnGuideUrl)) {
          _tmpDoorSnseInstlnGuideUrl = null;
        } else {
          _tmpDoorSnseInstlnGuideUrl = _cursor.getString(_cursorIndexOfDoorSnseInstlnGuideUrl);
        }
        final String _tmpLockInstlnGuideUrl;
        if (_cursor.isNull(_cursorIndexOfLockInstlnGuideUrl)) {
          _tmpLockInstlnGuideUrl = null;
        } else {
          _tmpLockInstlnGuideUrl = _cursor.getString(_cursorIndexOfLockInstlnGuideUrl);
        }
        final String _tmpCalibrationStartUrl;
        if (_cursor.isNull(_cursorIndexOfCalibrationStartUrl)) {
          _tmpCalibrationStartUrl = null;
        } else {
          _tmpCalibrationStartUrl = _cursor.getString(_cursorIndexOfCalibrationStartUrl);
        }
        final String _tmpCalibrnWdOpenUnlockUrl;
        if (_cursor.isNull(_cursorIndexOfCalibrnWdOpenUnlockUrl)) {
          _tmpCalibrnWdOpenUnlockUrl = null;
        } else {
          _tmpCalibrnWdOpenUnlockUrl = _cursor.getString(_cursorIndexOfCalibrnWdOpenUnlockUrl);
        }
        final String _tmpCalibrationAjartUrl;
        if (_cursor.isNull(_cursorIndexOfCalibrationAjartUrl)) {
          _tmpCalibrationAjartUrl = null;
        } else {
          _tmpCalibrationAjartUrl = _cursor.getString(_cursorIndexOfCalibrationAjartUrl);
        }
        final String _tmpCalibrationClosedUnlockedUrl;
        if (_cursor.isNull(_cursorIndexOfCalibrationClosedUnlockedUrl)) {
          _tmpCalibrationClosedUnlockedUrl = null;
        } else {
          _tmpCalibrationClosedUnlockedUrl = _cursor.getString(_cursorIndexOfCalibrationClosedUnlockedUrl);
        }
        final String _tmpCalibrationClosedLockedUrl;
        if (_cursor.isNull(_cursorIndexOfCalibrationClosedLockedUrl)) {
          _tmpCalibrationClosedLockedUrl = null;
        } else {
          _tmpCalibrationClosedLockedUrl = _cursor.getString(_cursorIndexOfCalibrationClosedLockedUrl);
        }
        // Arguments follow the same fourteen-column order used by the insert. A reorder here would
        // put values into the wrong fields without any error.
        _item = new DeviceResources(_tmpUniversalDeviceId,_tmpDeviceId,_tmpProjectName,_tmpBackgroundImageUrl,_tmpProductImageUrl,_tmpSettingsIcon,_tmpSupporUrl,_tmpDoorSnseInstlnGuideUrl,_tmpLockInstlnGuideUrl,_tmpCalibrationStartUrl,_tmpCalibrnWdOpenUnlockUrl,_tmpCalibrationAjartUrl,_tmpCalibrationClosedUnlockedUrl,_tmpCalibrationClosedLockedUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getSettingsIcon(final String universalDeviceId) {
    // The space before (?) makes no difference to the SQL. With several device rows per id, only
    // the first one's settingsIcon is returned.
    final String _sql = "Select settingsIcon from DeviceResources where universalDeviceId= (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, universalDeviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getSupportUrl(final String universalDeviceId) {
    // Reads supportUrl in the same way. It returns null when no row carries this
    // universalDeviceId.
    final String _sql = "Select supportUrl from DeviceResources where universalDeviceId= (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, universalDeviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getDoorSeseInstlnGuideUrl(final String universalDeviceId) {
    // The trailing space in the SQL is harmless. The column read is doorSenseInstallationGuideUrl,
    // which getDoorSnseInstlnGuideUrl fills on insert.
    final String _sql = "Select doorSenseInstallationGuideUrl from DeviceResources where universalDeviceId=(?) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, universalDeviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getLockInstallationGuideUrl(final String universalDeviceId) {
    // Reads lockInstallationGuideUrl for the first row matching the id. The statement is released
    // in the finally block, as in the other lookups.
    final String _sql = "Select lockInstallationGuideUrl from DeviceResources where universalDeviceId=(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, universalDeviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
