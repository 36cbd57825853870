/*
 * Maps BridgeCapabilitiesEntity objects to rows of the bridge_capabilities table. The constructor
 * builds three reusable statement adapters (insert-or-replace, delete and update) on one
 * RoomDatabase. The three write methods use them inside coroutine transactions. The two blocking
 * read methods build entities from cursors, looking up columns by name and turning stored 0/1
 * integers back into booleans.
 */
package com.brabefen.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabefen.db.entities.BridgeCapabilitiesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BridgeCapabilitiesDao_Impl implements BridgeCapabilitiesDao {
    /**
     * Shared by all three adapters and both queries, so every operation runs against the same
     * database.
     */
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<BridgeCapabilitiesEntity> __deletionAdapterOfBridgeCapabilitiesEntity;
    public final EntityInsertionAdapter<BridgeCapabilitiesEntity> __insertionAdapterOfBridgeCapabilitiesEntity;
    public final EntityDeletionOrUpdateAdapter<BridgeCapabilitiesEntity> __updateAdapterOfBridgeCapabilitiesEntity;

    public BridgeCapabilitiesDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // With OR REPLACE, a row that conflicts on a unique constraint is replaced rather than
        // causing a failure.
        this.__insertionAdapterOfBridgeCapabilitiesEntity = new EntityInsertionAdapter<BridgeCapabilitiesEntity>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull BridgeCapabilitiesEntity value) {
                // Bind positions 1 to 8 must follow the column order in the INSERT text below.
                // Booleans are stored as 1 or 0, so standAlone true binds 1.
                statement.bindString(1, value.getBridgeId());
                statement.bindLong(2, value.getNumberOfDevicesSupported());
                statement.bindString(3, value.getSetupTypeSupported());
                statement.bindLong(4, value.getStandAlone() ? 1L : 0L);
                statement.bindLong(5, value.getSupportsQR() ? 1L : 0L);
                statement.bindString(6, value.getRbsAuthMechanism());
                statement.bindLong(7, value.getSupportsBridgeNotFoundFactoryReset() ? 1L : 0L);
                statement.bindLong(8, value.getHasClientCertificate() ? 1L : 0L);
            }

            @Override // androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `bridge_capabilities` (`bridgeId`,`numberOfDevicesSupported`,`setupTypeSupported`,`standAlone`,`supportsQR`,`rbsAuthMechanism`,`supportsBridgeNotFoundFactoryReset`,`hasClientCertificate`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        // Binds only bridgeId, so a delete removes the row with that id whatever the entity's
        // other fields hold.
        this.__deletionAdapterOfBridgeCapabilitiesEntity = new EntityDeletionOrUpdateAdapter<BridgeCapabilitiesEntity>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull BridgeCapabilitiesEntity value) {
                statement.bindString(1, value.getBridgeId());
            }

            @Override // androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "DELETE FROM `bridge_capabilities` WHERE `bridgeId` = ?";
            }
        };
        // Binds nine parameters: the eight SET columns, then bridgeId again as the ninth for the
        // WHERE clause. The row is therefore found by the entity's current id. With OR ABORT, a
        // constraint conflict aborts the statement.
        this.__updateAdapterOfBridgeCapabilitiesEntity = new EntityDeletionOrUpdateAdapter<BridgeCapabilitiesEntity>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull BridgeCapabilitiesEntity value) {
                statement.bindString(1, value.getBridgeId());
                statement.bindLong(2, value.getNumberOfDevicesSupported());
                statement.bindString(3, value.getSetupTypeSupported());
                statement.bindLong(4, value.getStandAlone() ? 1L : 0L);
                statement.bindLong(5, value.getSupportsQR() ? 1L : 0L);
                statement.bindString(6, value.getRbsAuthMechanism());
                statement.bindLong(7, value.getSupportsBridgeNotFoundFactoryReset() ? 1L : 0L);
                statement.bindLong(8, value.getHasClientCertificate() ? 1L : 0L);
                statement.bindString(9, value.getBridgeId());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "UPDATE OR ABORT `bridge_capabilities` SET `bridgeId` = ?,`numberOfDevicesSupported` = ?,`setupTypeSupported` = ?,`standAlone` = ?,`supportsQR` = ?,`rbsAuthMechanism` = ?,`supportsBridgeNotFoundFactoryReset` = ?,`hasClientCertificate` = ? WHERE `bridgeId` = ?";
            }
        };
    }

    /**
     * Returns an empty list because every column is a string, int or boolean and needs no type
     * converter.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.brabefen.db.dao.BridgeCapabilitiesDao
    public Object saveBridgeCapabilities(final BridgeCapabilitiesEntity bridgeCapabilities, Continuation<? super Unit> continuation) {
        // The true argument tells Room the Callable runs as a transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() throws Exception {
                // endTransaction in the finally block commits only if setTransactionSuccessful was
                // reached. If insert throws, the transaction rolls back and the exception reaches
                // the caller.
                BridgeCapabilitiesDao_Impl.this.__db.beginTransaction();
                try {
                    BridgeCapabilitiesDao_Impl.this.__insertionAdapterOfBridgeCapabilitiesEntity.insert(bridgeCapabilities);
                    BridgeCapabilitiesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BridgeCapabilitiesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.brabefen.db.dao.BridgeCapabilitiesDao
    public Object deleteBridgeCapabilities(final BridgeCapabilitiesEntity bridgeCapabilities, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() throws Exception {
                BridgeCapabilitiesDao_Impl.this.__db.beginTransaction();
                try {
                    // If no row has this bridgeId, nothing is deleted and no exception is thrown.
                    BridgeCapabilitiesDao_Impl.this.__deletionAdapterOfBridgeCapabilitiesEntity.handle(bridgeCapabilities);
                    BridgeCapabilitiesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BridgeCapabilitiesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.brabefen.db.dao.BridgeCapabilitiesDao
    public Object updateBridgeCapabilities(final BridgeCapabilitiesEntity bridgeCapabilities, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() throws Exception {
                BridgeCapabilitiesDao_Impl.this.__db.beginTransaction();
                try {
                    // An entity whose bridgeId matches no row updates nothing and still returns
                    // Unit.
                    BridgeCapabilitiesDao_Impl.this.__updateAdapterOfBridgeCapabilitiesEntity.handle(bridgeCapabilities);
                    BridgeCapabilitiesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BridgeCapabilitiesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.brabefen.db.dao.BridgeCapabilitiesDao
    public BridgeCapabilitiesEntity getBridgeCapabilities(String bridgeId) {
        // The 1 is the number of bind arguments. Matching uses SQL LIKE, so % and _ in bridgeId
        // act as wildcards, and ASCII letters match regardless of case under SQLite's default
        // LIKE.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from bridge_capabilities where bridgeId like ? ", 1);
        _statement.bindString(1, bridgeId);
        // This blocking read must not run inside a suspending transaction; Room throws if it does.
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.__db;
        // Runs the query with no cancellation signal, so it cannot be cancelled midway.
        Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
            // Column positions are resolved by name once, before any row is read. A missing column
            // throws instead of reading the wrong field.
            int _cursorIndexOfBridgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeId");
            int _cursorIndexOfNumberOfDevicesSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfDevicesSupported");
            int _cursorIndexOfSetupTypeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "setupTypeSupported");
            int _cursorIndexOfStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "standAlone");
            int _cursorIndexOfSupportsQR = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsQR");
            int _cursorIndexOfRbsAuthMechanism = CursorUtil.getColumnIndexOrThrow(_cursor, "rbsAuthMechanism");
            int _cursorIndexOfSupportsBridgeNotFoundFactoryReset = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsBridgeNotFoundFactoryReset");
            int _cursorIndexOfHasClientCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasClientCertificate");
            // Stays null when no row matches. Callers get null rather than an exception.
            BridgeCapabilitiesEntity _result = null;
            // Only the first matching row is used. Any further rows that LIKE matches are ignored.
            if (_cursor.moveToFirst()) {
                String _tmpBridgeId = _cursor.getString(_cursorIndexOfBridgeId);
                int _tmpNumberOfDevicesSupported = _cursor.getInt(_cursorIndexOfNumberOfDevicesSupported);
                String _tmpSetupTypeSupported = _cursor.getString(_cursorIndexOfSetupTypeSupported);
                // Any non-zero stored value reads as true; for example, 2 gives true.
                boolean _tmpStandAlone = _cursor.getInt(_cursorIndexOfStandAlone) != 0;
                boolean _tmpSupportsQR = _cursor.getInt(_cursorIndexOfSupportsQR) != 0;
                String _tmpRbsAuthMechanism = _cursor.getString(_cursorIndexOfRbsAuthMechanism);
                boolean _tmpSupportsBridgeNotFoundFactoryReset = _cursor.getInt(_cursorIndexOfSupportsBridgeNotFoundFactoryReset) != 0;
                boolean _tmpHasClientCertificate = _cursor.getInt(_cursorIndexOfHasClientCertificate) != 0;
                _result = new BridgeCapabilitiesEntity(_tmpBridgeId, _tmpNumberOfDevicesSupported, _tmpSetupTypeSupported, _tmpStandAlone, _tmpSupportsQR, _tmpRbsAuthMechanism, _tmpSupportsBridgeNotFoundFactoryReset, _tmpHasClientCertificate);
            }
            return _result;
        } finally {
            // Runs even if reading throws, so the cursor is always closed and the pooled statement
            // always released, in that order.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.brabefen.db.dao.BridgeCapabilitiesDao
    public List<BridgeCapabilitiesEntity> getAllBridgeCapabilities() {
        // Takes no bind arguments, so the count is 0 and every row is returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from bridge_capabilities", 0);
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.__db;
        Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
            int _cursorIndexOfBridgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeId");
            int _cursorIndexOfNumberOfDevicesSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfDevicesSupported");
            int _cursorIndexOfSetupTypeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "setupTypeSupported");
            int _cursorIndexOfStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "standAlone");
            int _cursorIndexOfSupportsQR = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsQR");
            int _cursorIndexOfRbsAuthMechanism = CursorUtil.getColumnIndexOrThrow(_cursor, "rbsAuthMechanism");
            int _cursorIndexOfSupportsBridgeNotFoundFactoryReset = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsBridgeNotFoundFactoryReset");
            int _cursorIndexOfHasClientCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasClientCertificate");
            // The list is presized to the row count. An empty table gives an empty list, never
            // null.
            List<BridgeCapabilitiesEntity> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while (_cursor.moveToNext()) {
                String _tmpBridgeId = _cursor.getString(_cursorIndexOfBridgeId);
                int _tmpNumberOfDevicesSupported = _cursor.getInt(_cursorIndexOfNumberOfDevicesSupported);
                String _tmpSetupTypeSupported = _cursor.getString(_cursorIndexOfSetupTypeSupported);
                boolean _tmpStandAlone = _cursor.getInt(_cursorIndexOfStandAlone) != 0;
                boolean _tmpSupportsQR = _cursor.getInt(_cursorIndexOfSupportsQR) != 0;
                String _tmpRbsAuthMechanism = _cursor.getString(_cursorIndexOfRbsAuthMechanism);
                boolean _tmpSupportsBridgeNotFoundFactoryReset = _cursor.getInt(_cursorIndexOfSupportsBridgeNotFoundFactoryReset) != 0;
                boolean _tmpHasClientCertificate = _cursor.getInt(_cursorIndexOfHasClientCertificate) != 0;
                // Each row becomes a new entity, and list order follows the cursor order. The
                // query has no ORDER BY, so that order is not guaranteed.
                _result.add(new BridgeCapabilitiesEntity(_tmpBridgeId, _tmpNumberOfDevicesSupported, _tmpSetupTypeSupported, _tmpStandAlone, _tmpSupportsQR, _tmpRbsAuthMechanism, _tmpSupportsBridgeNotFoundFactoryReset, _tmpHasClientCertificate));
            }
            return _result;
        } finally {
            // As in getBridgeCapabilities, the cursor is closed and the statement released even on
            // failure.
            _cursor.close();
            _statement.release();
        }
    }
}
