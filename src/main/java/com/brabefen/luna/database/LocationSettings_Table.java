/*
 * Maps the LocationSettings model to its SQLite table for DBFlow, with settingsKey as primary key
 * and currentSSID, waitingForWiFiDisconnect and failedReadingCount as the other columns. The
 * static Property fields feed typed queries such as the lookup in LocationSettings.getSettings.
 * The bind methods fill the fixed INSERT, UPDATE and DELETE statements in column order, and
 * loadFromCursor rebuilds a model from a row, falling back to false and 0 for missing or NULL
 * numeric columns. Booleans are stored as INTEGER 1 or 0.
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

public final class LocationSettings_Table extends ModelAdapter<LocationSettings> {
  /**
   * Primary Key
   */
  public static final Property<String> settingsKey = new Property<String>(LocationSettings.class, "settingsKey");

  public static final Property<String> currentSSID = new Property<String>(LocationSettings.class, "currentSSID");

  public static final Property<Boolean> waitingForWiFiDisconnect = new Property<Boolean>(LocationSettings.class, "waitingForWiFiDisconnect");

  public static final Property<Integer> failedReadingCount = new Property<Integer>(LocationSettings.class, "failedReadingCount");

  /**
   * Order matches the INSERT column list and every bind method: settingsKey, currentSSID,
   * waitingForWiFiDisconnect, failedReadingCount.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{settingsKey,currentSSID,waitingForWiFiDisconnect,failedReadingCount};

  public LocationSettings_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LocationSettings> getModelClass() {
    return LocationSettings.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`LocationSettings`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LocationSettings model,
      int start) {
    statement.bindStringOrNull(1 + start, model.settingsKey);
    statement.bindStringOrNull(2 + start, model.currentSSID);
    // SQLite has no boolean type, so true binds 1 and false binds 0, while the int count widens to
    // a long with no loss.
    statement.bindLong(3 + start, model.waitingForWiFiDisconnect ? 1L : 0L);
    statement.bindLong(4 + start, model.failedReadingCount);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LocationSettings model) {
    values.put("`settingsKey`", model.settingsKey != null ? model.settingsKey : null);
    values.put("`currentSSID`", model.currentSSID != null ? model.currentSSID : null);
    // ContentValues gets the same 1 or 0 encoding as the statement path, so both insert routes
    // store identical values.
    values.put("`waitingForWiFiDisconnect`", model.waitingForWiFiDisconnect ? 1 : 0);
    values.put("`failedReadingCount`", model.failedReadingCount);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LocationSettings model) {
    // Parameters 1 to 4 fill the SET list and parameter 5 the WHERE clause. Both key slots take
    // model.settingsKey, for example "location.settings" at 1 and at 5, so only the row with that
    // key is updated.
    statement.bindStringOrNull(1, model.settingsKey);
    statement.bindStringOrNull(2, model.currentSSID);
    statement.bindLong(3, model.waitingForWiFiDisconnect ? 1L : 0L);
    statement.bindLong(4, model.failedReadingCount);
    statement.bindStringOrNull(5, model.settingsKey);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LocationSettings model) {
    statement.bindStringOrNull(1, model.settingsKey);
  }

  @Override
  public final boolean exists(LocationSettings model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(LocationSettings.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LocationSettings model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matching on settingsKey alone makes exists report whether the row with this key is stored.
    clause.and(settingsKey.eq(model.settingsKey));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LocationSettings`(`settingsKey`,`currentSSID`,`waitingForWiFiDisconnect`,`failedReadingCount`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LocationSettings` SET `settingsKey`=?,`currentSSID`=?,`waitingForWiFiDisconnect`=?,`failedReadingCount`=? WHERE `settingsKey`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LocationSettings` WHERE `settingsKey`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `LocationSettings`(`settingsKey` TEXT, `currentSSID` TEXT, `waitingForWiFiDisconnect` INTEGER, `failedReadingCount` INTEGER, PRIMARY KEY(`settingsKey`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LocationSettings model) {
    model.settingsKey = cursor.getStringOrDefault("settingsKey");
    model.currentSSID = cursor.getStringOrDefault("currentSSID");
    int index_waitingForWiFiDisconnect = cursor.getColumnIndex("waitingForWiFiDisconnect");
    // An index of -1 means the cursor lacks the column. That case and a NULL value both leave the
    // flag false instead of failing the read.
    if(index_waitingForWiFiDisconnect != -1 && !cursor.isNull(index_waitingForWiFiDisconnect)) {
      model.waitingForWiFiDisconnect = cursor.getBoolean(index_waitingForWiFiDisconnect);
    } else {
      model.waitingForWiFiDisconnect = false;
    }
    // getIntOrDefault gives 0 when the column is absent or NULL, which matches the field's initial
    // value.
    model.failedReadingCount = cursor.getIntOrDefault("failedReadingCount");
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets "settingsKey" and "`settingsKey`" resolve alike, and unknown names throw
    // IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`settingsKey`": {
        return settingsKey;
      }
      case "`currentSSID`": {
        return currentSSID;
      }
      case "`waitingForWiFiDisconnect`": {
        return waitingForWiFiDisconnect;
      }
      case "`failedReadingCount`": {
        return failedReadingCount;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final LocationSettings newInstance() {
    return new LocationSettings();
  }
}
