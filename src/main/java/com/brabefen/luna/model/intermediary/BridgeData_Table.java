/*
 * Maps BridgeData objects to and from rows of the BridgeData SQLite table for DBFlow, keyed by
 * bridgeID. The static properties name each column for building typed queries.
 * ALL_COLUMN_PROPERTIES, the CREATE, INSERT and UPDATE strings and every bind method use one
 * column order, and the bind methods fill parameters by position in that order. The lockIds list
 * is stored as one TEXT column through a StringListConverter held by the adapter instance, and the
 * static lockID property reaches that same converter by looking the adapter up through
 * FlowManager. Booleans are written as 1 or 0 and read back with false as the fallback.
 */
package com.brabefen.luna.model.intermediary;

import android.content.ContentValues;

import com.brabefen.luna.database.StringListConverter;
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

import java.util.List;

public final class BridgeData_Table extends ModelAdapter<BridgeData> {

  /**
   * The property for the {@link BridgeData#bridgeID}
   */
  public final static Property<String> bridgeID = new Property<>(BridgeData.class, "bridgeID");

  /**
   * The property for the {@link BridgeData#lockIds}
   */
  public final static TypeConvertedProperty<String, List> lockID = new TypeConvertedProperty<>(BridgeData.class, "lockID", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      // Looks the converter up from the registered adapter, so a condition built on lockID encodes
      // its list the same way the bind methods do. The cast assumes the adapter registered for the
      // model class is a BridgeData_Table.
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        BridgeData_Table adapter = (BridgeData_Table)
            FlowManager.getInstanceAdapter(modelClass);
        return BridgeData_Table.getStringListConverter(adapter);
      }
    });

  /**
   * The property for the {@link BridgeData#firmwareVersion}
   */
  public final static Property<String> firmwareVersion = new Property<>(BridgeData.class, "firmwareVersion");

  /**
   * The property for the {@link BridgeData#serialNumber}
   */
  public final static Property<String> serialNumber = new Property<>(BridgeData.class, "serialNumber");

  /**
   * The property for the {@link BridgeData#deviceModel}
   */
  public final static Property<String> deviceModel = new Property<>(BridgeData.class, "deviceModel");

  /**
   * The property for the {@link BridgeData#createdAt}
   */
  public final static Property<Long> createdAt = new Property<>(BridgeData.class, "createdAt");

  /**
   * The property for the {@link BridgeData#hyperbridge}
   */
  public final static Property<Boolean> hyperbridge = new Property<>(BridgeData.class, "hyperbridge");

  /**
   * The column order is bridgeID, lockID, firmwareVersion, serialNumber, deviceModel, createdAt,
   * hyperbridge. A new column has to be added here, in getProperty, in all three query strings and
   * in every bind and load method.
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{bridgeID,lockID,firmwareVersion,serialNumber,deviceModel,createdAt,hyperbridge};

  /**
   * Each adapter instance has one converter, and getStringListConverter lets the static lockID
   * property reach it without an instance of its own.
   */
  private final StringListConverter typeConverterStringListConverter;

  public BridgeData_Table(DatabaseDefinition database) {
    super(database);
    typeConverterStringListConverter = new StringListConverter();
  }

  @Override
  public final Class<BridgeData> getModelClass() {
    return BridgeData.class;
  }

  @Override
  public final String getTableName() {
    // The backticks quote the name so it can be placed straight into SQL text.
    return "`BridgeData`";
  }

  public static StringListConverter getStringListConverter(BridgeData_Table table) {
    return table.typeConverterStringListConverter;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // bridgeID is the primary key, so a second row with the same bridgeID cannot be inserted. IF
    // NOT EXISTS makes the statement a no-op when the table already exists. hyperbridge goes in an
    // INTEGER column because SQLite has no boolean type.
    return "CREATE TABLE IF NOT EXISTS `BridgeData`(`bridgeID` TEXT, `lockID` TEXT, `firmwareVersion` TEXT, `serialNumber` TEXT, `deviceModel` TEXT, `createdAt` INTEGER, `hyperbridge` INTEGER, PRIMARY KEY(`bridgeID`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      BridgeData model, int start) {
    // Parameters are 1-based and shifted by start. With start 0, bridgeID binds to parameter 1 and
    // hyperbridge to parameter 7, which matches the seven placeholders of
    // getCompiledStatementQuery in order.
    statement.bindStringOrNull(1 + start, model.bridgeID);
    List _temp_lockIDs = model.lockIds;
    // A null list is bound as SQL NULL without calling the converter; any other list is turned
    // into one string by the converter.
    statement.bindStringOrNull(1 + start + 1, _temp_lockIDs != null ? typeConverterStringListConverter.getDBValue(_temp_lockIDs) : null);
    statement.bindStringOrNull(1 + start + 2, model.firmwareVersion);
    statement.bindStringOrNull(1 + start + 3, model.serialNumber);
    statement.bindStringOrNull(1 + start + 4, model.deviceModel);
    statement.bindLong(1 + start + 5, model.createdAt);
    // true binds as 1 and false as 0.
    statement.bindLong(1 + start + 6, model.hyperbridge ? 1L : 0L);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BridgeData model) {
    values.put("`bridgeID`", model.bridgeID);
    List _temp_lockIDs = model.lockIds;
    // Null is handled the same way as in the insert statement, but the value is keyed by the
    // quoted column name instead of a position.
    values.put("`lockID`", _temp_lockIDs != null ? typeConverterStringListConverter.getDBValue(_temp_lockIDs) : null);
    values.put("`firmwareVersion`", model.firmwareVersion);
    values.put("`serialNumber`", model.serialNumber);
    values.put("`deviceModel`", model.deviceModel);
    values.put("`createdAt`", model.createdAt);
    values.put("`hyperbridge`", model.hyperbridge ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BridgeData model) {
    // Parameters 1 to 7 fill the SET list in column order and parameter 8 fills the WHERE clause.
    // The row updated is therefore the one whose bridgeID equals the model's current bridgeID.
    statement.bindStringOrNull(1, model.bridgeID);
    List _temp_lockIDs = model.lockIds;
    statement.bindStringOrNull(2, _temp_lockIDs != null ? typeConverterStringListConverter.getDBValue(_temp_lockIDs) : null);
    statement.bindStringOrNull(3, model.firmwareVersion);
    statement.bindStringOrNull(4, model.serialNumber);
    statement.bindStringOrNull(5, model.deviceModel);
    statement.bindLong(6, model.createdAt);
    statement.bindLong(7, model.hyperbridge ? 1L : 0L);
    statement.bindStringOrNull(8, model.bridgeID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BridgeData model) {
    statement.bindStringOrNull(1, model.bridgeID);
  }

  @Override
  public final boolean exists(BridgeData model, DatabaseWrapper wrapper) {
    // Counts the rows that match the primary-key clause. The result is true when a row with this
    // bridgeID is stored.
    return SQLite.selectCountOf()
    .from(BridgeData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BridgeData model) {
    OperatorGroup clause = OperatorGroup.clause();
    // bridgeID alone forms the key, so this one equality matches at most one row.
    clause.and(bridgeID.eq(model.bridgeID));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BridgeData`(`bridgeID`,`lockID`,`firmwareVersion`,`serialNumber`,`deviceModel`,`createdAt`,`hyperbridge`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // bridgeID appears in both SET and WHERE, and bindToUpdateStatement binds the same model value
    // to both.
    return "UPDATE `BridgeData` SET `bridgeID`=?,`lockID`=?,`firmwareVersion`=?,`serialNumber`=?,`deviceModel`=?,`createdAt`=?,`hyperbridge`=? WHERE `bridgeID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BridgeData` WHERE `bridgeID`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BridgeData model) {
    // String columns are read by name and fall back to the cursor's default when the column is
    // absent or NULL.
    model.bridgeID = cursor.getStringOrDefault("bridgeID");
    int index_lockID = cursor.getColumnIndex("lockID");
    // An index of -1 means the cursor lacks the column. Both that case and a NULL value pass null
    // to the converter, so StringListConverter.getModelValue decides what lockIds becomes for an
    // empty column.
    if (index_lockID != -1 && !cursor.isNull(index_lockID)) {
      model.lockIds = typeConverterStringListConverter.getModelValue(cursor.getString(index_lockID)); 
    } else {
      model.lockIds = typeConverterStringListConverter.getModelValue(
          null); 
    }
    model.firmwareVersion = cursor.getStringOrDefault("firmwareVersion");
    model.serialNumber = cursor.getStringOrDefault("serialNumber");
    model.deviceModel = cursor.getStringOrDefault("deviceModel");
    // A missing or NULL createdAt loads as 0.
    model.createdAt = cursor.getLongOrDefault("createdAt", 0L);
    int index_hyperbridge = cursor.getColumnIndex("hyperbridge");
    // A missing or NULL hyperbridge loads as false; otherwise the stored integer is read as a
    // boolean.
    if (index_hyperbridge != -1 && !cursor.isNull(index_hyperbridge)) {
      model.hyperbridge = cursor.getBoolean(index_hyperbridge);
    } else {
      model.hyperbridge = false;
    }
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps an unquoted name in backticks, so both "deviceModel" and "`deviceModel`"
    // become "`deviceModel`" and reach the same case.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch(columnName) {
      case "`bridgeID`": {
        return bridgeID;
      }

      case "`lockID`": {
        return lockID;
      }

      case "`firmwareVersion`": {
        return firmwareVersion;
      }

      case "`serialNumber`": {
        return serialNumber;
      }

      case "`deviceModel`": {
        return deviceModel;
      }

      case "`createdAt`": {
        return createdAt;
      }

      case "`hyperbridge`": {
        return hyperbridge;
      }

      default: {
        // Any name outside the seven columns ends here. For example, the model field name
        // "lockIds" is rejected because the column is named lockID.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final BridgeData newInstance() {
    // Returns an empty BridgeData for loadFromCursor to fill.
    return new BridgeData();
  }
}
