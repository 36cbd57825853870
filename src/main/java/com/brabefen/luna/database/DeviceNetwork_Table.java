/*
 * Maps DeviceNetwork objects to rows of the DeviceNetwork SQLite table for DBFlow, keyed on the
 * mac column, with ssid and deviceId as nullable text. The static Property fields name the columns
 * for typed queries. The bind methods copy model fields into statement parameters in the column
 * order of the fixed INSERT, UPDATE and DELETE strings, and loadFromCursor copies a row back into
 * a model. exists, UPDATE and DELETE all find a row only by its mac value.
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

public final class DeviceNetwork_Table extends ModelAdapter<DeviceNetwork> {
  /**
   * Primary Key
   */
  public static final Property<String> mac = new Property<String>(DeviceNetwork.class, "mac");

  public static final Property<String> ssid = new Property<String>(DeviceNetwork.class, "ssid");

  public static final Property<String> deviceId = new Property<String>(DeviceNetwork.class, "deviceId");

  /**
   * Order must match the column order of the INSERT statement and the bind methods: mac, ssid,
   * deviceId.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{mac,ssid,deviceId};

  public DeviceNetwork_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeviceNetwork> getModelClass() {
    return DeviceNetwork.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`DeviceNetwork`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceNetwork model,
      int start) {
    // Indices are 1-based and shifted by start, so with start 0 mac, ssid and deviceId fill
    // parameters 1, 2 and 3 of the INSERT, and null fields bind SQL NULL.
    statement.bindStringOrNull(1 + start, model.mac);
    statement.bindStringOrNull(2 + start, model.ssid);
    statement.bindStringOrNull(3 + start, model.deviceId);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DeviceNetwork model) {
    values.put("`mac`", model.mac != null ? model.mac : null);
    values.put("`ssid`", model.ssid != null ? model.ssid : null);
    values.put("`deviceId`", model.deviceId != null ? model.deviceId : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceNetwork model) {
    // Parameters 1 to 3 fill the SET list and parameter 4 fills WHERE `mac`=?. Both key slots take
    // model.mac, so a row is rewritten only when its stored mac equals the model's current mac;
    // for example, mac "aa" binds "aa" at 1 and at 4.
    statement.bindStringOrNull(1, model.mac);
    statement.bindStringOrNull(2, model.ssid);
    statement.bindStringOrNull(3, model.deviceId);
    statement.bindStringOrNull(4, model.mac);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceNetwork model) {
    statement.bindStringOrNull(1, model.mac);
  }

  @Override
  public final boolean exists(DeviceNetwork model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(DeviceNetwork.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceNetwork model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is mac alone, so exists and keyed lookups match on that column only.
    clause.and(mac.eq(model.mac));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceNetwork`(`mac`,`ssid`,`deviceId`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DeviceNetwork` SET `mac`=?,`ssid`=?,`deviceId`=? WHERE `mac`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceNetwork` WHERE `mac`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DeviceNetwork`(`mac` TEXT, `ssid` TEXT, `deviceId` TEXT, PRIMARY KEY(`mac`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceNetwork model) {
    // getStringOrDefault yields null when a column is absent or NULL, so partial projections leave
    // those fields null.
    model.mac = cursor.getStringOrDefault("mac");
    model.ssid = cursor.getStringOrDefault("ssid");
    model.deviceId = cursor.getStringOrDefault("deviceId");
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both "mac" and "`mac`" reach the same case; any other name, including
    // another table's column, throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`mac`": {
        return mac;
      }
      case "`ssid`": {
        return ssid;
      }
      case "`deviceId`": {
        return deviceId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final DeviceNetwork newInstance() {
    return new DeviceNetwork();
  }
}
