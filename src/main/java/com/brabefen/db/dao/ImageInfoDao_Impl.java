/*
 * Writes ImageInfoEntity rows to the image_info table through three Room adapters, each built once
 * in the constructor around a fixed SQL string. Inserts and updates fill their first eight
 * placeholders through the shared bindColumns, in the column order both SQL strings list, so those
 * strings and bindColumns must change together. Each public write wraps one adapter call in a
 * Runnable and hands it to inTransaction, which runs it on Room's coroutine executor inside a
 * database transaction.
 */
package com.brabefen.db.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabefen.db.constants.Converters;
import com.brabefen.db.entities.ImageInfoEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Maps ImageInfoEntity to the image_info table keyed by url, as Room generates it; every call
 * suspends until its write commits.
 */
public final class ImageInfoDao_Impl implements ImageInfoDao {
    /**
     * Shared by every adapter and by inTransaction; each statement here runs against this
     * database.
     */
    public final RoomDatabase __db;
    /**
     * INSERT OR REPLACE: saving an entity whose url already has a row replaces that row, so saving
     * the same url twice leaves one row.
     */
    public final EntityInsertionAdapter<ImageInfoEntity> __insertionAdapterOfImageInfoEntity;
    /**
     * Only the url is bound, so the entity's other fields play no part; a url with no row deletes
     * nothing and raises no error.
     */
    public final EntityDeletionOrUpdateAdapter<ImageInfoEntity> __deletionAdapterOfImageInfoEntity;
    /**
     * OR ABORT: a constraint violation throws, which skips setTransactionSuccessful in
     * inTransaction and rolls the write back.
     */
    public final EntityDeletionOrUpdateAdapter<ImageInfoEntity> __updateAdapterOfImageInfoEntity;
    /**
     * Turns createdAt into the text stored in column 6.
     */
    public final Converters __converters = new Converters();

    public ImageInfoDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfImageInfoEntity = new EntityInsertionAdapter<ImageInfoEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `image_info` (`url`,`secure_url`,`height`,`width`,`format`,`createdAt`,`bytes`,`eTag`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull ImageInfoEntity value) {
                bindColumns(statement, value);
            }
        };
        this.__deletionAdapterOfImageInfoEntity = new EntityDeletionOrUpdateAdapter<ImageInfoEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `image_info` WHERE `url` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull ImageInfoEntity value) {
                statement.bindString(1, value.getUrl());
            }
        };
        this.__updateAdapterOfImageInfoEntity = new EntityDeletionOrUpdateAdapter<ImageInfoEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // url is both set and matched, and placeholders 1 and 9 get the same value, so
                // this statement never changes a row's key; an entity whose url has no row updates
                // zero rows.
                return "UPDATE OR ABORT `image_info` SET `url` = ?,`secure_url` = ?,`height` = ?,`width` = ?,`format` = ?,`createdAt` = ?,`bytes` = ?,`eTag` = ? WHERE `url` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull ImageInfoEntity value) {
                bindColumns(statement, value);
                // The ninth placeholder is the WHERE key, after the eight SET values bindColumns
                // filled.
                statement.bindString(9, value.getUrl());
            }
        };
    }

    /**
     * Binds the entity's columns in table order, 1 to 8.
     */
    public void bindColumns(@NonNull SupportSQLiteStatement statement, @NonNull ImageInfoEntity value) {
        statement.bindString(1, value.getUrl());
        statement.bindString(2, value.getSecure_url());
        statement.bindLong(3, value.getHeight());
        statement.bindLong(4, value.getWidth());
        statement.bindString(5, value.getFormat());
        // A null from the converter is stored as SQL NULL rather than text.
        final String _createdAt = __converters.dateTimeToString(value.getCreatedAt());
        if (_createdAt == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, _createdAt);
        }
        // bytes is boxed, so it is checked before bindLong unboxes it: a null size stores NULL,
        // while 2048 stores the integer 2048.
        if (value.getBytes() == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, value.getBytes());
        }
        if (value.getETag() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.getETag());
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Empty: the only Converters this DAO uses is the one its own field constructs.
        return Collections.emptyList();
    }

    /**
     * Runs one write in its own transaction, suspending the caller until it commits.
     */
    public Object inTransaction(final Runnable write, final Continuation<? super Unit> continuation) {
        // true marks the callable as a transaction for Room; the Object returned is Unit or the
        // coroutine suspension marker, as a Kotlin suspend function returns when called from Java.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                ImageInfoDao_Impl.this.__db.beginTransaction();
                try {
                    // If the write throws, setTransactionSuccessful is skipped, so endTransaction
                    // rolls back and the exception reaches the caller's coroutine.
                    write.run();
                    ImageInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on every path, committing only when the transaction was marked
                    // successful.
                    ImageInfoDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object saveImageInfo(final ImageInfoEntity imageInfo, final Continuation<? super Unit> continuation) {
        return inTransaction(() -> __insertionAdapterOfImageInfoEntity.insert(imageInfo), continuation);
    }

    @Override
    public Object udpateImageInfo(final ImageInfoEntity imageInfo, final Continuation<? super Unit> continuation) {
        // The count of rows handle changed is dropped, so an absent url looks the same to the
        // caller as an update that changed a row.
        return inTransaction(() -> __updateAdapterOfImageInfoEntity.handle(imageInfo), continuation);
    }

    @Override
    public Object deleteImageInfo(final ImageInfoEntity imageInfo, final Continuation<? super Unit> continuation) {
        // As with updates, deleting a missing url is not reported.
        return inTransaction(() -> __deletionAdapterOfImageInfoEntity.handle(imageInfo), continuation);
    }
}
