/*
 * Persists house rows in the SQLite table `house` and reads them back on top of Room, either alone
 * or paired with their `image_info` row. Writes go through three statement adapters built once in
 * the constructor. Each write runs in its own transaction through CoroutinesRoom, so callers
 * suspend instead of blocking, and a failure rolls the whole call back. The two plain reads block
 * the calling thread and map each cursor row to a HouseEntity, turning the three list columns to
 * and from text with the shared Converters. The two relation reads run in a transaction and scan
 * the house rows once to collect distinct image URLs. They resolve those URLs through the
 * relationship helper, then scan again to pair each house with its image, or with null when no
 * image row matched.
 */
package com.brabefen.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabefen.db.constants.Converters;
import com.brabefen.db.entities.HouseEntity;
import com.brabefen.db.entities.ImageInfoEntity;
import com.brabefen.db.relations.HouseAndImageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

/**
 * Room DAO for the `house` table; every method works against the single RoomDatabase passed to the
 * constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HouseDao_Impl implements HouseDao {
  // Database every query and transaction in this class runs on; the statement adapters are bound
  // to it too.
  public final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement used by saveHouse and saveAll.
  public final EntityInsertionAdapter<HouseEntity> __insertionAdapterOfHouseEntity;

  // One Converters instance shared by all adapters and read paths for list-to-text and
  // text-to-DateTime conversion.
  public final Converters __converters = new Converters();

  // Binds only the key column, so deleteHouse removes the row whose houseId equals the given
  // entity's, whatever its other fields hold.
  public final EntityDeletionOrUpdateAdapter<HouseEntity> __deletionAdapterOfHouseEntity;

  // Binds all seven columns plus the houseId again for the WHERE clause, used by updateHouse.
  public final EntityDeletionOrUpdateAdapter<HouseEntity> __updateAdapterOfHouseEntity;

  // The adapters are created eagerly here, so the database must be ready to compile statements by
  // the time a write is called.
  public HouseDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose bind fills the seven placeholders in the exact column order of
    // createQuery.
    this.__insertionAdapterOfHouseEntity = new EntityInsertionAdapter<HouseEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means a conflict with an existing row's key deletes that row and writes this
        // one, so saving an existing houseId overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `house` (`houseId`,`imageInfoUrl`,`name`,`lockIds`,`userIds`,`doorbellIds`,`type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final HouseEntity value) {
        // Placeholders are 1-based: index 1 is houseId, matching the first column named in the
        // query.
        stmt.bindString(1, value.getHouseId());
        stmt.bindString(2, value.getImageInfoUrl());
        stmt.bindString(3, value.getName());
        // The three id lists are stored as one text column each; a null result from the converter
        // is bound as SQL NULL, since bindString cannot take null.
        final String _tmp = __converters.stringListToString(value.getLockIds());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1 = __converters.stringListToString(value.getUserIds());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2 = __converters.stringListToString(value.getDoorbellIds());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        // Placeholder 7 is the last of the seven, matching `type` in the column list.
        stmt.bindString(7, value.getType());
      }
    };
    // Anonymous delete adapter; handle() runs the DELETE once per entity and yields the
    // affected-row count, which the caller ignores.
    this.__deletionAdapterOfHouseEntity = new EntityDeletionOrUpdateAdapter<HouseEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `house` WHERE `houseId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final HouseEntity value) {
        // Only the key is bound, so a house with no matching row deletes nothing and raises no
        // error.
        stmt.bindString(1, value.getHouseId());
      }
    };
    // Anonymous update adapter; its bind sets all columns, then repeats the key for the WHERE.
    this.__updateAdapterOfHouseEntity = new EntityDeletionOrUpdateAdapter<HouseEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which undoes the enclosing transaction; an
        // entity whose houseId has no row updates nothing.
        return "UPDATE OR ABORT `house` SET `houseId` = ?,`imageInfoUrl` = ?,`name` = ?,`lockIds` = ?,`userIds` = ?,`doorbellIds` = ?,`type` = ? WHERE `houseId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final HouseEntity value) {
        stmt.bindString(1, value.getHouseId());
        stmt.bindString(2, value.getImageInfoUrl());
        stmt.bindString(3, value.getName());
        final String _tmp = __converters.stringListToString(value.getLockIds());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1 = __converters.stringListToString(value.getUserIds());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2 = __converters.stringListToString(value.getDoorbellIds());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        stmt.bindString(7, value.getType());
        // Placeholder 8 fills the WHERE clause with the same houseId, so the row is located by the
        // id the entity already carries; the key itself cannot be changed through this path.
        stmt.bindString(8, value.getHouseId());
      }
    };
  }

  // Suspends until the insert commits; the `true` flag asks CoroutinesRoom to run the callable as
  // a transaction.
  @Override
  public Object saveHouse(final HouseEntity house, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Begin, mark successful, end in finally: if insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfHouseEntity.insert(house);
          // Marking success must come after the last write and before endTransaction, or the
          // change is discarded.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure so the transaction is always closed and the
          // exception, if any, still reaches the caller.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending update of one house by its houseId, with the same commit-or-rollback pattern as
  // saveHouse.
  @Override
  public Object updateHouse(final HouseEntity house, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count returned by handle is dropped, so callers cannot tell whether a
          // row matched.
          __updateAdapterOfHouseEntity.handle(house);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // All houses are inserted in one transaction, so one failing row undoes the whole batch; an
  // empty list commits nothing.
  @Override
  public Object saveAll(final List<HouseEntity> houses, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter reuses one compiled statement, rebinding it per element; duplicates within
          // the list replace each other, leaving the last one.
          __insertionAdapterOfHouseEntity.insert(houses);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending delete keyed by the entity's houseId, committed in its own transaction.
  @Override
  public Object deleteHouse(final HouseEntity house, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Removes at most the row whose houseId matches; other fields of the passed entity are
          // not compared.
          __deletionAdapterOfHouseEntity.handle(house);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking read of every house; returns an empty list when the table has no rows, never null.
  @Override
  public List<HouseEntity> getAllHouses() {
    final String _sql = "SELECT * from house";
    // Acquires a pooled query object with zero arguments; it must be released in the finally block
    // below so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard against running this blocking read while a suspending transaction is active,
    // where it could stall the connection.
    __db.assertNotSuspendingTransaction();
    // maybeCopy false and no cancellation signal: the cursor is read once and directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the mapping survives a reordered SELECT *; a missing
      // column throws instead of reading the wrong one.
      final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
      final int _cursorIndexOfImageInfoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageInfoUrl");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLockIds = CursorUtil.getColumnIndexOrThrow(_cursor, "lockIds");
      final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
      final int _cursorIndexOfDoorbellIds = CursorUtil.getColumnIndexOrThrow(_cursor, "doorbellIds");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Sized from the row count up front so the list does not grow while filling.
      final List<HouseEntity> _result = new ArrayList<HouseEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HouseEntity _item;
        final String _tmpHouseId;
        _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
        final String _tmpImageInfoUrl;
        _tmpImageInfoUrl = _cursor.getString(_cursorIndexOfImageInfoUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final List<String> _tmpLockIds;
        final String _tmp;
        // Only the three list columns are null-checked before conversion; the converter then
        // decides what a null text yields.
        if (_cursor.isNull(_cursorIndexOfLockIds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLockIds);
        }
        _tmpLockIds = __converters.stringToStringList(_tmp);
        final List<String> _tmpUserIds;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUserIds);
        }
        _tmpUserIds = __converters.stringToStringList(_tmp_1);
        final List<String> _tmpDoorbellIds;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDoorbellIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfDoorbellIds);
        }
        _tmpDoorbellIds = __converters.stringToStringList(_tmp_2);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        // Each row becomes a fresh HouseEntity in column-declaration order expected by its
        // constructor.
        _item = new HouseEntity(_tmpHouseId,_tmpImageInfoUrl,_tmpName,_tmpLockIds,_tmpUserIds,_tmpDoorbellIds,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally keeps both from leaking when a
      // column lookup or conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking lookup of one house; returns null when nothing matches.
  @Override
  public HouseEntity getHouseById(final String houseId) {
    // Matches with LIKE rather than =, so `%` and `_` in houseId act as wildcards and ASCII
    // letters compare case-insensitively; only the first matching row is used.
    final String _sql = "SELECT * from house where houseId like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
      final int _cursorIndexOfImageInfoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageInfoUrl");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLockIds = CursorUtil.getColumnIndexOrThrow(_cursor, "lockIds");
      final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
      final int _cursorIndexOfDoorbellIds = CursorUtil.getColumnIndexOrThrow(_cursor, "doorbellIds");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final HouseEntity _result;
      // moveToFirst is false on an empty result, which leads to the null return; extra matching
      // rows are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpHouseId;
        _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
        final String _tmpImageInfoUrl;
        _tmpImageInfoUrl = _cursor.getString(_cursorIndexOfImageInfoUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final List<String> _tmpLockIds;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLockIds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLockIds);
        }
        _tmpLockIds = __converters.stringToStringList(_tmp);
        final List<String> _tmpUserIds;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUserIds);
        }
        _tmpUserIds = __converters.stringToStringList(_tmp_1);
        final List<String> _tmpDoorbellIds;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDoorbellIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfDoorbellIds);
        }
        _tmpDoorbellIds = __converters.stringToStringList(_tmp_2);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result = new HouseEntity(_tmpHouseId,_tmpImageInfoUrl,_tmpName,_tmpLockIds,_tmpUserIds,_tmpDoorbellIds,_tmpType);
      } else {
        // No row matched the pattern, so the caller receives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending read pairing every house with its image record, done inside a transaction so houses
  // and images come from one consistent snapshot.
  @Override
  public Object getAllHousesWithImages(final Continuation<? super List<HouseAndImageInfo>> $completion) {
    final String _sql = "SELECT * FROM house";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A cancellation signal is created for the coroutine call; the statement is acquired before
    // the callable runs and released inside it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<HouseAndImageInfo>>() {
      @Override
      @NonNull
      public List<HouseAndImageInfo> call() throws Exception {
        // The house query and the image lookup both run in this transaction; an exception skips
        // setTransactionSuccessful and ends it.
        __db.beginTransaction();
        try {
          // maybeCopy is true here because the cursor is walked twice, once for keys and once for
          // rows.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
            final int _cursorIndexOfImageInfoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageInfoUrl");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfLockIds = CursorUtil.getColumnIndexOrThrow(_cursor, "lockIds");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
            final int _cursorIndexOfDoorbellIds = CursorUtil.getColumnIndexOrThrow(_cursor, "doorbellIds");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Maps each distinct imageInfoUrl to its image, starting with null values that the
            // relationship helper fills in.
            final ArrayMap<String, ImageInfoEntity> _collectionImageInfo = new ArrayMap<String, ImageInfoEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfImageInfoUrl);
              // Deduplicates shared URLs: houses with urls a, a and b yield the keys {a, b}, so
              // the IN query carries two placeholders, not three.
              if (!_collectionImageInfo.containsKey(_tmpKey)) {
                _collectionImageInfo.put(_tmpKey, null);
              }
            }
            // Rewinds to before the first row so the next loop's moveToNext starts again at row
            // one; without it the second pass would see no rows.
            _cursor.moveToPosition(-1);
            // Fills _collectionImageInfo in place; keys with no image row keep their null value.
            __fetchRelationshipimageInfoAscomBrabefenDbEntitiesImageInfoEntity(_collectionImageInfo);
            final List<HouseAndImageInfo> _result = new ArrayList<HouseAndImageInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final HouseAndImageInfo _item;
              final HouseEntity _tmpHouse;
              final String _tmpHouseId;
              _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
              final String _tmpImageInfoUrl;
              _tmpImageInfoUrl = _cursor.getString(_cursorIndexOfImageInfoUrl);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final List<String> _tmpLockIds;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfLockIds)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfLockIds);
              }
              _tmpLockIds = __converters.stringToStringList(_tmp);
              final List<String> _tmpUserIds;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfUserIds);
              }
              _tmpUserIds = __converters.stringToStringList(_tmp_1);
              final List<String> _tmpDoorbellIds;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDoorbellIds)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDoorbellIds);
              }
              _tmpDoorbellIds = __converters.stringToStringList(_tmp_2);
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              _tmpHouse = new HouseEntity(_tmpHouseId,_tmpImageInfoUrl,_tmpName,_tmpLockIds,_tmpUserIds,_tmpDoorbellIds,_tmpType);
              final ImageInfoEntity _tmpImageInfo;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfImageInfoUrl);
              // Looks up by the same URL column used to build the key set, so a house whose image
              // row is missing gets a null image.
              _tmpImageInfo = _collectionImageInfo.get(_tmpKey_1);
              _item = new HouseAndImageInfo(_tmpHouse,_tmpImageInfo);
              _result.add(_item);
            }
            // Reached only after every row mapped, so the read transaction ends successfully just
            // before returning.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction whether the mapping succeeded or threw.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending read of one house with its image by exact houseId, or null when none exists.
  @Override
  public Object getHouseWithImageByHouseId(final String houseId,
      final Continuation<? super HouseAndImageInfo> $completion) {
    // Uses = rather than the LIKE of getHouseById, so the id must match exactly.
    final String _sql = "SELECT * FROM house WHERE houseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<HouseAndImageInfo>() {
      @Override
      @NonNull
      public HouseAndImageInfo call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
            final int _cursorIndexOfImageInfoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageInfoUrl");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfLockIds = CursorUtil.getColumnIndexOrThrow(_cursor, "lockIds");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
            final int _cursorIndexOfDoorbellIds = CursorUtil.getColumnIndexOrThrow(_cursor, "doorbellIds");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final ArrayMap<String, ImageInfoEntity> _collectionImageInfo = new ArrayMap<String, ImageInfoEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfImageInfoUrl);
              if (!_collectionImageInfo.containsKey(_tmpKey)) {
                _collectionImageInfo.put(_tmpKey, null);
              }
            }
            // Rewind after the key pass, matching the pattern in getAllHousesWithImages;
            // moveToFirst below would also reposition the cursor.
            _cursor.moveToPosition(-1);
            __fetchRelationshipimageInfoAscomBrabefenDbEntitiesImageInfoEntity(_collectionImageInfo);
            final HouseAndImageInfo _result;
            // Only the first row is mapped; an empty result leaves the method returning null.
            if(_cursor.moveToFirst()) {
              final HouseEntity _tmpHouse;
              final String _tmpHouseId;
              _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
              final String _tmpImageInfoUrl;
              _tmpImageInfoUrl = _cursor.getString(_cursorIndexOfImageInfoUrl);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final List<String> _tmpLockIds;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfLockIds)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfLockIds);
              }
              _tmpLockIds = __converters.stringToStringList(_tmp);
              final List<String> _tmpUserIds;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUserIds)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfUserIds);
              }
              _tmpUserIds = __converters.stringToStringList(_tmp_1);
              final List<String> _tmpDoorbellIds;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDoorbellIds)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDoorbellIds);
              }
              _tmpDoorbellIds = __converters.stringToStringList(_tmp_2);
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              _tmpHouse = new HouseEntity(_tmpHouseId,_tmpImageInfoUrl,_tmpName,_tmpLockIds,_tmpUserIds,_tmpDoorbellIds,_tmpType);
              final ImageInfoEntity _tmpImageInfo;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfImageInfoUrl);
              // Null when the house's imageInfoUrl has no matching `image_info` row.
              _tmpImageInfo = _collectionImageInfo.get(_tmpKey_1);
              _result = new HouseAndImageInfo(_tmpHouse,_tmpImageInfo);
            } else {
              // No house has this id, so the caller gets null while the transaction still
              // completes normally.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Fills each key of _map with the `image_info` row whose url equals it, mutating the map in
  // place; keys without a matching row keep their current value.
  public final void __fetchRelationshipimageInfoAscomBrabefenDbEntitiesImageInfoEntity(
      @NonNull final ArrayMap<String, ImageInfoEntity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set needs no query and returns at once, leaving the map untouched.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the map into chunks within the bind-parameter limit, calls this method on each, and
      // merges results back; for instance, were the limit 999, 2,500 keys would run as 999, 999
      // and 502.
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipimageInfoAscomBrabefenDbEntitiesImageInfoEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    // Builds the IN list with one placeholder per key so every URL is bound as a parameter, not
    // spliced into the SQL.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `url`,`secure_url`,`height`,`width`,`format`,`createdAt`,`bytes`,`eTag` FROM `image_info` WHERE `url` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Argument count equals the key count, since the query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Runs inside whatever transaction the caller holds; this method opens none of its own.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "url");
      // If the result lacks a `url` column, no rows can be keyed, so the map is left unchanged.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions 0 to 7 follow the column order in the SELECT built above; reordering that
      // list requires changing these.
      final int _cursorIndexOfUrl = 0;
      final int _cursorIndexOfSecureUrl = 1;
      final int _cursorIndexOfHeight = 2;
      final int _cursorIndexOfWidth = 3;
      final int _cursorIndexOfFormat = 4;
      final int _cursorIndexOfCreatedAt = 5;
      final int _cursorIndexOfBytes = 6;
      final int _cursorIndexOfETag = 7;
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Skips rows whose url is not a requested key, guarding against values the IN clause
        // matched that the map does not hold.
        if (_map.containsKey(_tmpKey)) {
          final ImageInfoEntity _item_1;
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpSecure_url;
          _tmpSecure_url = _cursor.getString(_cursorIndexOfSecureUrl);
          final String _tmpFormat;
          _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
          final int _tmpHeight;
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
          final int _tmpWidth;
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
          final DateTime _tmpCreatedAt;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
          }
          final DateTime _tmp_1 = __converters.stringToDateTime(_tmp);
          if (_tmp_1 == null) {
            // A createdAt that converts to null aborts the whole read with this exception, which
            // also rolls back the caller's transaction.
            throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
          } else {
            _tmpCreatedAt = _tmp_1;
          }
          // bytes and eTag stay nullable, so SQL NULL becomes a null Integer or String instead of
          // 0 or empty text.
          final Integer _tmpBytes;
          if (_cursor.isNull(_cursorIndexOfBytes)) {
            _tmpBytes = null;
          } else {
            _tmpBytes = _cursor.getInt(_cursorIndexOfBytes);
          }
          final String _tmpETag;
          if (_cursor.isNull(_cursorIndexOfETag)) {
            _tmpETag = null;
          } else {
            _tmpETag = _cursor.getString(_cursorIndexOfETag);
          }
          _item_1 = new ImageInfoEntity(_tmpUrl,_tmpSecure_url,_tmpHeight,_tmpWidth,_tmpFormat,_tmpCreatedAt,_tmpBytes,_tmpETag);
          // Replaces the null placeholder for this URL, so the later lookups by URL see the loaded
          // image.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Only the cursor is closed here; the pooled statement is left as acquired.
      _cursor.close();
    }
  }

  // Returns an empty list, so Room is told of no type converters that must be supplied from
  // outside; Converters is created directly in the field above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
