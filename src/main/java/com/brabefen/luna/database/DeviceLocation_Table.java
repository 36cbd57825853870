/*
 * Maps DeviceLocation objects to and from rows of the DeviceLocation table for DBFlow. It supplies
 * the SQL text for create, insert, update and delete, binds model fields into those statements or
 * into ContentValues, and fills a model back from a cursor. All fifteen columns are handled in one
 * fixed order, from deviceID through statusNotificationsEnabled, and that order has to agree
 * across the query strings, the bind positions and ALL_COLUMN_PROPERTIES. The location field
 * passes through this adapter's own LocationTypeConverter into the text column r1, and rows are
 * identified by deviceID alone.
 */
package com.brabefen.luna.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DeviceLocation_Table extends ModelAdapter<DeviceLocation> {
  /**
   * Query properties used in where clauses, e.g. deviceID.eq(id) in DeviceLocation.ofDevice.
   */
  public static final Property<String> deviceID = new Property<>(DeviceLocation.class, "deviceID");

  public static final Property<String> houseID = new Property<>(DeviceLocation.class, "houseID");

  /**
   * Deprecated plain coordinate columns; they are still written and read, so
   * updateLocationFromLatitudeLongitude can migrate them.
   */
  public static final Property<Double> latitude = new Property<>(DeviceLocation.class, "latitude");

  public static final Property<Double> longitude = new Property<>(DeviceLocation.class, "longitude");

  /**
   * The getter resolves the converter from the adapter registered with FlowManager. Comparisons on
   * this property are therefore converted by the same LocationTypeConverter instance, with the
   * same cache, that writes and loads rows.
   */
  public static final TypeConvertedProperty<String, DeviceLocation.LocationData> r1 = new TypeConvertedProperty<String, DeviceLocation.LocationData>(DeviceLocation.class, "r1", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return DeviceLocation_Table.getLocationConverter((DeviceLocation_Table) FlowManager.getInstanceAdapter(modelClass));
        }
      });

  public static final Property<String> previousAction = new Property<>(DeviceLocation.class, "previousAction");

  public static final Property<Double> previousDistance = new Property<>(DeviceLocation.class, "previousDistance");

  public static final Property<Boolean> autoUnlockEnabled = new Property<>(DeviceLocation.class, "autoUnlockEnabled");

  public static final Property<Long> uploadTimestamp = new Property<>(DeviceLocation.class, "uploadTimestamp");

  public static final Property<Long> autoUnlockingUntilTimestamp = new Property<>(DeviceLocation.class, "autoUnlockingUntilTimestamp");

  public static final Property<Long> exitedHomeTimestamp = new Property<>(DeviceLocation.class, "exitedHomeTimestamp");

  public static final Property<String> homeWiFiSSID = new Property<>(DeviceLocation.class, "homeWiFiSSID");

  public static final Property<String> homeWiFiMAC = new Property<>(DeviceLocation.class, "homeWiFiMAC");

  public static final Property<String> transitMode = new Property<>(DeviceLocation.class, "transitMode");

  public static final Property<Boolean> statusNotificationsEnabled = new Property<>(DeviceLocation.class, "statusNotificationsEnabled");

  /**
   * One converter per adapter; its ciphertext cache is shared by every insert, update and load
   * that goes through this adapter.
   */
  public final DeviceLocation.LocationTypeConverter locationConverter;

  public DeviceLocation_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Created in the constructor, so it exists before any bind or load method can run.
    locationConverter = new DeviceLocation.LocationTypeConverter();
  }

  @Override
  public final Class<DeviceLocation> getModelClass() {
    return DeviceLocation.class;
  }

  @Override
  public final String getTableName() {
    return "`DeviceLocation`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Binds the 15 insert parameters at index plus start, so the same values can be placed after
   * other parameters in a larger statement.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceLocation model,
      int start) {
    if (model.deviceID != null) {
      statement.bindString(1 + start, model.deviceID);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.houseID != null) {
      statement.bindString(2 + start, model.houseID);
    } else {
      statement.bindNull(2 + start);
    }
    // The deprecated coordinates are still written, as they are, next to the encrypted location.
    statement.bindDouble(3 + start, model.latitude);
    statement.bindDouble(4 + start, model.longitude);
    DeviceLocation.LocationData locationRefModel = model.location;
      if (locationRefModel != null) {
          // Column 5 receives the converter's ciphertext. The converter returns an empty string,
          // not null, when encryption throws, so such a row stores empty text; on load that text
          // becomes (0,0).
          statement.bindStringOrNull(5+start, locationConverter.getDBValue((DeviceLocation.LocationData)locationRefModel));
      } else {
          statement.bindNull(5 + start);
      }

    if (model.previousAction != null) {
      statement.bindString(6 + start, model.previousAction);
    } else {
      statement.bindNull(6 + start);
    }
    statement.bindDouble(7 + start, model.previousDistance);
    // Booleans are stored as 1 or 0, which cursor.getBoolean turns back into true or false in
    // loadFromCursor.
    statement.bindLong(8 + start, model.autoUnlockEnabled ? 1L : 0L);
    statement.bindLong(9 + start, model.uploadTimestamp);
    statement.bindLong(10 + start, model.autoUnlockingUntilTimestamp);
    statement.bindLong(11 + start, model.exitedHomeTimestamp);
    if (model.homeWiFiSSID != null) {
      statement.bindString(12 + start, model.homeWiFiSSID);
    } else {
      statement.bindNull(12 + start);
    }
    if (model.homeWiFiMAC != null) {
      statement.bindString(13 + start, model.homeWiFiMAC);
    } else {
      statement.bindNull(13 + start);
    }
    if (model.transitMode != null) {
      statement.bindString(14 + start, model.transitMode);
    } else {
      statement.bindNull(14 + start);
    }
    statement.bindLong(15 + start, model.statusNotificationsEnabled ? 1L : 0L);
  }

  /**
   * Positions 1 to 15 follow the SET list of getUpdateStatementQuery in order. Position 16 binds
   * deviceID again for the WHERE clause, so the row is found by the model's current deviceID.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceLocation model) {
    if (model.deviceID != null) {
      statement.bindString(1, model.deviceID);
    } else {
      statement.bindNull(1);
    }
    if (model.houseID != null) {
      statement.bindString(2, model.houseID);
    } else {
      statement.bindNull(2);
    }
    statement.bindDouble(3, model.latitude);
    statement.bindDouble(4, model.longitude);
    DeviceLocation.LocationData locationRefModel = model.location;
      if (locationRefModel != null) {
          statement.bindStringOrNull(5, locationConverter.getDBValue((DeviceLocation.LocationData)locationRefModel));
      } else {
          statement.bindNull(5);
      }

    if (model.previousAction != null) {
      statement.bindString(6, model.previousAction);
    } else {
      statement.bindNull(6);
    }
    statement.bindDouble(7, model.previousDistance);
    statement.bindLong(8, model.autoUnlockEnabled ? 1L : 0L);
    statement.bindLong(9, model.uploadTimestamp);
    statement.bindLong(10, model.autoUnlockingUntilTimestamp);
    statement.bindLong(11, model.exitedHomeTimestamp);
    if (model.homeWiFiSSID != null) {
      statement.bindString(12, model.homeWiFiSSID);
    } else {
      statement.bindNull(12);
    }
    if (model.homeWiFiMAC != null) {
      statement.bindString(13, model.homeWiFiMAC);
    } else {
      statement.bindNull(13);
    }
    if (model.transitMode != null) {
      statement.bindString(14, model.transitMode);
    } else {
      statement.bindNull(14);
    }
    statement.bindLong(15, model.statusNotificationsEnabled ? 1L : 0L);
    // The WHERE key: a model whose deviceID has no row updates nothing.
    if (model.deviceID != null) {
      statement.bindString(16, model.deviceID);
    } else {
      statement.bindNull(16);
    }
  }

  /**
   * Deletes match on deviceID only, the table's primary key.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceLocation model) {
    if (model.deviceID != null) {
      statement.bindString(1, model.deviceID);
    } else {
      statement.bindNull(1);
    }
  }

  /**
   * ContentValues counterpart of bindToInsertStatement, keyed by quoted column names instead of
   * positions; the location goes through the same converter.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, DeviceLocation model) {
    if (model.deviceID != null) {
      values.put("`deviceID`", model.deviceID);
    } else {
      values.putNull("`deviceID`");
    }
    if (model.houseID != null) {
      values.put("`houseID`", model.houseID);
    } else {
      values.putNull("`houseID`");
    }
    values.put("`latitude`", model.latitude);
    values.put("`longitude`", model.longitude);
    DeviceLocation.LocationData locationRefModel = model.location;
      if (locationRefModel != null) {
          values.put("`r1`", locationConverter.getDBValue((DeviceLocation.LocationData)locationRefModel));
      } else {
          values.putNull("`r1`");
      }

    if (model.previousAction != null) {
      values.put("`previousAction`", model.previousAction);
    } else {
      values.putNull("`previousAction`");
    }
    values.put("`previousDistance`", model.previousDistance);
    values.put("`autoUnlockEnabled`", model.autoUnlockEnabled ? 1 : 0);
    values.put("`uploadTimestamp`", model.uploadTimestamp);
    values.put("`autoUnlockingUntilTimestamp`", model.autoUnlockingUntilTimestamp);
    values.put("`exitedHomeTimestamp`", model.exitedHomeTimestamp);
    if (model.homeWiFiSSID != null) {
      values.put("`homeWiFiSSID`", model.homeWiFiSSID);
    } else {
      values.putNull("`homeWiFiSSID`");
    }
    if (model.homeWiFiMAC != null) {
      values.put("`homeWiFiMAC`", model.homeWiFiMAC);
    } else {
      values.putNull("`homeWiFiMAC`");
    }
    if (model.transitMode != null) {
      values.put("`transitMode`", model.transitMode);
    } else {
      values.putNull("`transitMode`");
    }
    values.put("`statusNotificationsEnabled`", model.statusNotificationsEnabled ? 1 : 0);
  }

  /**
   * Each column is looked up by name, so the cursor's column order does not matter. A missing or
   * NULL numeric or boolean column falls back to 0 or false.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceLocation model) {
    String tempdeviceID = cursor.getStringOrDefault("deviceID");
    model.deviceID = tempdeviceID;
    String temphouseID = cursor.getStringOrDefault("houseID");
    model.houseID = temphouseID;
    // getColumnIndex gives -1 when the cursor has no such column, which is checked before reading.
    int index_latitude = cursor.getColumnIndex("latitude");
    if (index_latitude != -1 && !cursor.isNull(index_latitude)) {
      model.latitude = cursor.getDouble(index_latitude);
    } else {
      model.latitude = 0;
    }
    int index_longitude = cursor.getColumnIndex("longitude");
    if (index_longitude != -1 && !cursor.isNull(index_longitude)) {
      model.longitude = cursor.getDouble(index_longitude);
    } else {
      model.longitude = 0;
    }
    // r1 always goes through the converter, even when it is missing or NULL, so model.location is
    // never left null after a load; absent data becomes (0,0).
    int index_location = cursor.getColumnIndex("r1");
    if (index_location != -1 && !cursor.isNull(index_location)) {
        model.location = locationConverter.getModelValue(cursor.getString(index_location));
    } else {
        model.location = locationConverter.getModelValue(null);
    }

    String temppreviousAction = cursor.getStringOrDefault("previousAction");
    model.previousAction = temppreviousAction;
    int index_previousDistance = cursor.getColumnIndex("previousDistance");
    if (index_previousDistance != -1 && !cursor.isNull(index_previousDistance)) {
      model.previousDistance = cursor.getDouble(index_previousDistance);
    } else {
      model.previousDistance = 0;
    }
    int index_autoUnlockEnabled = cursor.getColumnIndex("autoUnlockEnabled");
    if (index_autoUnlockEnabled != -1 && !cursor.isNull(index_autoUnlockEnabled)) {
      model.autoUnlockEnabled = cursor.getBoolean(index_autoUnlockEnabled);
    } else {
      model.autoUnlockEnabled = false;
    }
    // The OrDefault readers fall back to the library's default when the column is missing or NULL,
    // so no null check is needed here.
    model.uploadTimestamp = cursor.getLongOrDefault("uploadTimestamp");
    model.autoUnlockingUntilTimestamp = cursor.getLongOrDefault("autoUnlockingUntilTimestamp");
    model.exitedHomeTimestamp = cursor.getLongOrDefault("exitedHomeTimestamp");
    String temphomeWiFiSSID = cursor.getStringOrDefault("homeWiFiSSID");
    model.homeWiFiSSID = temphomeWiFiSSID;
    String temphomeWiFiMAC = cursor.getStringOrDefault("homeWiFiMAC");
    model.homeWiFiMAC = temphomeWiFiMAC;
    String temptransitMode = cursor.getStringOrDefault("transitMode");
    model.transitMode = temptransitMode;
    int index_statusNotificationsEnabled = cursor.getColumnIndex("statusNotificationsEnabled");
    if (index_statusNotificationsEnabled != -1 && !cursor.isNull(index_statusNotificationsEnabled)) {
      model.statusNotificationsEnabled = cursor.getBoolean(index_statusNotificationsEnabled);
    } else {
      model.statusNotificationsEnabled = false;
    }
  }

  /**
   * Runs a count query with the primary-key clause below and reports whether a matching row
   * exists.
   */
  @Override
  public final boolean exists(DeviceLocation model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(DeviceLocation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceLocation model) {
    // The key is deviceID alone; update, delete and exists all rely on this clause or on the same
    // single column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(deviceID.eq(model.deviceID));
    return clause;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both deviceID and `deviceID` match the quoted case labels.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`deviceID`": {
        return deviceID;
      }
      case "`houseID`": {
        return houseID;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`r1`": {
        return r1;
      }
      case "`previousAction`": {
        return previousAction;
      }
      case "`previousDistance`": {
        return previousDistance;
      }
      case "`autoUnlockEnabled`": {
        return autoUnlockEnabled;
      }
      case "`uploadTimestamp`": {
        return uploadTimestamp;
      }
      case "`autoUnlockingUntilTimestamp`": {
        return autoUnlockingUntilTimestamp;
      }
      case "`exitedHomeTimestamp`": {
        return exitedHomeTimestamp;
      }
      case "`homeWiFiSSID`": {
        return homeWiFiSSID;
      }
      case "`homeWiFiMAC`": {
        return homeWiFiMAC;
      }
      case "`transitMode`": {
        return transitMode;
      }
      case "`statusNotificationsEnabled`": {
        return statusNotificationsEnabled;
      }
      default: {
        // Any name outside the 15 columns throws.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // deviceID is the only key. Booleans and timestamps are INTEGER, coordinates and distance are
    // REAL, and the encrypted location is TEXT in r1.
    return "CREATE TABLE IF NOT EXISTS `DeviceLocation`(`deviceID` TEXT, `houseID` TEXT, `latitude` REAL, `longitude` REAL, `r1` TEXT, `previousAction` TEXT, `previousDistance` REAL, `autoUnlockEnabled` INTEGER, `uploadTimestamp` INTEGER, `autoUnlockingUntilTimestamp` INTEGER, `exitedHomeTimestamp` INTEGER, `homeWiFiSSID` TEXT, `homeWiFiMAC` TEXT, `transitMode` TEXT, `statusNotificationsEnabled` INTEGER, PRIMARY KEY(`deviceID`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Sixteen placeholders: fifteen SET values followed by the WHERE key, matching the positions
    // in bindToUpdateStatement.
    return "UPDATE `DeviceLocation` SET `deviceID`=?,`houseID`=?,`latitude`=?,`longitude`=?,`r1`=?,`previousAction`=?,`previousDistance`=?,`autoUnlockEnabled`=?,`uploadTimestamp`=?,`autoUnlockingUntilTimestamp`=?,`exitedHomeTimestamp`=?,`homeWiFiSSID`=?,`homeWiFiMAC`=?,`transitMode`=?,`statusNotificationsEnabled`=? WHERE `deviceID`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fifteen placeholders in the same column order as the positions in bindToInsertStatement.
    return "INSERT INTO `DeviceLocation`(`deviceID`,`houseID`,`latitude`,`longitude`,`r1`,`previousAction`,`previousDistance`,`autoUnlockEnabled`,`uploadTimestamp`,`autoUnlockingUntilTimestamp`,`exitedHomeTimestamp`,`homeWiFiSSID`,`homeWiFiMAC`,`transitMode`,`statusNotificationsEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceLocation` WHERE `deviceID`=?";
  }

  @Override
  public final DeviceLocation newInstance() {
    return new DeviceLocation();
  }

  /**
   * Static accessor that the r1 property's getter uses to reach the adapter's converter.
   */
  public static DeviceLocation.LocationTypeConverter getLocationConverter(DeviceLocation_Table adapter_) {
    return adapter_.locationConverter;
  }

  /**
   * Must keep the column order used by the query strings. It is declared after the properties
   * because static initializers run in textual order, so they are already set when this array is
   * built.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{deviceID, houseID, latitude, longitude, r1, previousAction, previousDistance, autoUnlockEnabled, uploadTimestamp, autoUnlockingUntilTimestamp, exitedHomeTimestamp, homeWiFiSSID, homeWiFiMAC, transitMode, statusNotificationsEnabled};
}
