/*
 * Reads and writes UserEntity rows in the users table. Inserts and updates go through adapters
 * built once in the constructor, both filling placeholders 1 to 10 through bindColumns, with
 * tokens turned into one text column by Converters and optedIntoOrchestra stored as 1 or 0;
 * getUsers reverses both mappings when it reads a cursor. Writes run as one transaction on Room's
 * coroutine executor, either through inTransaction or, for deleteUser, its own copy of that
 * pattern around a shared, reused statement. getUsers is a cancellable read outside any
 * transaction.
 */
package com.brabefen.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabefen.db.constants.Converters;
import com.brabefen.db.entities.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Maps UserEntity to the users table keyed by userId, as Room generates it; the tokens list is
 * stored through the database's Converters. Every call suspends.
 */
public final class UserDao_Impl implements UserDao {
    /**
     * Shared by the adapters, the delete statement and each query.
     */
    public final RoomDatabase __db;
    /**
     * INSERT OR REPLACE: a second save with the same userId replaces the earlier row.
     */
    public final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;
    /**
     * OR ABORT: a constraint violation throws and inTransaction rolls the update back.
     */
    public final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;
    /**
     * Compiled once and reused; each acquire must be paired with a release, as deleteUser does.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteUser;
    /**
     * Converts tokens both ways: list to text in bindColumns, and text back to a list in getUsers.
     */
    public final Converters __converters = new Converters();

    public UserDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `users` (`userId`,`originalImageInfoUrl`,`thumbnailImageInfoUrl`,`email`,`phone`,`firstName`,`lastName`,`locale`,`optedIntoOrchestra`,`tokens`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull UserEntity value) {
                bindColumns(statement, value);
            }
        };
        this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "UPDATE OR ABORT `users` SET `userId` = ?,`originalImageInfoUrl` = ?,`thumbnailImageInfoUrl` = ?,`email` = ?,`phone` = ?,`firstName` = ?,`lastName` = ?,`locale` = ?,`optedIntoOrchestra` = ?,`tokens` = ? WHERE `userId` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull UserEntity value) {
                bindColumns(statement, value);
                // The eleventh placeholder is the WHERE userId; it gets the same id as column 1,
                // so an update never moves a row to a new key.
                statement.bindString(11, value.getUserId());
            }
        };
        this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // LIKE rather than =, so % or _ in the passed id act as wildcards and SQLite
                // ignores ASCII case; one call can delete several rows.
                return "DELETE from users where userId like ?";
            }
        };
    }

    /**
     * Binds the entity's columns in table order, 1 to 10.
     */
    public void bindColumns(@NonNull SupportSQLiteStatement statement, @NonNull UserEntity value) {
        // This order must match the column lists in both the INSERT and the UPDATE string.
        statement.bindString(1, value.getUserId());
        statement.bindString(2, value.getOriginalImageInfoUrl());
        statement.bindString(3, value.getThumbnailImageInfoUrl());
        // email, phone and locale may be null and are stored as SQL NULL; the other strings are
        // bound as given.
        bindNullable(statement, 4, value.getEmail());
        bindNullable(statement, 5, value.getPhone());
        statement.bindString(6, value.getFirstName());
        statement.bindString(7, value.getLastName());
        bindNullable(statement, 8, value.getLocale());
        // The boolean is stored as an integer and read back in getUsers, where any non-zero value
        // means true.
        statement.bindLong(9, value.getOptedIntoOrchestra() ? 1L : 0L);
        // All tokens share one text column; getUsers turns that text back into a list with the
        // same Converters.
        statement.bindString(10, __converters.stringListToString(value.getTokens()));
    }

    /**
     * Binds NULL for a null string and the text otherwise, at the given 1-based index.
     */
    private static void bindNullable(@NonNull SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Empty: the only Converters used here is the one this class's field constructs.
        return Collections.emptyList();
    }

    @Override
    public Object getUsers(final String userId, final Continuation<? super List<UserEntity>> continuation) {
        // Same LIKE matching as deleteUser, so the result can hold several users, or none, which
        // gives an empty list.
        final String _sql = "SELECT * from users where userId like ?";
        // Takes a pooled query with one argument slot; the finally below releases it back to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, userId);
        // Passed to execute so that cancelling the caller's coroutine can cancel the read.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: a plain read, not run as a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserEntity>>() {
            @Override
            @NonNull
            public List<UserEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column index is looked up by name once, before the loop; a missing
                    // column throws rather than letting a field be read from the wrong column.
                    final int _userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _original = CursorUtil.getColumnIndexOrThrow(_cursor, "originalImageInfoUrl");
                    final int _thumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailImageInfoUrl");
                    final int _email = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _phone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _firstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _lastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _locale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _opted = CursorUtil.getColumnIndexOrThrow(_cursor, "optedIntoOrchestra");
                    final int _tokens = CursorUtil.getColumnIndexOrThrow(_cursor, "tokens");
                    // Sized to the row count, so the list never grows while it fills.
                    final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Arguments follow the UserEntity constructor's order; nullable columns
                        // are checked with isNull before reading, and the tokens text, or null,
                        // goes to the converter.
                        _result.add(new UserEntity(
                                _cursor.getString(_userId),
                                _cursor.getString(_original),
                                _cursor.getString(_thumbnail),
                                _cursor.isNull(_email) ? null : _cursor.getString(_email),
                                _cursor.isNull(_phone) ? null : _cursor.getString(_phone),
                                _cursor.getString(_firstName),
                                _cursor.getString(_lastName),
                                _cursor.isNull(_locale) ? null : _cursor.getString(_locale),
                                _cursor.getInt(_opted) != 0,
                                __converters.stringToStringList(_cursor.isNull(_tokens) ? null : _cursor.getString(_tokens))));
                    }
                    return _result;
                } finally {
                    // Closes the cursor and returns the query to the pool even when mapping a row
                    // throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Runs one write in its own transaction, suspending the caller until it commits.
     */
    public Object inTransaction(final Runnable write, final Continuation<? super Unit> continuation) {
        // true marks the callable as a transaction for Room; the Object returned is Unit or the
        // coroutine suspension marker.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                UserDao_Impl.this.__db.beginTransaction();
                try {
                    // A throw here skips setTransactionSuccessful, so endTransaction rolls the
                    // write back and the exception reaches the caller.
                    write.run();
                    UserDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UserDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object saveUser(final UserEntity user, final Continuation<? super Unit> continuation) {
        return inTransaction(() -> __insertionAdapterOfUserEntity.insert(user), continuation);
    }

    @Override
    public Object updateLockCapabilities(final UserEntity lockCapabilitiesEntity, final Continuation<? super Unit> continuation) {
        // Rows are matched by userId; an id with no row updates nothing, and that is not reported.
        return inTransaction(() -> __updateAdapterOfUserEntity.handle(lockCapabilitiesEntity), continuation);
    }

    @Override
    public Object deleteUser(final String userId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // Acquired outside both try blocks and released in the outer finally, so the
                // shared statement is returned for reuse whether or not the delete commits.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
                _stmt.bindString(1, userId);
                try {
                    // Opened after binding; a failing executeUpdateDelete leaves the transaction
                    // unmarked, so endTransaction rolls it back.
                    __db.beginTransaction();
                    try {
                        // The count of deleted rows is dropped, so deleting an absent id looks
                        // like success.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteUser.release(_stmt);
                }
            }
        }, continuation);
    }
}
