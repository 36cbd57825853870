/*
 * Maps DoorPositionSensorData objects to and from rows of the DoorPositionSensorData SQLite table
 * for DBFlow. All seven columns are TEXT, and doorPositionSensorID is the primary key. The static
 * properties build typed query conditions, and the query strings fix the column order. Each bind
 * method fills parameters in that same order, so a column change has to be made in all of them
 * together. Reads go through loadFromCursor into an instance from newInstance.
 */
package com.brabefen.luna.model.intermediary;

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

public final class DoorPositionSensorData_Table extends ModelAdapter<DoorPositionSensorData> {
  /**
   * The property for the {@link DoorPositionSensorData#doorPositionSensorID}
   */
  public final static Property<String> doorPositionSensorID = new Property<>(DoorPositionSensorData.class, "doorPositionSensorID");

  /**
   * The property for the {@link DoorPositionSensorData#serialNumber}
   */
  public final static Property<String> serialNumber = new Property<>(DoorPositionSensorData.class, "serialNumber");

  /**
   * The property for the {@link DoorPositionSensorData#lockID}
   */
  public final static Property<String> lockID = new Property<>(DoorPositionSensorData.class, "lockID");

  /**
   * The property for the {@link DoorPositionSensorData#houseID}
   */
  public final static Property<String> houseID = new Property<>(DoorPositionSensorData.class, "houseID");

  /**
   * The property for the {@link DoorPositionSensorData#location}
   */
  public final static Property<String> location = new Property<>(DoorPositionSensorData.class, "location");

  /**
   * The property for the {@link DoorPositionSensorData#currentFirmwareVersion}
   */
  public final static Property<String> currentFirmwareVersion = new Property<>(DoorPositionSensorData.class, "currentFirmwareVersion");

  /**
   * The property for the {@link DoorPositionSensorData#batteryLevel}
   */
  public final static Property<String> batteryLevel = new Property<>(DoorPositionSensorData.class, "batteryLevel");

  /**
   * Uses the same order as the columns in getCreationQuery and in the insert and update queries.
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{doorPositionSensorID,serialNumber,lockID,houseID,location,currentFirmwareVersion,batteryLevel};


  public DoorPositionSensorData_Table(DatabaseDefinition database) {
    super(database);
  }

  @Override
  public final Class<DoorPositionSensorData> getModelClass() {
    return DoorPositionSensorData.class;
  }

  @Override
  public final String getTableName() {
    return "`DoorPositionSensorData`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // batteryLevel is stored as TEXT to match its String field, so SQL orders and compares it as
    // text; for example, "9" sorts after "10". IF NOT EXISTS makes the statement a no-op when the
    // table already exists.
    return "CREATE TABLE IF NOT EXISTS `DoorPositionSensorData`(`doorPositionSensorID` TEXT, `serialNumber` TEXT, `lockID` TEXT, `houseID` TEXT, `location` TEXT, `currentFirmwareVersion` TEXT, `batteryLevel` TEXT, PRIMARY KEY(`doorPositionSensorID`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      DoorPositionSensorData model, int start) {
    // With start 0, the ID binds to parameter 1 and batteryLevel to parameter 7, and a nonzero
    // start shifts all seven by the same amount. A null field binds as SQL NULL.
    statement.bindStringOrNull(1 + start, model.doorPositionSensorID);
    statement.bindStringOrNull(1 + start + 1, model.serialNumber);
    statement.bindStringOrNull(1 + start + 2, model.lockID);
    statement.bindStringOrNull(1 + start + 3, model.houseID);
    statement.bindStringOrNull(1 + start + 4, model.location);
    statement.bindStringOrNull(1 + start + 5, model.currentFirmwareVersion);
    statement.bindStringOrNull(1 + start + 6, model.batteryLevel);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DoorPositionSensorData model) {
    // The keys carry backticks so they match the quoted column names.
    values.put("`doorPositionSensorID`", model.doorPositionSensorID);
    values.put("`serialNumber`", model.serialNumber);
    values.put("`lockID`", model.lockID);
    values.put("`houseID`", model.houseID);
    values.put("`location`", model.location);
    values.put("`currentFirmwareVersion`", model.currentFirmwareVersion);
    values.put("`batteryLevel`", model.batteryLevel);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DoorPositionSensorData model) {
    // The seven SET values come first, then the ID again at parameter 8 for the WHERE clause,
    // matching getUpdateStatementQuery.
    statement.bindStringOrNull(1, model.doorPositionSensorID);
    statement.bindStringOrNull(2, model.serialNumber);
    statement.bindStringOrNull(3, model.lockID);
    statement.bindStringOrNull(4, model.houseID);
    statement.bindStringOrNull(5, model.location);
    statement.bindStringOrNull(6, model.currentFirmwareVersion);
    statement.bindStringOrNull(7, model.batteryLevel);
    statement.bindStringOrNull(8, model.doorPositionSensorID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DoorPositionSensorData model) {
    // Fills the single WHERE parameter of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.doorPositionSensorID);
  }

  @Override
  public final boolean exists(DoorPositionSensorData model, DatabaseWrapper wrapper) {
    // True when at least one stored row has the model's doorPositionSensorID.
    return SQLite.selectCountOf()
    .from(DoorPositionSensorData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DoorPositionSensorData model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is the only column in the clause, and exists uses this clause for its count.
    clause.and(doorPositionSensorID.eq(model.doorPositionSensorID));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DoorPositionSensorData`(`doorPositionSensorID`,`serialNumber`,`lockID`,`houseID`,`location`,`currentFirmwareVersion`,`batteryLevel`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DoorPositionSensorData` SET `doorPositionSensorID`=?,`serialNumber`=?,`lockID`=?,`houseID`=?,`location`=?,`currentFirmwareVersion`=?,`batteryLevel`=? WHERE `doorPositionSensorID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DoorPositionSensorData` WHERE `doorPositionSensorID`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DoorPositionSensorData model) {
    // Each column is read by name, so column order in the cursor does not matter. An absent or
    // NULL column leaves the field at the cursor's default.
    model.doorPositionSensorID = cursor.getStringOrDefault("doorPositionSensorID");
    model.serialNumber = cursor.getStringOrDefault("serialNumber");
    model.lockID = cursor.getStringOrDefault("lockID");
    model.houseID = cursor.getStringOrDefault("houseID");
    model.location = cursor.getStringOrDefault("location");
    model.currentFirmwareVersion = cursor.getStringOrDefault("currentFirmwareVersion");
    model.batteryLevel = cursor.getStringOrDefault("batteryLevel");
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both "lockID" and "`lockID`" reach the same case.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch(columnName) {
      case "`doorPositionSensorID`": {
        return doorPositionSensorID;
      }
      case "`serialNumber`": {
        return serialNumber;
      }
      case "`lockID`": {
        return lockID;
      }
      case "`houseID`": {
        return houseID;
      }
      case "`location`": {
        return location;
      }
      case "`currentFirmwareVersion`": {
        return currentFirmwareVersion;
      }
      case "`batteryLevel`": {
        return batteryLevel;
      }

      default: {
        // Thrown for any name outside the seven columns. For example, "firmwareVersion" is a
        // BridgeData column but not a column of this table, where the field is
        // currentFirmwareVersion.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final DoorPositionSensorData newInstance() {
    // Returns an empty instance, built with the no-argument constructor, for loadFromCursor to
    // fill.
    return new DoorPositionSensorData();
  }
}
