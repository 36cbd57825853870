/*
 * Stores window actuator system records in a Room-managed SQLite table and reads them back as
 * WindowActuatorSystemEntity objects for Kotlin coroutine callers. Writes run through
 * CoroutinesRoom.execute with the transaction flag set and open an explicit transaction that
 * commits only if the work returns normally. Reads run without a transaction and map each cursor
 * row into a new entity, column by column. The constructor builds one insertion adapter and three
 * reusable statements against the shared RoomDatabase, and the fixed-SQL delete and update methods
 * acquire, bind, execute and release them. The five id-list columns are each stored as one string,
 * encoded and decoded by the same Converters instance, so both directions must stay in step.
 */
package com.brabefen.luna.database.windowactuator;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabefen.luna.database.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements WindowActuatorSystemDao. Each public method takes a trailing Continuation and returns
 * Object, following the Kotlin suspend calling convention: the result is either the value itself
 * or a suspension marker from CoroutinesRoom.execute. SQLite table names are case-insensitive, so
 * `windowActuatorSystem` in the insert and WindowActuatorSystem in the other statements name the
 * same table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WindowActuatorSystemDao_Impl implements WindowActuatorSystemDao {
  // Shared database handle. The adapter and statements are bound to it in the constructor, and
  // every method opens its transactions and queries on it.
  public final RoomDatabase __db;

  // Used by both the single and the list save. It compiles its INSERT once and rebinds it for each
  // entity it is given.
  public final EntityInsertionAdapter<WindowActuatorSystemEntity> __insertionAdapterOfWindowActuatorSystemEntity;

  // One Converters instance for the lifetime of this DAO. It turns the five id lists into strings
  // on insert and back into lists on every read.
  public final Converters __converters = new Converters();

  // Reusable DELETE keyed by house id. Callers acquire it, bind, execute and then release it, so
  // the compiled statement can serve the next call.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByHouseId;

  // Reusable DELETE keyed by system id, used under the same acquire and release pattern as the
  // house-id delete.
  public final SharedSQLiteStatement __preparedStmtOfDeleteBySystemId;

  // Reusable UPDATE of the registration columns, shared across calls in the same way as the two
  // delete statements.
  public final SharedSQLiteStatement __preparedStmtOfUpdateHubRegistration;

  public WindowActuatorSystemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The nineteen placeholders are positional. Bind indexes 1 to 19 below must follow the column
    // list in createQuery exactly, so adding or reordering a column means changing both places.
    this.__insertionAdapterOfWindowActuatorSystemEntity = new EntityInsertionAdapter<WindowActuatorSystemEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE turns every save into an upsert. When the new row collides with an
        // existing one on a unique or primary key constraint, SQLite deletes the old row and
        // inserts this one, so every column, registration columns included, takes the entity's
        // value.
        return "INSERT OR REPLACE INTO `windowActuatorSystem` (`systemId`,`houseId`,`hubName`,`serialNumber`,`houseName`,`locationId`,`locationName`,`timezone`,`ruleIds`,`ownerIds`,`guestIds`,`invitedIds`,`invitedGuestIds`,`pubSubChannel`,`ratchet`,`provisionKey`,`messagingProtocol`,`messagingURL`,`hubType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WindowActuatorSystemEntity value) {
        // Columns 1 to 5, 8 and 9 to 13 are bound without a null check. Columns 6, 7 and 14 to 19
        // are the only ones this binder can store as SQL NULL.
        stmt.bindString(1, value.getSystemId());
        stmt.bindString(2, value.getHouseId());
        stmt.bindString(3, value.getHubName());
        stmt.bindString(4, value.getSerialNumber());
        stmt.bindString(5, value.getHouseName());
        // A null value binds SQL NULL rather than a string. A later read then sees isNull as true
        // and restores Java null, not an empty string.
        if (value.getLocationId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocationId());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocationName());
        }
        // Timezone is bound like the first five columns, with no null branch.
        stmt.bindString(8, value.getTimezone());
        // Each id list is flattened to one string by the shared Converters. The read methods
        // decode it with stringToStringList, so the two must remain inverses for a list to come
        // back unchanged.
        stmt.bindString(9, __converters.stringListToString(value.getRuleIds()));
        stmt.bindString(10, __converters.stringListToString(value.getOwnerIds()));
        stmt.bindString(11, __converters.stringListToString(value.getGuestIds()));
        stmt.bindString(12, __converters.stringListToString(value.getInvitedIds()));
        stmt.bindString(13, __converters.stringListToString(value.getInvitedGuestIds()));
        if (value.getPubSubChannel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPubSubChannel());
        }
        if (value.getRatchet() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRatchet());
        }
        if (value.getProvisionKey() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProvisionKey());
        }
        if (value.getMessagingProtocol() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMessagingProtocol());
        }
        if (value.getMessagingURL() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMessagingURL());
        }
        if (value.getHubType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getHubType());
        }
      }
    };
    // LIKE rather than = makes the house id a pattern. SQLite compares ASCII letters
    // case-insensitively and treats % and _ in the argument as wildcards, so a single call can
    // match more than one house id.
    this.__preparedStmtOfDeleteByHouseId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM WindowActuatorSystem where houseId like ?";
        return _query;
      }
    };
    // Uses the same LIKE matching as the house-id delete, applied here to systemId.
    this.__preparedStmtOfDeleteBySystemId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM WindowActuatorSystem where systemId like ?";
        return _query;
      }
    };
    // Rewrites only pubSubChannel, ratchet and provisionKey on matching rows; every other column
    // keeps its stored value. A system id that matches no row changes nothing.
    this.__preparedStmtOfUpdateHubRegistration = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE WindowActuatorSystem SET pubSubChannel=?, ratchet=?, provisionKey=? WHERE systemId like ?";
        return _query;
      }
    };
  }

  // Upserts one entity. The true flag tells CoroutinesRoom to run the work as a transaction, and
  // the explicit begin, setTransactionSuccessful and end calls inside the callable frame the
  // single insert.
  @Override
  public Object saveWindowActuatorSystem(final WindowActuatorSystemEntity system,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWindowActuatorSystemEntity.insert(system);
          // This call must come after the insert and before endTransaction. If the insert throws,
          // the call is skipped and endTransaction rolls the write back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Upserts every entity in the list inside one transaction, so either all rows are written or, if
  // any insert throws, none are. An empty list opens and commits a transaction that writes
  // nothing. Entries that collide on a unique key leave the one inserted last, because each later
  // insert replaces the earlier row.
  @Override
  public Object saveAll(final List<WindowActuatorSystemEntity> system,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWindowActuatorSystemEntity.insert(system);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes all rows whose houseId matches the LIKE pattern. The argument is bound before the
  // transaction opens. The outer finally releases the shared statement whether the delete succeeds
  // or throws.
  @Override
  public Object deleteSystemByHouseId(final String houseId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByHouseId.acquire();
        int _argIndex = 1;
        // Index 1 is the only ? in this DELETE.
        _stmt.bindString(_argIndex, houseId);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of deleted rows, but the value is dropped.
            // Callers get Unit whether zero rows matched or many did.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByHouseId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Removes rows whose systemId matches the LIKE pattern. It follows the same bind, transaction
  // and release order as the house-id delete.
  @Override
  public Object deleteSystemBySystemId(final String systemId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySystemId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, systemId);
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
          // This sits in the outer finally so the statement goes back for reuse even when the
          // transaction or the delete fails.
          __preparedStmtOfDeleteBySystemId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes rows whose systemId equals one of the given ids and whose houseId matches the LIKE
  // pattern. IN compares with =, so the ids match exactly, unlike the LIKE used elsewhere. The
  // placeholder count depends on the list size, so the SQL is built and compiled on each call
  // instead of using a shared statement.
  @Override
  public Object deleteSystemBySystemIdsAndHouseId(final List<String> systemIds,
      final String houseId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM WindowActuatorSystem where systemId IN (");
        final int _inputSize = systemIds.size();
        // Appends one ? per id, separated by commas. With three ids the SQL becomes DELETE FROM
        // WindowActuatorSystem where systemId IN (?,?,?) and houseId like ?. An empty list gives
        // IN (), which SQLite accepts and which matches no row, so nothing is deleted.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and houseId like ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids take indexes 1 to n in list order. A duplicate id just binds the same value into two
        // slots.
        for (String _item : systemIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // The house id binds after all the ids. For three ids, _argIndex is 1 + 3 = 4, the final
        // ?.
        _argIndex = 1 + _inputSize;
        _stmt.bindString(_argIndex, houseId);
        // The transaction wraps only the execution. An exception from the delete skips
        // setTransactionSuccessful, so the delete is rolled back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Sets the three registration columns on rows whose systemId matches by LIKE. The three values
  // bind to indexes 1 to 3 in SET order, and the system id binds to the WHERE placeholder at 4.
  // Swapping them would write the id into a column and filter by a registration value.
  @Override
  public Object updateHubRegistrationInfoWithSystemId(final String systemId,
      final String pubSubChannel, final String ratchet, final String provisionKey,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHubRegistration.acquire();
        int _argIndex = 1;
        // Every value here goes through bindString. Unlike the insert, this method has no branch
        // that writes SQL NULL into these columns.
        _stmt.bindString(_argIndex, pubSubChannel);
        _argIndex = 2;
        _stmt.bindString(_argIndex, ratchet);
        _argIndex = 3;
        _stmt.bindString(_argIndex, provisionKey);
        _argIndex = 4;
        _stmt.bindString(_argIndex, systemId);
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
          __preparedStmtOfUpdateHubRegistration.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the entity for a system id, or null if none matches. The pooled query is acquired and
  // bound before execute is called. The callable then runs it without a transaction (the false
  // flag) and closes the cursor and releases the query in finally.
  @Override
  public Object getWindowActuatorSystem(final String systemId,
      final Continuation<? super WindowActuatorSystemEntity> continuation) {
    final String _sql = "SELECT * from WindowActuatorSystem where systemId like ?";
    // The query is acquired from Room's pool with one argument slot, matching the single ? in the
    // SELECT.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, systemId);
    // This signal is handed to CoroutinesRoom.execute, which cancels it when the calling coroutine
    // is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WindowActuatorSystemEntity>() {
      @Override
      @Nullable
      public WindowActuatorSystemEntity call() throws Exception {
        // With maybeCopy set to false, the cursor is read directly rather than first copied into
        // memory.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once, by name, before any row is read.
          // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so a
          // result without any of these nineteen columns fails here instead of returning partial
          // data.
          final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfHubName = CursorUtil.getColumnIndexOrThrow(_cursor, "hubName");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfHouseName = CursorUtil.getColumnIndexOrThrow(_cursor, "houseName");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfRuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleIds");
          final int _cursorIndexOfOwnerIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerIds");
          final int _cursorIndexOfGuestIds = CursorUtil.getColumnIndexOrThrow(_cursor, "guestIds");
          final int _cursorIndexOfInvitedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedIds");
          final int _cursorIndexOfInvitedGuestIds = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedGuestIds");
          final int _cursorIndexOfPubSubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "pubSubChannel");
          final int _cursorIndexOfRatchet = CursorUtil.getColumnIndexOrThrow(_cursor, "ratchet");
          final int _cursorIndexOfProvisionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "provisionKey");
          final int _cursorIndexOfMessagingProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "messagingProtocol");
          final int _cursorIndexOfMessagingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "messagingURL");
          final int _cursorIndexOfHubType = CursorUtil.getColumnIndexOrThrow(_cursor, "hubType");
          final WindowActuatorSystemEntity _result;
          // Only the first row is mapped. The match uses LIKE and the query has no ORDER BY, so
          // several rows can match and which one comes first is not fixed. Zero rows give null.
          if(_cursor.moveToFirst()) {
            final String _tmpSystemId;
            _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final String _tmpHubName;
            _tmpHubName = _cursor.getString(_cursorIndexOfHubName);
            final String _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            final String _tmpHouseName;
            _tmpHouseName = _cursor.getString(_cursorIndexOfHouseName);
            final String _tmpLocationId;
            // isNull is checked before reading, so a SQL NULL in a nullable column becomes Java
            // null.
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            final String _tmpTimezone;
            _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
            final List<String> _tmpRuleIds;
            final String _tmp;
            // The list columns are read with getString and no isNull check, and the raw string
            // goes straight to stringToStringList, the inverse of the encoding used on insert.
            _tmp = _cursor.getString(_cursorIndexOfRuleIds);
            _tmpRuleIds = __converters.stringToStringList(_tmp);
            final List<String> _tmpOwnerIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfOwnerIds);
            _tmpOwnerIds = __converters.stringToStringList(_tmp_1);
            final List<String> _tmpGuestIds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGuestIds);
            _tmpGuestIds = __converters.stringToStringList(_tmp_2);
            final List<String> _tmpInvitedIds;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfInvitedIds);
            _tmpInvitedIds = __converters.stringToStringList(_tmp_3);
            final List<String> _tmpInvitedGuestIds;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfInvitedGuestIds);
            _tmpInvitedGuestIds = __converters.stringToStringList(_tmp_4);
            final String _tmpPubSubChannel;
            if (_cursor.isNull(_cursorIndexOfPubSubChannel)) {
              _tmpPubSubChannel = null;
            } else {
              _tmpPubSubChannel = _cursor.getString(_cursorIndexOfPubSubChannel);
            }
            final String _tmpRatchet;
            if (_cursor.isNull(_cursorIndexOfRatchet)) {
              _tmpRatchet = null;
            } else {
              _tmpRatchet = _cursor.getString(_cursorIndexOfRatchet);
            }
            final String _tmpProvisionKey;
            if (_cursor.isNull(_cursorIndexOfProvisionKey)) {
              _tmpProvisionKey = null;
            } else {
              _tmpProvisionKey = _cursor.getString(_cursorIndexOfProvisionKey);
            }
            final String _tmpMessagingProtocol;
            if (_cursor.isNull(_cursorIndexOfMessagingProtocol)) {
              _tmpMessagingProtocol = null;
            } else {
              _tmpMessagingProtocol = _cursor.getString(_cursorIndexOfMessagingProtocol);
            }
            final String _tmpMessagingURL;
            if (_cursor.isNull(_cursorIndexOfMessagingURL)) {
              _tmpMessagingURL = null;
            } else {
              _tmpMessagingURL = _cursor.getString(_cursorIndexOfMessagingURL);
            }
            final String _tmpHubType;
            if (_cursor.isNull(_cursorIndexOfHubType)) {
              _tmpHubType = null;
            } else {
              _tmpHubType = _cursor.getString(_cursorIndexOfHubType);
            }
            // Arguments are positional and follow the table's column order. Any change to the
            // entity constructor's parameter order must be mirrored in all three read methods.
            _result = new WindowActuatorSystemEntity(_tmpSystemId,_tmpHouseId,_tmpHubName,_tmpSerialNumber,_tmpHouseName,_tmpLocationId,_tmpLocationName,_tmpTimezone,_tmpRuleIds,_tmpOwnerIds,_tmpGuestIds,_tmpInvitedIds,_tmpInvitedGuestIds,_tmpPubSubChannel,_tmpRatchet,_tmpProvisionKey,_tmpMessagingProtocol,_tmpMessagingURL,_tmpHubType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both the cursor and the pooled query are freed in finally, so a mapping exception
          // still returns them.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every entity whose houseId matches the LIKE pattern, in whatever order SQLite yields
  // the rows, since there is no ORDER BY. No match gives an empty list, never null.
  @Override
  public Object getWindowActuatorSystemList(final String houseId,
      final Continuation<? super List<WindowActuatorSystemEntity>> continuation) {
    final String _sql = "SELECT * from WindowActuatorSystem where houseId like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, houseId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WindowActuatorSystemEntity>>() {
      @Override
      @NonNull
      public List<WindowActuatorSystemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfHubName = CursorUtil.getColumnIndexOrThrow(_cursor, "hubName");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfHouseName = CursorUtil.getColumnIndexOrThrow(_cursor, "houseName");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfRuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleIds");
          final int _cursorIndexOfOwnerIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerIds");
          final int _cursorIndexOfGuestIds = CursorUtil.getColumnIndexOrThrow(_cursor, "guestIds");
          final int _cursorIndexOfInvitedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedIds");
          final int _cursorIndexOfInvitedGuestIds = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedGuestIds");
          final int _cursorIndexOfPubSubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "pubSubChannel");
          final int _cursorIndexOfRatchet = CursorUtil.getColumnIndexOrThrow(_cursor, "ratchet");
          final int _cursorIndexOfProvisionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "provisionKey");
          final int _cursorIndexOfMessagingProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "messagingProtocol");
          final int _cursorIndexOfMessagingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "messagingURL");
          final int _cursorIndexOfHubType = CursorUtil.getColumnIndexOrThrow(_cursor, "hubType");
          // getCount presizes the list. For 4 matching rows it starts with capacity 4, so adding
          // the items never grows it.
          final List<WindowActuatorSystemEntity> _result = new ArrayList<WindowActuatorSystemEntity>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
          // loop ends after the last row. Each row goes through the same field-by-field mapping as
          // the single-row read.
          while(_cursor.moveToNext()) {
            final WindowActuatorSystemEntity _item;
            final String _tmpSystemId;
            _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final String _tmpHubName;
            _tmpHubName = _cursor.getString(_cursorIndexOfHubName);
            final String _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            final String _tmpHouseName;
            _tmpHouseName = _cursor.getString(_cursorIndexOfHouseName);
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            final String _tmpTimezone;
            _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
            final List<String> _tmpRuleIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfRuleIds);
            _tmpRuleIds = __converters.stringToStringList(_tmp);
            final List<String> _tmpOwnerIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfOwnerIds);
            _tmpOwnerIds = __converters.stringToStringList(_tmp_1);
            final List<String> _tmpGuestIds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGuestIds);
            _tmpGuestIds = __converters.stringToStringList(_tmp_2);
            final List<String> _tmpInvitedIds;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfInvitedIds);
            _tmpInvitedIds = __converters.stringToStringList(_tmp_3);
            final List<String> _tmpInvitedGuestIds;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfInvitedGuestIds);
            _tmpInvitedGuestIds = __converters.stringToStringList(_tmp_4);
            final String _tmpPubSubChannel;
            if (_cursor.isNull(_cursorIndexOfPubSubChannel)) {
              _tmpPubSubChannel = null;
            } else {
              _tmpPubSubChannel = _cursor.getString(_cursorIndexOfPubSubChannel);
            }
            final String _tmpRatchet;
            if (_cursor.isNull(_cursorIndexOfRatchet)) {
              _tmpRatchet = null;
            } else {
              _tmpRatchet = _cursor.getString(_cursorIndexOfRatchet);
            }
            final String _tmpProvisionKey;
            if (_cursor.isNull(_cursorIndexOfProvisionKey)) {
              _tmpProvisionKey = null;
            } else {
              _tmpProvisionKey = _cursor.getString(_cursorIndexOfProvisionKey);
            }
            final String _tmpMessagingProtocol;
            if (_cursor.isNull(_cursorIndexOfMessagingProtocol)) {
              _tmpMessagingProtocol = null;
            } else {
              _tmpMessagingProtocol = _cursor.getString(_cursorIndexOfMessagingProtocol);
            }
            final String _tmpMessagingURL;
            if (_cursor.isNull(_cursorIndexOfMessagingURL)) {
              _tmpMessagingURL = null;
            } else {
              _tmpMessagingURL = _cursor.getString(_cursorIndexOfMessagingURL);
            }
            final String _tmpHubType;
            if (_cursor.isNull(_cursorIndexOfHubType)) {
              _tmpHubType = null;
            } else {
              _tmpHubType = _cursor.getString(_cursorIndexOfHubType);
            }
            _item = new WindowActuatorSystemEntity(_tmpSystemId,_tmpHouseId,_tmpHubName,_tmpSerialNumber,_tmpHouseName,_tmpLocationId,_tmpLocationName,_tmpTimezone,_tmpRuleIds,_tmpOwnerIds,_tmpGuestIds,_tmpInvitedIds,_tmpInvitedGuestIds,_tmpPubSubChannel,_tmpRatchet,_tmpProvisionKey,_tmpMessagingProtocol,_tmpMessagingURL,_tmpHubType);
            // Each row builds a fresh entity with its own decoded lists, so entities in the result
            // share no list instances created here.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released in finally, whether the loop
          // finishes or a row fails to map.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Uses the same mapping as the house-id list but has no WHERE clause, so it returns every row.
  // An empty table gives an empty list.
  @Override
  public Object getAllWindowActuatorSystems(
      final Continuation<? super List<WindowActuatorSystemEntity>> continuation) {
    final String _sql = "SELECT * from WindowActuatorSystem";
    // The query is acquired with an argument count of 0 because this SQL has no placeholders to
    // bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WindowActuatorSystemEntity>>() {
      @Override
      @NonNull
      public List<WindowActuatorSystemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
          final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
          final int _cursorIndexOfHubName = CursorUtil.getColumnIndexOrThrow(_cursor, "hubName");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfHouseName = CursorUtil.getColumnIndexOrThrow(_cursor, "houseName");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfRuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleIds");
          final int _cursorIndexOfOwnerIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerIds");
          final int _cursorIndexOfGuestIds = CursorUtil.getColumnIndexOrThrow(_cursor, "guestIds");
          final int _cursorIndexOfInvitedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedIds");
          final int _cursorIndexOfInvitedGuestIds = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedGuestIds");
          final int _cursorIndexOfPubSubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "pubSubChannel");
          final int _cursorIndexOfRatchet = CursorUtil.getColumnIndexOrThrow(_cursor, "ratchet");
          final int _cursorIndexOfProvisionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "provisionKey");
          final int _cursorIndexOfMessagingProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "messagingProtocol");
          final int _cursorIndexOfMessagingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "messagingURL");
          final int _cursorIndexOfHubType = CursorUtil.getColumnIndexOrThrow(_cursor, "hubType");
          // The list is presized from the total row count, so for the whole table it never has to
          // grow.
          final List<WindowActuatorSystemEntity> _result = new ArrayList<WindowActuatorSystemEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WindowActuatorSystemEntity _item;
            final String _tmpSystemId;
            _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
            final String _tmpHouseId;
            _tmpHouseId = _cursor.getString(_cursorIndexOfHouseId);
            final String _tmpHubName;
            _tmpHubName = _cursor.getString(_cursorIndexOfHubName);
            final String _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            final String _tmpHouseName;
            _tmpHouseName = _cursor.getString(_cursorIndexOfHouseName);
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            final String _tmpTimezone;
            _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
            final List<String> _tmpRuleIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfRuleIds);
            _tmpRuleIds = __converters.stringToStringList(_tmp);
            final List<String> _tmpOwnerIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfOwnerIds);
            _tmpOwnerIds = __converters.stringToStringList(_tmp_1);
            final List<String> _tmpGuestIds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGuestIds);
            _tmpGuestIds = __converters.stringToStringList(_tmp_2);
            final List<String> _tmpInvitedIds;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfInvitedIds);
            _tmpInvitedIds = __converters.stringToStringList(_tmp_3);
            final List<String> _tmpInvitedGuestIds;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfInvitedGuestIds);
            _tmpInvitedGuestIds = __converters.stringToStringList(_tmp_4);
            final String _tmpPubSubChannel;
            if (_cursor.isNull(_cursorIndexOfPubSubChannel)) {
              _tmpPubSubChannel = null;
            } else {
              _tmpPubSubChannel = _cursor.getString(_cursorIndexOfPubSubChannel);
            }
            final String _tmpRatchet;
            if (_cursor.isNull(_cursorIndexOfRatchet)) {
              _tmpRatchet = null;
            } else {
              _tmpRatchet = _cursor.getString(_cursorIndexOfRatchet);
            }
            final String _tmpProvisionKey;
            if (_cursor.isNull(_cursorIndexOfProvisionKey)) {
              _tmpProvisionKey = null;
            } else {
              _tmpProvisionKey = _cursor.getString(_cursorIndexOfProvisionKey);
            }
            final String _tmpMessagingProtocol;
            if (_cursor.isNull(_cursorIndexOfMessagingProtocol)) {
              _tmpMessagingProtocol = null;
            } else {
              _tmpMessagingProtocol = _cursor.getString(_cursorIndexOfMessagingProtocol);
            }
            final String _tmpMessagingURL;
            if (_cursor.isNull(_cursorIndexOfMessagingURL)) {
              _tmpMessagingURL = null;
            } else {
              _tmpMessagingURL = _cursor.getString(_cursorIndexOfMessagingURL);
            }
            final String _tmpHubType;
            if (_cursor.isNull(_cursorIndexOfHubType)) {
              _tmpHubType = null;
            } else {
              _tmpHubType = _cursor.getString(_cursorIndexOfHubType);
            }
            // Built from the same nineteen column values in the same order as the two other read
            // methods.
            _item = new WindowActuatorSystemEntity(_tmpSystemId,_tmpHouseId,_tmpHubName,_tmpSerialNumber,_tmpHouseName,_tmpLocationId,_tmpLocationName,_tmpTimezone,_tmpRuleIds,_tmpOwnerIds,_tmpGuestIds,_tmpInvitedIds,_tmpInvitedGuestIds,_tmpPubSubChannel,_tmpRatchet,_tmpProvisionKey,_tmpMessagingProtocol,_tmpMessagingURL,_tmpHubType);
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

  // Lists converter classes that must be supplied from outside. It is empty because Converters is
  // created directly in the __converters field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
