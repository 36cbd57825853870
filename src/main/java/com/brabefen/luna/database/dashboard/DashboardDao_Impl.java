/*
 * Turns the DashboardDao calls into SQL on the FavoritesEntity table through Room's runtime
 * helpers. The constructor builds four reusable write statements tied to one database. Each
 * suspend write runs one of them inside a transaction through CoroutinesRoom.execute, while
 * updateHouseFavorites runs the interface's own body in withTransaction. Both reads turn cursor
 * rows into entities through readFavorites: getFavorites returns one list, and getFavoritesByHouse
 * returns a Flow for one house id.
 */
package com.brabefen.luna.database.dashboard;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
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
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for FavoritesEntity rows. Writes run inside a transaction; getFavoritesByHouse is a
 * Flow that queries again whenever FavoritesEntity changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardDao_Impl implements DashboardDao {
  // Every adapter, statement, transaction and query in this class goes through this one database.
  public final RoomDatabase __db;

  // The insert uses INSERT OR REPLACE, so a row that clashes on a key is replaced rather than
  // failing. For example, saving id "a" at position 5 over an existing "a" at position 2 leaves a
  // single "a" at position 5.
  public final EntityInsertionAdapter<FavoritesEntity> __insertionAdapterOfFavoritesEntity;

  // UPDATE OR ABORT throws on a constraint clash, and the row count that handle returns is
  // ignored. An entity whose id matches no row changes nothing and raises no error.
  public final EntityDeletionOrUpdateAdapter<FavoritesEntity> __updateAdapterOfFavoritesEntity;

  // A SharedSQLiteStatement lends out one compiled statement, so every acquire must be paired with
  // a release.
  public final SharedSQLiteStatement __preparedStmtOfDeleteFavoritesByHouse;

  public final SharedSQLiteStatement __preparedStmtOfDeleteFavoriteById;

  public DashboardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoritesEntity = new EntityInsertionAdapter<FavoritesEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FavoritesEntity` (`id`,`position`,`house_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull FavoritesEntity value) {
        // Bind indexes start at 1 and follow the column order written in createQuery.
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getPosition());
        stmt.bindString(3, value.getHouseId());
      }
    };
    this.__updateAdapterOfFavoritesEntity = new EntityDeletionOrUpdateAdapter<FavoritesEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The row is found by its primary key, bound last.
        return "UPDATE OR ABORT `FavoritesEntity` SET `id` = ?,`position` = ?,`house_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull FavoritesEntity value) {
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getPosition());
        stmt.bindString(3, value.getHouseId());
        // The WHERE value is the entity's own id, so this adapter can't move a row to a new id. It
        // can only rewrite position and house_id for that id.
        stmt.bindString(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteFavoritesByHouse = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM FavoritesEntity WHERE house_id = ?";
      }
    };
    this.__preparedStmtOfDeleteFavoriteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM FavoritesEntity WHERE id = ?";
      }
    };
  }

  @Override
  public Object addFavorites(final List<FavoritesEntity> favs,
      final Continuation<? super Unit> $completion) {
    // The true flag tells Room this callable opens a transaction, and the result comes back
    // through $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, endTransaction runs without setTransactionSuccessful and the work
        // rolls back. A three-item list whose third insert fails therefore leaves none of the
        // three.
        __db.beginTransaction();
        try {
          // An empty list writes nothing and commits an empty transaction.
          __insertionAdapterOfFavoritesEntity.insert(favs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object saveFavorite(final FavoritesEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavoritesEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateFavorite(final FavoritesEntity favorite,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the UPDATE built by createQuery for this one entity.
          __updateAdapterOfFavoritesEntity.handle(favorite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateHouseFavorites(final String houseId,
      final List<FavoritesEntity> selectedFavorites, final Continuation<? super Unit> $completion) {
    // Runs the interface's default body inside one Room transaction, so the delete and the inserts
    // commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> DashboardDao.DefaultImpls.updateHouseFavorites(DashboardDao_Impl.this, houseId, selectedFavorites, __cont), $completion);
  }

  @Override
  public Object deleteFavoritesByHouse(final String houseId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the try, and the outer finally hands it back
        // whether or not the delete succeeds.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavoritesByHouse.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, houseId);
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is dropped, so a house with no favorites is a silent
            // no-op.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteFavoritesByHouse.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteFavoriteById(final String favoritesId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Same acquire, bind, transaction and release pattern as deleteFavoritesByHouse, keyed on
        // the id column.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavoriteById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, favoritesId);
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
          __preparedStmtOfDeleteFavoriteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FavoritesEntity>> getFavoritesByHouse(final String houseId) {
    // Rows come back in ascending position order, and rows with equal positions have no set order.
    final String _sql = "SELECT * FROM FavoritesEntity WHERE house_id = ? ORDER BY position";
    // Reused for every re-query of the flow, so it is not released after the first one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    // The table array tells Room's invalidation tracker which table's changes should rerun call.
    // The false flag means the read isn't wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"FavoritesEntity"}, new Callable<List<FavoritesEntity>>() {
      @Override
      @NonNull
      public List<FavoritesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readFavorites(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is finalized, because every rerun of the
      // flow binds the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getFavorites(final Continuation<? super List<FavoritesEntity>> $completion) {
    final String _sql = "SELECT * FROM FavoritesEntity";
    // The zero is the argument count, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FavoritesEntity>>() {
      @Override
      @NonNull
      public List<FavoritesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readFavorites(_cursor);
        } finally {
          _cursor.close();
          // Unlike the flow, this query runs once, so the statement is released as soon as the
          // cursor is closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  /** Reads every row of the cursor; columns are looked up by name. */
  private static List<FavoritesEntity> readFavorites(Cursor _cursor) {
    // Column indexes are looked up once before the loop, and a missing column throws instead of
    // reading the wrong field.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
    final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "house_id");
    // The list's starting capacity is the cursor's row count, so an empty result gives an empty
    // list, never null.
    final List<FavoritesEntity> _result = new ArrayList<FavoritesEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final String _tmpId = _cursor.getString(_cursorIndexOfId);
      // Position is read as an int, matching bindLong in the insert and update adapters.
      final int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
      final String _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
      _result.add(new FavoritesEntity(_tmpId, _tmpPosition, _tmpHouseId));
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are listed, because every mapped column is read and bound directly as a
    // string or an integer.
    return Collections.emptyList();
  }
}
