/*
 * Maps PersistentUserData objects to the PersistentUserData SQLite table through DBFlow's
 * ModelAdapter hooks. The table has a text userID primary key and a useAutoUnlock flag stored as
 * an integer. Writes go through the bind methods, which fill the placeholders of the fixed insert,
 * update and delete SQL in the same column order as the creation query. Reads come back through
 * loadFromCursor. The static properties serve as column handles for query building and for
 * getProperty lookups.
 */
package com.brabefen.luna.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PersistentUserData_Table extends ModelAdapter<PersistentUserData> {

  /**
   * Column handle for the primary key; getPrimaryConditionClause and the update and delete WHERE
   * clauses all match rows on it.
   */
  public static final Property<String> userID = new Property<>(PersistentUserData.class, "userID");

  public static final Property<Boolean> useAutoUnlock = new Property<>(PersistentUserData.class,
      "useAutoUnlock");

  /**
   * Order must match the column order of the creation and insert SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userID, useAutoUnlock};

  public PersistentUserData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PersistentUserData> getModelClass() {
    return PersistentUserData.class;
  }

  @Override
  public final String getTableName() {
    return "`PersistentUserData`";
  }

  /**
   * Placeholders are offset by start, so userID lands at start + 1 and the flag at start + 2; true
   * is stored as 1 and false as 0.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      PersistentUserData model, int start) {
    if (model.userID != null) {
      statement.bindString(start + 1, model.userID);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.useAutoUnlock ? 1L : 0L);
  }

  /**
   * Slots 1 and 2 fill the SET list and slot 3 fills the WHERE clause, all from the current
   * userID, so the update targets the row whose key equals the model's present userID rather than
   * any earlier one.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      PersistentUserData model) {
    if (model.userID != null) {
      statement.bindString(1, model.userID);
    } else {
      statement.bindNull(1);
    }
    statement.bindLong(2, model.useAutoUnlock ? 1L : 0L);
    if (model.userID != null) {
      statement.bindString(3, model.userID);
    } else {
      statement.bindNull(3);
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      PersistentUserData model) {
    if (model.userID != null) {
      statement.bindString(1, model.userID);
    } else {
      statement.bindNull(1);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PersistentUserData model) {
    if (model.userID != null) {
      values.put("`userID`", model.userID);
    } else {
      values.putNull("`userID`");
    }
    values.put("`useAutoUnlock`", model.useAutoUnlock ? 1 : 0);
  }

  /**
   * Counts rows matching the primary key clause, so the answer depends only on userID, not on the
   * stored flag.
   */
  @Override
  public final boolean exists(PersistentUserData model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
        .from(PersistentUserData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PersistentUserData model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userID.eq(model.userID));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * A missing or NULL flag column reads back as false, the same value an unset model would bind as
   * 0.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, PersistentUserData model) {
    model.userID = cursor.getStringOrDefault("userID");
    int index_useAutoUnlock = cursor.getColumnIndex("useAutoUnlock");
    if (index_useAutoUnlock != -1 && !cursor.isNull(index_useAutoUnlock)) {
      model.useAutoUnlock = cursor.getBoolean(index_useAutoUnlock);
    } else {
      model.useAutoUnlock = false;
    }
  }

  @Override
  public final PersistentUserData newInstance() {
    return new PersistentUserData();
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PersistentUserData`(`userID` TEXT, `useAutoUnlock` INTEGER, PRIMARY KEY(`userID`))"
        ;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PersistentUserData`(`userID`,`useAutoUnlock`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PersistentUserData` SET `userID`=?,`useAutoUnlock`=? WHERE `userID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PersistentUserData` WHERE `userID`=?";
  }

  /**
   * quoteIfNeeded wraps bare names in backticks, so both userID and `userID` return the same
   * property; any other name throws.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`userID`": {
        return userID;
      }
      case "`useAutoUnlock`": {
        return useAutoUnlock;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
