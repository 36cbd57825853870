/*
 * Maps UserLocation objects to the UserLocation SQLite table through DBFlow, with timestamp as the
 * primary key. Plain fields bind directly, while location and actionTaken pass through converter
 * instances held by each adapter. The location converter turns LocationData into encrypted text in
 * column r1, and the event converter stores EventString as JSON. The static column properties
 * fetch those same instances back from the registered adapter, so queries built on r1 or
 * actionTaken convert values exactly as saves and loads do, sharing the location converter's
 * decryption cache.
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

public final class UserLocation_Table extends ModelAdapter<UserLocation> {

  public static final Property<Long> timestamp = new Property<>(UserLocation.class, "timestamp");

  public static final Property<Double> longitude = new Property<>(UserLocation.class, "longitude");

  public static final Property<Double> latitude = new Property<>(UserLocation.class, "latitude");

  // Column holding the encrypted location of UserLocation.location
  public static final TypeConvertedProperty<String, UserLocation.LocationData> r1 = new TypeConvertedProperty<String, com.brabefen.luna.database.UserLocation.LocationData>(UserLocation.class, "r1", true,new TypeConvertedProperty.TypeConverterGetter() {
    // Looks up the adapter DBFlow registered for the model class and returns its converter, so
    // comparisons on r1 use the same LocationTypeConverter instance and cache as reads and writes.
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      UserLocation_Table adapter = (UserLocation_Table) FlowManager.getInstanceAdapter(modelClass);
      return UserLocation_Table.getLocationConverter(adapter);
    }
  });

  /**
   * Query comparisons on this column, such as the EventString equality used to find earlier
   * warnings, turn their argument into JSON through the adapter's converter.
   */
  public static final TypeConvertedProperty<String, UserLocation.EventString> actionTaken = new TypeConvertedProperty<String, com.brabefen.luna.database.UserLocation.EventString>(UserLocation.class, "actionTaken", true,new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      UserLocation_Table adapter = (UserLocation_Table) FlowManager.getInstanceAdapter(modelClass);
      return UserLocation_Table.getEventStringConverter(adapter);
    }
  });

  public static final Property<String> deviceID = new Property<>(UserLocation.class, "deviceID");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{timestamp, longitude, latitude, r1, actionTaken, deviceID};

  public final UserLocation.EventStringConverter eventStringConverter;

  /**
   * Holds the decryption cache, so when one adapter is reused, repeated loads of the same
   * ciphertext skip decryption.
   */
  public final UserLocation.LocationTypeConverter locationConverter;

  public UserLocation_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    eventStringConverter = new UserLocation.EventStringConverter();
    locationConverter = new UserLocation.LocationTypeConverter();
  }

  @Override
  public final Class<UserLocation> getModelClass() {
    return UserLocation.class;
  }

  @Override
  public final String getTableName() {
    return "`UserLocation`";
  }

  /**
   * Slots start + 1 to start + 6 follow the insert column order. A null location or action binds
   * SQL NULL instead of calling its converter, and a location that fails to encrypt binds the
   * converter's empty string.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserLocation model,
      int start) {
    statement.bindLong(start + 1, model.timestamp);
    statement.bindDouble(start + 2, model.longitude);
    statement.bindDouble(start + 3, model.latitude);
    UserLocation.LocationData locationRef = model.location;
    statement.bindStringOrNull(start + 4, locationRef != null ? locationConverter.getDBValue(locationRef) : null);
    UserLocation.EventString actionTakenRef = model.actionTaken;
    statement.bindStringOrNull(start + 5, actionTakenRef != null ? eventStringConverter.getDBValue(actionTakenRef) : null);
    if (model.deviceID != null) {
      statement.bindString(start + 6, model.deviceID);
    } else {
      statement.bindNull(start + 6);
    }
  }

  /**
   * Slots 1 to 6 fill the SET list and slot 7 fills the WHERE clause, all from the current
   * timestamp, so changing a model's timestamp before updating targets the row with the new value,
   * not the row it was loaded from.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserLocation model) {
    statement.bindLong(1, model.timestamp);
    statement.bindDouble(2, model.longitude);
    statement.bindDouble(3, model.latitude);
    UserLocation.LocationData locationRef = model.location;
    statement.bindStringOrNull(4, locationRef != null ? locationConverter.getDBValue(locationRef) : null);
    UserLocation.EventString actionTakenRef = model.actionTaken;
    statement.bindStringOrNull(5, actionTakenRef != null ? eventStringConverter.getDBValue(actionTakenRef) : null);
    if (model.deviceID != null) {
      statement.bindString(6, model.deviceID);
    } else {
      statement.bindNull(6);
    }
    statement.bindLong(7, model.timestamp);
  }

  /**
   * Rows are keyed by their millisecond timestamp alone, so a delete removes whichever row holds
   * this model's timestamp.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserLocation model) {
    statement.bindLong(1, model.timestamp);
  }

  /**
   * Applies the same conversions as the statement binding, storing a null location or action as a
   * null value.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, UserLocation model) {
    values.put("`timestamp`", model.timestamp);
    values.put("`longitude`", model.longitude);
    values.put("`latitude`", model.latitude);
    UserLocation.LocationData locationRef = model.location;
    values.put("`r1`", locationRef != null ? locationConverter.getDBValue(locationRef) : null);
    UserLocation.EventString actionTakenRef = model.actionTaken;
    values.put("`actionTaken`", actionTakenRef != null ? eventStringConverter.getDBValue(actionTakenRef) : null);
    if (model.deviceID != null) {
      values.put("`deviceID`", model.deviceID);
    } else {
      values.putNull("`deviceID`");
    }
  }

  @Override
  public final boolean exists(UserLocation model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
        .from(UserLocation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Two models created in the same millisecond get the same timestamp from the default constructor
   * and so address the same row here.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(UserLocation model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(timestamp.eq(model.timestamp));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Scalar columns fall back to the cursor's default when absent or NULL.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, UserLocation model) {
    model.timestamp = cursor.getLongOrDefault("timestamp");
    model.longitude = cursor.getDoubleOrDefault("longitude");
    model.latitude = cursor.getDoubleOrDefault("latitude");
    // A missing or NULL r1 still goes through the converter, which returns LocationData(0, 0) for
    // empty input, so location is never left null after a load; text that cannot be decrypted also
    // yields (0, 0).
    int index_location = cursor.getColumnIndex("r1");
    if (index_location != -1 && !cursor.isNull(index_location)) {
      model.location = locationConverter.getModelValue(cursor.getString(index_location));
    } else {
      model.location = locationConverter.getModelValue(null);
    }
    // For a NULL column the converter receives null, and Gson's fromJson returns null for null
    // text, so actionTaken ends up null.
    int index_actionTaken = cursor.getColumnIndex("actionTaken");
    if (index_actionTaken != -1 && !cursor.isNull(index_actionTaken)) {
      model.actionTaken = eventStringConverter.getModelValue(cursor.getString(index_actionTaken));
    } else {
      model.actionTaken = eventStringConverter.getModelValue(null);
    }
    model.deviceID = cursor.getStringOrDefault("deviceID");
  }

  @Override
  public final UserLocation newInstance() {
    return new UserLocation();
  }

  /**
   * Plain longitude and latitude REAL columns sit alongside the encrypted r1 text; UserLocation's
   * migration helper moves their values into r1 and zeroes them.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `UserLocation`(`timestamp` INTEGER, `longitude` REAL, `latitude` REAL, `r1` TEXT, `actionTaken` TEXT, `deviceID` TEXT, PRIMARY KEY(`timestamp`))"
        ;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserLocation`(`timestamp`,`longitude`,`latitude`,`r1`,`actionTaken`,`deviceID`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserLocation` SET `timestamp`=?,`longitude`=?,`latitude`=?,`r1`=?,`actionTaken`=?,`deviceID`=? WHERE `timestamp`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserLocation` WHERE `timestamp`=?";
  }

  /**
   * Bare names are quoted first, so timestamp and `timestamp` resolve alike. r1 is the name for
   * the location column, and unknown names throw.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`timestamp`": {
        return timestamp;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`r1`": {
        return r1;
      }
      case "`actionTaken`": {
        return actionTaken;
      }
      case "`deviceID`": {
        return deviceID;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Static accessors let the anonymous converter getters in the column properties reach an
   * adapter's instance fields.
   */
  public static UserLocation.EventStringConverter getEventStringConverter(UserLocation_Table adapter) {
    return adapter.eventStringConverter;
  }

  public static UserLocation.LocationTypeConverter getLocationConverter(UserLocation_Table adapter) {
    return adapter.locationConverter;
  }
}
