/*
 * Maps LockEntity objects to and from rows of the `locks` SQLite table through Room, and
 * implements LockDao. The constructor builds three statement adapters over the shared
 * RoomDatabase: an insert-or-replace, a delete by id and an update by id. Each adapter binds
 * entity fields to `?` placeholders in a fixed column order. The write methods run one adapter
 * inside a database transaction on Room's coroutine path, so callers suspend until the write
 * commits or rolls back. The read methods return LiveData that re-runs its query whenever the
 * `locks` table changes and turns each cursor row back into a LockEntity. One Converters instance
 * is shared by every bind and every read, turning the ID lists and the JSON object into text and
 * back.
 */
package com.brabefen.luna.database.devices;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabefen.luna.database.Converters;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All state is held in final fields set at construction, so one instance can serve every caller as
 * long as the database handle stays open.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LockDao_Impl implements LockDao {
  // The handle every adapter and query runs against. The write methods open and close transactions
  // on it, and the read methods ask its invalidation tracker for their LiveData.
  public final RoomDatabase database;

  // Writes a whole entity with INSERT OR REPLACE. Saving an entity whose row already conflicts on
  // a unique constraint therefore replaces that row instead of failing.
  public final EntityInsertionAdapter<LockEntity> insertAdapter;

  // Deletes by the entity's id alone; every other field of the passed entity is ignored by its
  // statement.
  public final EntityDeletionOrUpdateAdapter<LockEntity> deleteAdapter;

  // Rewrites all 30 columns of the row whose id equals the entity's id, using the same column
  // order as the insert adapter.
  public final EntityDeletionOrUpdateAdapter<LockEntity> updateAdapter;

  // Shared by the insert path, the update path and both readers, so text written for a list or
  // JSON column is read back through the same conversion code.
  public final Converters converters = new Converters();

  // Only stores the database and builds the three adapters; no SQL is executed here, and each
  // adapter is used later by exactly one write method.
  public LockDao_Impl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<LockEntity>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // This column list fixes the placeholder numbers used in bind below. Placeholder 1 is id,
        // 12 to 15 and 29 are the flags, 21 to 25 are the converted lists and 26 is the JSON text.
        // Adding or reordering a column means changing this list and every bind index in step. On
        // a uniqueness conflict SQLite removes the old row and inserts this one, so a save also
        // acts as an overwrite.
        return "INSERT OR REPLACE INTO `locks` (`id`,`serial`,`name`,`macAddress`,`houseID`,`sku`,`houseName`,`currentFirmwareVersion`,`pubsubChannel`,`pubsubProtocolString`,`pubsubURL`,`isGalileoBundle`,`zwaveEnabled`,`homeKitEnabled`,`integrationMode`,`zwaveDSK`,`hostHardwareID`,`keypadID`,`timeZoneID`,`unityHostInfoString`,`ownerIDs`,`guestIDs`,`invitedIDs`,`invitedGuestIDs`,`ruleIDs`,`parametersToSetJsonObject`,`remoteOperateSecret`,`moduleSerialNumber`,`accessScheduleAllowed`,`moduleEnrollmentStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final LockEntity value) {
        // The id is bound with bindString and no null check, so the entity's id must be non-null.
        // Every other plain string column below is checked first and bound as SQL NULL when
        // absent.
        stmt.bindString(1, value.getId());
        // Nullable string columns 2 through 11 share this pattern: a null field becomes SQL NULL
        // rather than an empty string, so the readers get null back.
        if (value.getSerial() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSerial());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getMacAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMacAddress());
        }
        if (value.getHouseID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHouseID());
        }
        if (value.getSku() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSku());
        }
        if (value.getHouseName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHouseName());
        }
        if (value.getCurrentFirmwareVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCurrentFirmwareVersion());
        }
        if (value.getPubsubChannel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPubsubChannel());
        }
        if (value.getPubsubProtocolString() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPubsubProtocolString());
        }
        if (value.getPubsubURL() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPubsubURL());
        }
        // SQLite has no boolean type, so the four flags at placeholders 12 to 15 are stored as the
        // integers 1 or 0. The readers turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isGalileoBundle() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getZwaveEnabled() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHomeKitEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getIntegrationMode() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        // Nullable strings resume here and run through placeholder 20 with the same null-to-NULL
        // rule.
        if (value.getZwaveDSK() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getZwaveDSK());
        }
        if (value.getHostHardwareID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHostHardwareID());
        }
        if (value.getKeypadID() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getKeypadID());
        }
        if (value.getTimeZoneID() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTimeZoneID());
        }
        if (value.getUnityHostInfoString() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUnityHostInfoString());
        }
        // The five ID lists are turned into text by the converter and bound with bindString
        // without a null check, unlike the JSON column below. This code therefore relies on the
        // converter returning text for each list.
        stmt.bindString(21, converters.stringListToString(value.getOwnerIDs()));
        stmt.bindString(22, converters.stringListToString(value.getGuestIDs()));
        stmt.bindString(23, converters.stringListToString(value.getInvitedIDs()));
        stmt.bindString(24, converters.stringListToString(value.getInvitedGuestIDs()));
        stmt.bindString(25, converters.stringListToString(value.getRuleIDs()));
        // The JSON object is converted first and the converted text is checked, so a null from the
        // converter, whatever the input, is stored as SQL NULL.
        final String _tmp_4 = converters.jsonToString(value.getParametersToSetJsonObject());
        if (_tmp_4 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_4);
        }
        // Placeholders 27 and 28 are ordinary nullable strings bound as they are, with no
        // conversion.
        if (value.getRemoteOperateSecret() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRemoteOperateSecret());
        }
        if (value.getModuleSerialNumber() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getModuleSerialNumber());
        }
        // The fifth flag, at placeholder 29, is stored as 1 or 0 like the four above.
        final int _tmp_5;
        _tmp_5 = value.getAccessScheduleAllowed() ? 1 : 0;
        stmt.bindLong(29, _tmp_5);
        // Placeholder 30 is the last column; together with the 29 before it this matches the 30
        // `?` marks in the insert query.
        if (value.getModuleEnrollmentStatus() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getModuleEnrollmentStatus());
        }
      }
    };
    // Uses the same adapter type as the update below; the two differ only in their SQL and in
    // which placeholders they bind.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LockEntity>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on id only. If no row has that id, the statement changes nothing and raises no
        // error.
        return "DELETE FROM `locks` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final LockEntity value) {
        // The query has a single placeholder, so only the id of the passed entity affects which
        // row is removed.
        stmt.bindString(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<LockEntity>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders 1 to 30 set every column in the same order as the insert, and placeholder
        // 31 selects the row. OR ABORT makes a constraint violation abort this statement and undo
        // its changes; the exception then skips setTransactionSuccessful in updateLock, so nothing
        // is committed.
        return "UPDATE OR ABORT `locks` SET `id` = ?,`serial` = ?,`name` = ?,`macAddress` = ?,`houseID` = ?,`sku` = ?,`houseName` = ?,`currentFirmwareVersion` = ?,`pubsubChannel` = ?,`pubsubProtocolString` = ?,`pubsubURL` = ?,`isGalileoBundle` = ?,`zwaveEnabled` = ?,`homeKitEnabled` = ?,`integrationMode` = ?,`zwaveDSK` = ?,`hostHardwareID` = ?,`keypadID` = ?,`timeZoneID` = ?,`unityHostInfoString` = ?,`ownerIDs` = ?,`guestIDs` = ?,`invitedIDs` = ?,`invitedGuestIDs` = ?,`ruleIDs` = ?,`parametersToSetJsonObject` = ?,`remoteOperateSecret` = ?,`moduleSerialNumber` = ?,`accessScheduleAllowed` = ?,`moduleEnrollmentStatus` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final LockEntity value) {
        // Placeholders 1 to 30 repeat the insert adapter's binding sequence exactly; keep the two
        // in step whenever a column is added, removed or reordered.
        stmt.bindString(1, value.getId());
        if (value.getSerial() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSerial());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getMacAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMacAddress());
        }
        if (value.getHouseID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHouseID());
        }
        if (value.getSku() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSku());
        }
        if (value.getHouseName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHouseName());
        }
        if (value.getCurrentFirmwareVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCurrentFirmwareVersion());
        }
        if (value.getPubsubChannel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPubsubChannel());
        }
        if (value.getPubsubProtocolString() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPubsubProtocolString());
        }
        if (value.getPubsubURL() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPubsubURL());
        }
        // The flags again become 1 or 0 at placeholders 12 to 15, matching the integer encoding
        // the readers expect.
        final int _tmp;
        _tmp = value.isGalileoBundle() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getZwaveEnabled() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHomeKitEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getIntegrationMode() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        if (value.getZwaveDSK() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getZwaveDSK());
        }
        if (value.getHostHardwareID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHostHardwareID());
        }
        if (value.getKeypadID() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getKeypadID());
        }
        if (value.getTimeZoneID() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTimeZoneID());
        }
        if (value.getUnityHostInfoString() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUnityHostInfoString());
        }
        // The lists are bound as converter text with no null check, the same as in the insert
        // adapter, so both writers store identical text for the same list.
        stmt.bindString(21, converters.stringListToString(value.getOwnerIDs()));
        stmt.bindString(22, converters.stringListToString(value.getGuestIDs()));
        stmt.bindString(23, converters.stringListToString(value.getInvitedIDs()));
        stmt.bindString(24, converters.stringListToString(value.getInvitedGuestIDs()));
        stmt.bindString(25, converters.stringListToString(value.getRuleIDs()));
        // As in the insert adapter, only the converted JSON text is null-checked, not the JSON
        // object itself.
        final String _tmp_4 = converters.jsonToString(value.getParametersToSetJsonObject());
        if (_tmp_4 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_4);
        }
        if (value.getRemoteOperateSecret() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRemoteOperateSecret());
        }
        if (value.getModuleSerialNumber() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getModuleSerialNumber());
        }
        final int _tmp_5;
        _tmp_5 = value.getAccessScheduleAllowed() ? 1 : 0;
        stmt.bindLong(29, _tmp_5);
        if (value.getModuleEnrollmentStatus() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getModuleEnrollmentStatus());
        }
        // Placeholder 31 feeds `WHERE id = ?`, and placeholder 1 sets id to that same value. This
        // update therefore never changes a row's id: for id "A" it runs `SET id='A', … WHERE
        // id='A'`. Moving a row to a new id has to go through delete and save.
        stmt.bindString(31, value.getId());
      }
    };
  }

  // The true flag asks Room's coroutine helper to run the callable on its transaction path away
  // from the caller's thread. The continuation resumes with Unit on success or with the thrown
  // exception.
  @Override
  public Object saveLock(final LockEntity lock, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only after the insert returns. If the insert throws,
        // the finally block's endTransaction rolls the write back and the exception reaches the
        // suspended caller.
        database.beginTransaction();
        try {
          insertAdapter.insert(lock);
          database.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin value a suspend function with no result hands back to its
          // continuation.
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // The whole list is written inside one transaction, so either every row is saved or, if any
  // insert throws, none are. An empty list runs no statements and commits an empty transaction.
  @Override
  public Object saveLocks(final List<LockEntity> locks, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Each entity gets its own INSERT OR REPLACE in list order. When two entities in the
          // list conflict on a unique column, the later one wins because it replaces the row the
          // earlier one just wrote.
          insertAdapter.insert(locks);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the delete adapter in a transaction on the same coroutine path as the saves, so callers
  // suspend until the delete commits.
  @Override
  public Object deleteLock(final LockEntity lock, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // handle returns the count of deleted rows, which is discarded here, so deleting a lock
          // that is not stored completes normally.
          deleteAdapter.handle(lock);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Writes through the update adapter rather than the insert adapter, so it can only change a row
  // that already exists.
  @Override
  public Object updateLock(final LockEntity lock, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // If no row has the entity's id, the update affects zero rows and completes without
          // error. saveLock, by contrast, would insert a new row.
          updateAdapter.handle(lock);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Builds the query and LiveData but does not read the database at call time. The callable below
  // runs once the LiveData is observed and again after each change to `locks`.
  @Override
  public LiveData<LockEntity> getSavedLock(final String lockID) {
    // With SELECT * the readers do not rely on column positions; each column is located by name
    // below.
    final String _sql = "SELECT * FROM locks WHERE id = ?";
    // acquire takes a pooled query object sized for one argument. It is released only in finalize
    // below, because the LiveData may re-run it at any time while it is alive.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so every re-run of the query reads the same lock.
    _statement.bindString(_argIndex, lockID);
    // The tracker watches the `locks` table, and false means the read is not wrapped in a
    // transaction. Each committed change to that table re-runs call while the LiveData has active
    // observers, and the newly built entity is emitted.
    return database.getInvalidationTracker().createLiveData(new String[]{"locks"}, false, new Callable<LockEntity>() {
      @Override
      @Nullable
      public LockEntity call() throws Exception {
        // false asks DBUtil not to copy the cursor, and null passes no cancellation signal, so the
        // cursor is read directly and must be closed below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each column index is looked up by name once per query rather than once per row.
          // getColumnIndexOrThrow throws if the table lacks the column, so a renamed column fails
          // on the first read instead of yielding wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
          final int _cursorIndexOfHouseID = CursorUtil.getColumnIndexOrThrow(_cursor, "houseID");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfHouseName = CursorUtil.getColumnIndexOrThrow(_cursor, "houseName");
          final int _cursorIndexOfCurrentFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentFirmwareVersion");
          final int _cursorIndexOfPubsubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "pubsubChannel");
          final int _cursorIndexOfPubsubProtocolString = CursorUtil.getColumnIndexOrThrow(_cursor, "pubsubProtocolString");
          final int _cursorIndexOfPubsubURL = CursorUtil.getColumnIndexOrThrow(_cursor, "pubsubURL");
          final int _cursorIndexOfIsGalileoBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "isGalileoBundle");
          final int _cursorIndexOfZwaveEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "zwaveEnabled");
          final int _cursorIndexOfHomeKitEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "homeKitEnabled");
          final int _cursorIndexOfIntegrationMode = CursorUtil.getColumnIndexOrThrow(_cursor, "integrationMode");
          final int _cursorIndexOfZwaveDSK = CursorUtil.getColumnIndexOrThrow(_cursor, "zwaveDSK");
          final int _cursorIndexOfHostHardwareID = CursorUtil.getColumnIndexOrThrow(_cursor, "hostHardwareID");
          final int _cursorIndexOfKeypadID = CursorUtil.getColumnIndexOrThrow(_cursor, "keypadID");
          final int _cursorIndexOfTimeZoneID = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneID");
          final int _cursorIndexOfUnityHostInfoString = CursorUtil.getColumnIndexOrThrow(_cursor, "unityHostInfoString");
          final int _cursorIndexOfOwnerIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerIDs");
          final int _cursorIndexOfGuestIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "guestIDs");
          final int _cursorIndexOfInvitedIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedIDs");
          final int _cursorIndexOfInvitedGuestIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedGuestIDs");
          final int _cursorIndexOfRuleIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleIDs");
          final int _cursorIndexOfParametersToSetJsonObject = CursorUtil.getColumnIndexOrThrow(_cursor, "parametersToSetJsonObject");
          final int _cursorIndexOfRemoteOperateSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteOperateSecret");
          final int _cursorIndexOfModuleSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleSerialNumber");
          final int _cursorIndexOfAccessScheduleAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "accessScheduleAllowed");
          final int _cursorIndexOfModuleEnrollmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleEnrollmentStatus");
          final LockEntity _result;
          // moveToFirst returns false when no row has this id, and the LiveData then emits null.
          // If several rows matched, only the first would be read.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            // The id is read without an isNull check, matching the non-null id both adapters bind.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSerial;
            // Each nullable text column is tested with isNull before getString, so a stored SQL
            // NULL becomes a Java null rather than passing through getString.
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpMacAddress;
            if (_cursor.isNull(_cursorIndexOfMacAddress)) {
              _tmpMacAddress = null;
            } else {
              _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            }
            final String _tmpHouseID;
            if (_cursor.isNull(_cursorIndexOfHouseID)) {
              _tmpHouseID = null;
            } else {
              _tmpHouseID = _cursor.getString(_cursorIndexOfHouseID);
            }
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            final String _tmpHouseName;
            if (_cursor.isNull(_cursorIndexOfHouseName)) {
              _tmpHouseName = null;
            } else {
              _tmpHouseName = _cursor.getString(_cursorIndexOfHouseName);
            }
            final String _tmpCurrentFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfCurrentFirmwareVersion)) {
              _tmpCurrentFirmwareVersion = null;
            } else {
              _tmpCurrentFirmwareVersion = _cursor.getString(_cursorIndexOfCurrentFirmwareVersion);
            }
            final String _tmpPubsubChannel;
            if (_cursor.isNull(_cursorIndexOfPubsubChannel)) {
              _tmpPubsubChannel = null;
            } else {
              _tmpPubsubChannel = _cursor.getString(_cursorIndexOfPubsubChannel);
            }
            final String _tmpPubsubProtocolString;
            if (_cursor.isNull(_cursorIndexOfPubsubProtocolString)) {
              _tmpPubsubProtocolString = null;
            } else {
              _tmpPubsubProtocolString = _cursor.getString(_cursorIndexOfPubsubProtocolString);
            }
            final String _tmpPubsubURL;
            if (_cursor.isNull(_cursorIndexOfPubsubURL)) {
              _tmpPubsubURL = null;
            } else {
              _tmpPubsubURL = _cursor.getString(_cursorIndexOfPubsubURL);
            }
            final boolean _tmpIsGalileoBundle;
            final int _tmp;
            // A flag is read as an integer and compared with zero: 1 gives true, 0 gives false,
            // and any other non-zero value such as 2 also gives true.
            _tmp = _cursor.getInt(_cursorIndexOfIsGalileoBundle);
            _tmpIsGalileoBundle = _tmp != 0;
            final boolean _tmpZwaveEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfZwaveEnabled);
            _tmpZwaveEnabled = _tmp_1 != 0;
            final boolean _tmpHomeKitEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHomeKitEnabled);
            _tmpHomeKitEnabled = _tmp_2 != 0;
            final boolean _tmpIntegrationMode;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIntegrationMode);
            _tmpIntegrationMode = _tmp_3 != 0;
            final String _tmpZwaveDSK;
            if (_cursor.isNull(_cursorIndexOfZwaveDSK)) {
              _tmpZwaveDSK = null;
            } else {
              _tmpZwaveDSK = _cursor.getString(_cursorIndexOfZwaveDSK);
            }
            final String _tmpHostHardwareID;
            if (_cursor.isNull(_cursorIndexOfHostHardwareID)) {
              _tmpHostHardwareID = null;
            } else {
              _tmpHostHardwareID = _cursor.getString(_cursorIndexOfHostHardwareID);
            }
            final String _tmpKeypadID;
            if (_cursor.isNull(_cursorIndexOfKeypadID)) {
              _tmpKeypadID = null;
            } else {
              _tmpKeypadID = _cursor.getString(_cursorIndexOfKeypadID);
            }
            final String _tmpTimeZoneID;
            if (_cursor.isNull(_cursorIndexOfTimeZoneID)) {
              _tmpTimeZoneID = null;
            } else {
              _tmpTimeZoneID = _cursor.getString(_cursorIndexOfTimeZoneID);
            }
            final String _tmpUnityHostInfoString;
            if (_cursor.isNull(_cursorIndexOfUnityHostInfoString)) {
              _tmpUnityHostInfoString = null;
            } else {
              _tmpUnityHostInfoString = _cursor.getString(_cursorIndexOfUnityHostInfoString);
            }
            final List<String> _tmpOwnerIDs;
            final String _tmp_4;
            // The list columns are read with getString and no isNull check, and the converter
            // receives whatever text is stored and rebuilds the list from it.
            _tmp_4 = _cursor.getString(_cursorIndexOfOwnerIDs);
            _tmpOwnerIDs = converters.stringToStringList(_tmp_4);
            final List<String> _tmpGuestIDs;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfGuestIDs);
            _tmpGuestIDs = converters.stringToStringList(_tmp_5);
            final List<String> _tmpInvitedIDs;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfInvitedIDs);
            _tmpInvitedIDs = converters.stringToStringList(_tmp_6);
            final List<String> _tmpInvitedGuestIDs;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfInvitedGuestIDs);
            _tmpInvitedGuestIDs = converters.stringToStringList(_tmp_7);
            final List<String> _tmpRuleIDs;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfRuleIDs);
            _tmpRuleIDs = converters.stringToStringList(_tmp_8);
            final JsonObject _tmpParametersToSetJsonObject;
            final String _tmp_9;
            // The JSON column may hold SQL NULL. In that case null is passed to the converter,
            // which decides what the entity receives.
            if (_cursor.isNull(_cursorIndexOfParametersToSetJsonObject)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfParametersToSetJsonObject);
            }
            _tmpParametersToSetJsonObject = converters.stringToJson(_tmp_9);
            final String _tmpRemoteOperateSecret;
            if (_cursor.isNull(_cursorIndexOfRemoteOperateSecret)) {
              _tmpRemoteOperateSecret = null;
            } else {
              _tmpRemoteOperateSecret = _cursor.getString(_cursorIndexOfRemoteOperateSecret);
            }
            final String _tmpModuleSerialNumber;
            if (_cursor.isNull(_cursorIndexOfModuleSerialNumber)) {
              _tmpModuleSerialNumber = null;
            } else {
              _tmpModuleSerialNumber = _cursor.getString(_cursorIndexOfModuleSerialNumber);
            }
            final boolean _tmpAccessScheduleAllowed;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfAccessScheduleAllowed);
            _tmpAccessScheduleAllowed = _tmp_10 != 0;
            final String _tmpModuleEnrollmentStatus;
            if (_cursor.isNull(_cursorIndexOfModuleEnrollmentStatus)) {
              _tmpModuleEnrollmentStatus = null;
            } else {
              _tmpModuleEnrollmentStatus = _cursor.getString(_cursorIndexOfModuleEnrollmentStatus);
            }
            // The arguments are positional and must follow LockEntity's constructor order.
            // Swapping two of the many String arguments would still compile but would silently put
            // data in the wrong fields.
            _result = new LockEntity(_tmpId,_tmpSerial,_tmpName,_tmpMacAddress,_tmpHouseID,_tmpSku,_tmpHouseName,_tmpCurrentFirmwareVersion,_tmpPubsubChannel,_tmpPubsubProtocolString,_tmpPubsubURL,_tmpIsGalileoBundle,_tmpZwaveEnabled,_tmpHomeKitEnabled,_tmpIntegrationMode,_tmpZwaveDSK,_tmpHostHardwareID,_tmpKeypadID,_tmpTimeZoneID,_tmpUnityHostInfoString,_tmpOwnerIDs,_tmpGuestIDs,_tmpInvitedIDs,_tmpInvitedGuestIDs,_tmpRuleIDs,_tmpParametersToSetJsonObject,_tmpRemoteOperateSecret,_tmpModuleSerialNumber,_tmpAccessScheduleAllowed,_tmpModuleEnrollmentStatus);
          } else {
            // An absent lock is reported as null instead of throwing, so observers must handle a
            // null emission.
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even when a conversion throws partway
          // through a row.
          _cursor.close();
        }
      }

      // Runs when the callable is garbage-collected. That is the point where the LiveData can no
      // longer re-run the query, so the pooled statement can be returned for reuse.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every lock whose houseID equals the argument, as a list that is rebuilt after each
  // change to `locks`.
  @Override
  public LiveData<List<LockEntity>> getSavedLocksOfHouse(final String houseID) {
    // A row whose houseID is NULL never matches, because `=` compared with NULL is never true in
    // SQL.
    final String _sql = "SELECT * FROM locks WHERE houseID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once, so later re-runs keep filtering by the same house.
    _statement.bindString(_argIndex, houseID);
    // Invalidation is tracked per table, not per row, so a change to a lock in any house re-runs
    // this query and emits a fresh list.
    return database.getInvalidationTracker().createLiveData(new String[]{"locks"}, false, new Callable<List<LockEntity>>() {
      @Override
      @Nullable
      public List<LockEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
          final int _cursorIndexOfHouseID = CursorUtil.getColumnIndexOrThrow(_cursor, "houseID");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfHouseName = CursorUtil.getColumnIndexOrThrow(_cursor, "houseName");
          final int _cursorIndexOfCurrentFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentFirmwareVersion");
          final int _cursorIndexOfPubsubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "pubsubChannel");
          final int _cursorIndexOfPubsubProtocolString = CursorUtil.getColumnIndexOrThrow(_cursor, "pubsubProtocolString");
          final int _cursorIndexOfPubsubURL = CursorUtil.getColumnIndexOrThrow(_cursor, "pubsubURL");
          final int _cursorIndexOfIsGalileoBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "isGalileoBundle");
          final int _cursorIndexOfZwaveEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "zwaveEnabled");
          final int _cursorIndexOfHomeKitEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "homeKitEnabled");
          final int _cursorIndexOfIntegrationMode = CursorUtil.getColumnIndexOrThrow(_cursor, "integrationMode");
          final int _cursorIndexOfZwaveDSK = CursorUtil.getColumnIndexOrThrow(_cursor, "zwaveDSK");
          final int _cursorIndexOfHostHardwareID = CursorUtil.getColumnIndexOrThrow(_cursor, "hostHardwareID");
          final int _cursorIndexOfKeypadID = CursorUtil.getColumnIndexOrThrow(_cursor, "keypadID");
          final int _cursorIndexOfTimeZoneID = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneID");
          final int _cursorIndexOfUnityHostInfoString = CursorUtil.getColumnIndexOrThrow(_cursor, "unityHostInfoString");
          final int _cursorIndexOfOwnerIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerIDs");
          final int _cursorIndexOfGuestIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "guestIDs");
          final int _cursorIndexOfInvitedIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedIDs");
          final int _cursorIndexOfInvitedGuestIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedGuestIDs");
          final int _cursorIndexOfRuleIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleIDs");
          final int _cursorIndexOfParametersToSetJsonObject = CursorUtil.getColumnIndexOrThrow(_cursor, "parametersToSetJsonObject");
          final int _cursorIndexOfRemoteOperateSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteOperateSecret");
          final int _cursorIndexOfModuleSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleSerialNumber");
          final int _cursorIndexOfAccessScheduleAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "accessScheduleAllowed");
          final int _cursorIndexOfModuleEnrollmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleEnrollmentStatus");
          // Presized with the row count. A house with no locks yields an empty list, never null.
          final List<LockEntity> _result = new ArrayList<LockEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once.
          while(_cursor.moveToNext()) {
            final LockEntity _item;
            final String _tmpId;
            // Each row is decoded with the same null, flag and converter rules as in getSavedLock.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpMacAddress;
            if (_cursor.isNull(_cursorIndexOfMacAddress)) {
              _tmpMacAddress = null;
            } else {
              _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            }
            final String _tmpHouseID;
            if (_cursor.isNull(_cursorIndexOfHouseID)) {
              _tmpHouseID = null;
            } else {
              _tmpHouseID = _cursor.getString(_cursorIndexOfHouseID);
            }
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            final String _tmpHouseName;
            if (_cursor.isNull(_cursorIndexOfHouseName)) {
              _tmpHouseName = null;
            } else {
              _tmpHouseName = _cursor.getString(_cursorIndexOfHouseName);
            }
            final String _tmpCurrentFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfCurrentFirmwareVersion)) {
              _tmpCurrentFirmwareVersion = null;
            } else {
              _tmpCurrentFirmwareVersion = _cursor.getString(_cursorIndexOfCurrentFirmwareVersion);
            }
            final String _tmpPubsubChannel;
            if (_cursor.isNull(_cursorIndexOfPubsubChannel)) {
              _tmpPubsubChannel = null;
            } else {
              _tmpPubsubChannel = _cursor.getString(_cursorIndexOfPubsubChannel);
            }
            final String _tmpPubsubProtocolString;
            if (_cursor.isNull(_cursorIndexOfPubsubProtocolString)) {
              _tmpPubsubProtocolString = null;
            } else {
              _tmpPubsubProtocolString = _cursor.getString(_cursorIndexOfPubsubProtocolString);
            }
            final String _tmpPubsubURL;
            if (_cursor.isNull(_cursorIndexOfPubsubURL)) {
              _tmpPubsubURL = null;
            } else {
              _tmpPubsubURL = _cursor.getString(_cursorIndexOfPubsubURL);
            }
            final boolean _tmpIsGalileoBundle;
            final int _tmp;
            // A non-zero stored value, not only 1, gives true here.
            _tmp = _cursor.getInt(_cursorIndexOfIsGalileoBundle);
            _tmpIsGalileoBundle = _tmp != 0;
            final boolean _tmpZwaveEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfZwaveEnabled);
            _tmpZwaveEnabled = _tmp_1 != 0;
            final boolean _tmpHomeKitEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHomeKitEnabled);
            _tmpHomeKitEnabled = _tmp_2 != 0;
            final boolean _tmpIntegrationMode;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIntegrationMode);
            _tmpIntegrationMode = _tmp_3 != 0;
            final String _tmpZwaveDSK;
            if (_cursor.isNull(_cursorIndexOfZwaveDSK)) {
              _tmpZwaveDSK = null;
            } else {
              _tmpZwaveDSK = _cursor.getString(_cursorIndexOfZwaveDSK);
            }
            final String _tmpHostHardwareID;
            if (_cursor.isNull(_cursorIndexOfHostHardwareID)) {
              _tmpHostHardwareID = null;
            } else {
              _tmpHostHardwareID = _cursor.getString(_cursorIndexOfHostHardwareID);
            }
            final String _tmpKeypadID;
            if (_cursor.isNull(_cursorIndexOfKeypadID)) {
              _tmpKeypadID = null;
            } else {
              _tmpKeypadID = _cursor.getString(_cursorIndexOfKeypadID);
            }
            final String _tmpTimeZoneID;
            if (_cursor.isNull(_cursorIndexOfTimeZoneID)) {
              _tmpTimeZoneID = null;
            } else {
              _tmpTimeZoneID = _cursor.getString(_cursorIndexOfTimeZoneID);
            }
            final String _tmpUnityHostInfoString;
            if (_cursor.isNull(_cursorIndexOfUnityHostInfoString)) {
              _tmpUnityHostInfoString = null;
            } else {
              _tmpUnityHostInfoString = _cursor.getString(_cursorIndexOfUnityHostInfoString);
            }
            final List<String> _tmpOwnerIDs;
            final String _tmp_4;
            // The list text is passed to the converter without an isNull check, as in
            // getSavedLock.
            _tmp_4 = _cursor.getString(_cursorIndexOfOwnerIDs);
            _tmpOwnerIDs = converters.stringToStringList(_tmp_4);
            final List<String> _tmpGuestIDs;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfGuestIDs);
            _tmpGuestIDs = converters.stringToStringList(_tmp_5);
            final List<String> _tmpInvitedIDs;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfInvitedIDs);
            _tmpInvitedIDs = converters.stringToStringList(_tmp_6);
            final List<String> _tmpInvitedGuestIDs;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfInvitedGuestIDs);
            _tmpInvitedGuestIDs = converters.stringToStringList(_tmp_7);
            final List<String> _tmpRuleIDs;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfRuleIDs);
            _tmpRuleIDs = converters.stringToStringList(_tmp_8);
            final JsonObject _tmpParametersToSetJsonObject;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfParametersToSetJsonObject)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfParametersToSetJsonObject);
            }
            // The JSON text or null goes through the converter the writers used, so a round trip
            // returns what the converter produced from the saved object.
            _tmpParametersToSetJsonObject = converters.stringToJson(_tmp_9);
            final String _tmpRemoteOperateSecret;
            if (_cursor.isNull(_cursorIndexOfRemoteOperateSecret)) {
              _tmpRemoteOperateSecret = null;
            } else {
              _tmpRemoteOperateSecret = _cursor.getString(_cursorIndexOfRemoteOperateSecret);
            }
            final String _tmpModuleSerialNumber;
            if (_cursor.isNull(_cursorIndexOfModuleSerialNumber)) {
              _tmpModuleSerialNumber = null;
            } else {
              _tmpModuleSerialNumber = _cursor.getString(_cursorIndexOfModuleSerialNumber);
            }
            final boolean _tmpAccessScheduleAllowed;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfAccessScheduleAllowed);
            _tmpAccessScheduleAllowed = _tmp_10 != 0;
            final String _tmpModuleEnrollmentStatus;
            if (_cursor.isNull(_cursorIndexOfModuleEnrollmentStatus)) {
              _tmpModuleEnrollmentStatus = null;
            } else {
              _tmpModuleEnrollmentStatus = _cursor.getString(_cursorIndexOfModuleEnrollmentStatus);
            }
            // Same positional constructor call as in getSavedLock; change both whenever
            // LockEntity's constructor changes.
            _item = new LockEntity(_tmpId,_tmpSerial,_tmpName,_tmpMacAddress,_tmpHouseID,_tmpSku,_tmpHouseName,_tmpCurrentFirmwareVersion,_tmpPubsubChannel,_tmpPubsubProtocolString,_tmpPubsubURL,_tmpIsGalileoBundle,_tmpZwaveEnabled,_tmpHomeKitEnabled,_tmpIntegrationMode,_tmpZwaveDSK,_tmpHostHardwareID,_tmpKeypadID,_tmpTimeZoneID,_tmpUnityHostInfoString,_tmpOwnerIDs,_tmpGuestIDs,_tmpInvitedIDs,_tmpInvitedGuestIDs,_tmpRuleIDs,_tmpParametersToSetJsonObject,_tmpRemoteOperateSecret,_tmpModuleSerialNumber,_tmpAccessScheduleAllowed,_tmpModuleEnrollmentStatus);
            // Rows are added in cursor order. The query has no ORDER BY, so the list order is
            // whatever SQLite returns and callers must not depend on it.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally keeps a failed decode from leaving the cursor open between re-runs.
          _cursor.close();
        }
      }

      // Releases the pooled statement only once the LiveData's callable is collected, as in
      // getSavedLock.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Reports no type converters to be supplied from outside; the only converter used here is the
  // Converters instance this class creates in its own field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
