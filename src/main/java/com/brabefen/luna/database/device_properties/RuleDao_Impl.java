/*
 * Maps RuleData objects to rows of the rules table and back, for Room. The constructor builds
 * three adapters holding the insert-or-replace, delete and update statements. bindRule fills the
 * seven parameters that insert and update share, and bindNullable writes SQL NULL for absent
 * strings. Each suspend write wraps one adapter call in begin, setTransactionSuccessful and end,
 * so a thrown exception rolls it back. getSavedLock binds the id once and returns LiveData whose
 * query reruns on every change to rules, yielding null when no row has that ruleID.
 */
package com.brabefen.luna.database.device_properties;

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

import com.brabefen.luna.model.intermediary.RuleData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for rows of the rules table (RuleData). Writes run in a transaction on Room's
 * transaction executor; getSavedLock is an observable query that runs again whenever the table
 * changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RuleDao_Impl implements RuleDao {
  // The database that every statement and transaction in this DAO runs on.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RuleData> __insertionAdapterOfRuleData;

  public final EntityDeletionOrUpdateAdapter<RuleData> __deletionAdapterOfRuleData;

  public final EntityDeletionOrUpdateAdapter<RuleData> __updateAdapterOfRuleData;

  public RuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter. It binds through bindRule, so bindRule's parameter order must stay in step
    // with this INSERT's column list.
    this.__insertionAdapterOfRuleData = new EntityInsertionAdapter<RuleData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // REPLACE: a rule saved again under its ruleID overwrites the stored row.
        return "INSERT OR REPLACE INTO `rules` (`ruleID`,`type`,`startDate`,`endDate`,`duration`,`recurrence`,`timezone`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final RuleData value) {
        bindRule(stmt, value);
      }
    };
    this.__deletionAdapterOfRuleData = new EntityDeletionOrUpdateAdapter<RuleData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `rules` WHERE `ruleID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final RuleData value) {
        // Only the key is bound. A RuleData whose ruleID matches no row deletes nothing and raises
        // no error.
        stmt.bindString(1, value.getRuleID());
      }
    };
    this.__updateAdapterOfRuleData = new EntityDeletionOrUpdateAdapter<RuleData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Seven SET values, then the ruleID again for the WHERE.
        return "UPDATE OR ABORT `rules` SET `ruleID` = ?,`type` = ?,`startDate` = ?,`endDate` = ?,`duration` = ?,`recurrence` = ?,`timezone` = ? WHERE `ruleID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final RuleData value) {
        bindRule(stmt, value);
        // Example: for ruleID "r1", parameters 1 to 7 carry the new values and parameter 8 is
        // "r1", so the row keyed r1 is rewritten in place. A ruleID with no row updates nothing.
        stmt.bindString(8, value.getRuleID());
      }
    };
  }

  /** Binds the seven columns in the order of the INSERT and UPDATE column lists. */
  private static void bindRule(@NonNull final SupportSQLiteStatement stmt, @NonNull final RuleData value) {
    // ruleID, type and duration are bound without null checks. The four nullable text columns go
    // through bindNullable, which matches the isNull checks in getSavedLock.
    stmt.bindString(1, value.getRuleID());
    stmt.bindLong(2, value.getType());
    bindNullable(stmt, 3, value.getStartDate());
    bindNullable(stmt, 4, value.getEndDate());
    stmt.bindLong(5, value.getDuration());
    bindNullable(stmt, 6, value.getRecurrence());
    bindNullable(stmt, 7, value.getTimezone());
  }

  private static void bindNullable(@NonNull final SupportSQLiteStatement stmt, final int index, @Nullable final String value) {
    // Null becomes SQL NULL rather than a string; getSavedLock checks isNull to turn it back into
    // null.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Object saveRule(final RuleData rule, final Continuation<? super Unit> continuation) {
    // Returns Object because this is the Java form of a Kotlin suspend function; the continuation
    // is resumed with Unit once the write has committed.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRuleData.insert(rule);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object saveRules(final List<? extends RuleData> rules, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // One transaction: the whole list is stored or none of it.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRuleData.insert(rules);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateRule(final RuleData rule, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // UPDATE OR ABORT: a constraint failure undoes this statement and throws.
          // setTransactionSuccessful is then skipped and the transaction rolls back.
          __updateAdapterOfRuleData.handle(rule);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteRule(final RuleData rule, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfRuleData.handle(rule);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<RuleData> getSavedLock(final String id) {
    final String _sql = "SELECT * FROM rules WHERE ruleID = ?";
    // The statement has one argument and is bound here once, so every rerun of the LiveData query
    // looks up the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    // Watches the rules table; false means the query runs outside a transaction. Room runs the
    // callable when the LiveData becomes active and again after writes that change rules.
    return __db.getInvalidationTracker().createLiveData(new String[] {"rules"}, false, new Callable<RuleData>() {
      @Override
      @Nullable
      public RuleData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are found by name, so the column order of SELECT * does not matter; a missing
          // column throws.
          final int _cursorIndexOfRuleID = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleID");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final RuleData _result;
          // Only the first row is read. When no row matches, the result is null and the LiveData
          // emits null.
          if (_cursor.moveToFirst()) {
            _result = new RuleData();
            _result.setRuleID(_cursor.getString(_cursorIndexOfRuleID));
            _result.setType(_cursor.getInt(_cursorIndexOfType));
            _result.setStartDate(_cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate));
            _result.setEndDate(_cursor.isNull(_cursorIndexOfEndDate) ? null : _cursor.getString(_cursorIndexOfEndDate));
            _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            _result.setRecurrence(_cursor.isNull(_cursorIndexOfRecurrence) ? null : _cursor.getString(_cursorIndexOfRecurrence));
            _result.setTimezone(_cursor.isNull(_cursorIndexOfTimezone) ? null : _cursor.getString(_cursorIndexOfTimezone));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The LiveData may run the query many times, so the statement is released only when it is
        // collected.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty: reading and writing RuleData here needs no type converters.
    return Collections.emptyList();
  }
}
