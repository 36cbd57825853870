/*
 * Maps HouseData to a SQLite table through DBFlow's ModelAdapter. Static properties name each
 * column for building queries, and the creation, insert, update and delete SQL are fixed strings.
 * The bind methods copy model fields into statement slots in the same column order those strings
 * use. The six ID lists pass through one StringListConverter held by the adapter instance: they
 * are turned into TEXT on the way in and back into lists in loadFromCursor. houseID is the primary
 * key and the only column used to find, update or delete a row.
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

/**
 * The StringListConverter is an instance field, so each list property has to reach the registered
 * adapter through FlowManager to get it.
 */
public final class HouseData_Table extends ModelAdapter<HouseData> {
  /**
   * Plain properties pass values straight into SQL expressions; getPrimaryConditionClause builds
   * its key match from houseID.eq.
   */
  public static final Property<String> houseID = new Property<String>(HouseData.class, "houseID");

  public static final Property<String> name = new Property<String>(HouseData.class, "name");

  /**
   * Held in an INTEGER column, 1 for true and 0 for false, as the bind methods show.
   */
  public static final Property<Boolean> isDefaultHousePhoto = new Property<Boolean>(HouseData.class, "isDefaultHousePhoto");

  public static final Property<String> pictureUrl = new Property<String>(HouseData.class, "pictureUrl");

  public static final Property<String> pictureEtag = new Property<String>(HouseData.class, "pictureEtag");

  /**
   * List columns use TypeConvertedProperty so that expressions built from them can go through the
   * converter. The converter is not static, so the getter asks FlowManager for the HouseData
   * adapter and reads its field through getStringListConverter. The five list properties below use
   * the same lookup.
   */
  public static final TypeConvertedProperty<String, List> lockIDs = new TypeConvertedProperty<>(HouseData.class, "lockIDs",true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              return getStringListConverter((HouseData_Table) FlowManager.getInstanceAdapter(modelClass));
            }
          });

  public static final TypeConvertedProperty<String, List> waSystemIds = new TypeConvertedProperty<>(HouseData.class, "waSystemIds",true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              return getStringListConverter((HouseData_Table) FlowManager.getInstanceAdapter(modelClass));
            }
          });

  public static final TypeConvertedProperty<String, List> userIDs = new TypeConvertedProperty<>(HouseData.class, "userIDs",true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              return getStringListConverter((HouseData_Table) FlowManager.getInstanceAdapter(modelClass));
            }
          });

  public static final TypeConvertedProperty<String, List> superUserIDs = new TypeConvertedProperty<>(HouseData.class, "superUserIDs",true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              return getStringListConverter((HouseData_Table) FlowManager.getInstanceAdapter(modelClass));
            }
          });

  public static final TypeConvertedProperty<String, List> doorbellIDs = new TypeConvertedProperty<>(HouseData.class, "doorbellIDs",true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              return getStringListConverter((HouseData_Table) FlowManager.getInstanceAdapter(modelClass));
            }
          });

  public static final TypeConvertedProperty<String, List> alarmIDs = new TypeConvertedProperty<>(HouseData.class, "alarmIDs",true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              return getStringListConverter((HouseData_Table) FlowManager.getInstanceAdapter(modelClass));
            }
          });

  public static final Property<String> nestStructureID = new Property<String>(HouseData.class, "nestStructureID");

  public static final Property<String> nestStructureName = new Property<String>(HouseData.class, "nestStructureName");

  /**
   * The order here matches the column order of the CREATE, INSERT and UPDATE strings and the bind
   * indexes 1 to 13. Adding a column means changing all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{houseID,name,isDefaultHousePhoto,pictureUrl,pictureEtag,lockIDs,waSystemIds,userIDs,superUserIDs,doorbellIDs,alarmIDs,nestStructureID,nestStructureName};

  /**
   * One converter shared by all six list columns of this adapter. The bind and load methods call
   * it directly; the static properties reach it through getStringListConverter.
   */
  private final StringListConverter typeConverterStringListConverter = new StringListConverter();

  public HouseData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<HouseData> getModelClass() {
    return HouseData.class;
  }

  @Override
  public final String getTableName() {
    // Returned already quoted, matching the fixed SQL strings below.
    return "`HouseData`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Used when reading rows; the blank model is then filled by loadFromCursor.
   */
  @Override
  public final HouseData newInstance() {
    return new HouseData();
  }

  /**
   * Quotes the name first, so both name and `name` resolve to the same property. For example,
   * "lockIDs" becomes "`lockIDs`" and returns the lockIDs property. Any name not listed, including
   * a column of another table, throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`houseID`": {
        return houseID;
      }
      case "`name`": {
        return name;
      }
      case "`isDefaultHousePhoto`": {
        return isDefaultHousePhoto;
      }
      case "`pictureUrl`": {
        return pictureUrl;
      }
      case "`pictureEtag`": {
        return pictureEtag;
      }
      case "`lockIDs`": {
        return lockIDs;
      }
      case "`waSystemIds`": {
        return waSystemIds;
      }
      case "`userIDs`": {
        return userIDs;
      }
      case "`superUserIDs`": {
        return superUserIDs;
      }
      case "`doorbellIDs`": {
        return doorbellIDs;
      }
      case "`alarmIDs`": {
        return alarmIDs;
      }
      case "`nestStructureID`": {
        return nestStructureID;
      }
      case "`nestStructureName`": {
        return nestStructureName;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Static access point for the list property getters, which hold only the adapter object returned
   * by FlowManager.
   */
  public static StringListConverter getStringListConverter(HouseData_Table adapter) {
    return adapter.typeConverterStringListConverter;
  }

  @Override
  public final String getCreationQuery() {
    // houseID is the PRIMARY KEY, so two rows cannot share a house ID. The list columns are TEXT
    // because they hold the converter's string form.
    return "CREATE TABLE IF NOT EXISTS `HouseData`(`houseID` TEXT, `name` TEXT, `isDefaultHousePhoto` INTEGER, `pictureUrl` TEXT, `pictureEtag` TEXT, `lockIDs` TEXT, `waSystemIds` TEXT, `userIDs` TEXT, `superUserIDs` TEXT, `doorbellIDs` TEXT, `alarmIDs` TEXT, `nestStructureID` TEXT, `nestStructureName` TEXT, PRIMARY KEY(`houseID`))";
  }

  /**
   * Slots are offset by start, so the same binding works when the statement has earlier
   * parameters. With start 0, houseID goes to slot 1 and nestStructureName to slot 13, matching
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HouseData model,
      int start) {
    statement.bindStringOrNull(1 + start, model.houseID);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindLong(3 + start, model.isDefaultHousePhoto ? 1L : 0L);
    statement.bindStringOrNull(4 + start, model.pictureUrl);
    statement.bindStringOrNull(5 + start, model.pictureEtag);
    // A null list binds SQL NULL without calling the converter. Otherwise the converter's string
    // is bound.
    statement.bindStringOrNull(6 + start, model.lockIDs != null ? typeConverterStringListConverter.getDBValue(model.lockIDs) : null);
    statement.bindStringOrNull(7 + start, model.waSystemIds != null ? typeConverterStringListConverter.getDBValue(model.waSystemIds) : null);
    statement.bindStringOrNull(8 + start, model.userIDs != null ? typeConverterStringListConverter.getDBValue(model.userIDs) : null);
    statement.bindStringOrNull(9 + start, model.superUserIDs != null ? typeConverterStringListConverter.getDBValue(model.superUserIDs) : null);
    statement.bindStringOrNull(10 + start, model.doorbellIDs != null ? typeConverterStringListConverter.getDBValue(model.doorbellIDs) : null);
    statement.bindStringOrNull(11 + start, model.alarmIDs != null ? typeConverterStringListConverter.getDBValue(model.alarmIDs) : null);
    statement.bindStringOrNull(12 + start, model.nestStructureID);
    statement.bindStringOrNull(13 + start, model.nestStructureName);
  }

  /**
   * Slots 1 to 13 follow the SET list of getUpdateStatementQuery, and slot 14 fills its WHERE
   * clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, HouseData model) {
    statement.bindStringOrNull(1, model.houseID);
    statement.bindStringOrNull(2, model.name);
    statement.bindLong(3, model.isDefaultHousePhoto ? 1L : 0L);
    statement.bindStringOrNull(4, model.pictureUrl);
    statement.bindStringOrNull(5, model.pictureEtag);
    statement.bindStringOrNull(6, model.lockIDs != null ? typeConverterStringListConverter.getDBValue(model.lockIDs) : null);
    statement.bindStringOrNull(7, model.waSystemIds != null ? typeConverterStringListConverter.getDBValue(model.waSystemIds) : null);
    statement.bindStringOrNull(8, model.userIDs != null ? typeConverterStringListConverter.getDBValue(model.userIDs) : null);
    statement.bindStringOrNull(9, model.superUserIDs != null ? typeConverterStringListConverter.getDBValue(model.superUserIDs) : null);
    statement.bindStringOrNull(10, model.doorbellIDs != null ? typeConverterStringListConverter.getDBValue(model.doorbellIDs) : null);
    statement.bindStringOrNull(11, model.alarmIDs != null ? typeConverterStringListConverter.getDBValue(model.alarmIDs) : null);
    statement.bindStringOrNull(12, model.nestStructureID);
    statement.bindStringOrNull(13, model.nestStructureName);
    // The same houseID is bound again as the row key, so an update only reaches the row whose key
    // equals the model's current houseID.
    statement.bindStringOrNull(14, model.houseID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, HouseData model) {
    // Fills the only placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.houseID);
  }

  /**
   * Column keys use the same backtick quoting as the SQL strings. The boolean goes in as 1 or 0,
   * and lists go in converter form, or null when the list is null.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, HouseData model) {
    values.put("`houseID`", model.houseID != null ? model.houseID : null);
    values.put("`name`", model.name != null ? model.name : null);
    values.put("`isDefaultHousePhoto`", model.isDefaultHousePhoto ? 1 : 0);
    values.put("`pictureUrl`", model.pictureUrl != null ? model.pictureUrl : null);
    values.put("`pictureEtag`", model.pictureEtag != null ? model.pictureEtag : null);
    values.put("`lockIDs`", model.lockIDs != null ? typeConverterStringListConverter.getDBValue(model.lockIDs) : null);
    values.put("`waSystemIds`", model.waSystemIds != null ? typeConverterStringListConverter.getDBValue(model.waSystemIds) : null);
    values.put("`userIDs`", model.userIDs != null ? typeConverterStringListConverter.getDBValue(model.userIDs) : null);
    values.put("`superUserIDs`", model.superUserIDs != null ? typeConverterStringListConverter.getDBValue(model.superUserIDs) : null);
    values.put("`doorbellIDs`", model.doorbellIDs != null ? typeConverterStringListConverter.getDBValue(model.doorbellIDs) : null);
    values.put("`alarmIDs`", model.alarmIDs != null ? typeConverterStringListConverter.getDBValue(model.alarmIDs) : null);
    values.put("`nestStructureID`", model.nestStructureID != null ? model.nestStructureID : null);
    values.put("`nestStructureName`", model.nestStructureName != null ? model.nestStructureName : null);
  }

  /**
   * Columns are read by name, so their position in the cursor does not matter. For string columns,
   * a column that is missing or NULL gives the cursor's default.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, HouseData model) {
    model.houseID = cursor.getStringOrDefault("houseID");
    model.name = cursor.getStringOrDefault("name");
    // getColumnIndex returns -1 when the query did not select this column; that case and a stored
    // NULL both give false.
    int index_isDefaultHousePhoto = cursor.getColumnIndex("isDefaultHousePhoto");
    if (index_isDefaultHousePhoto != -1 && !cursor.isNull(index_isDefaultHousePhoto)) {
      model.isDefaultHousePhoto = cursor.getBoolean(index_isDefaultHousePhoto);
    } else {
      model.isDefaultHousePhoto = false;
    }
    model.pictureUrl = cursor.getStringOrDefault("pictureUrl");
    model.pictureEtag = cursor.getStringOrDefault("pictureEtag");
    // For a missing or NULL list column the converter is still called, with null. The field
    // therefore holds what the converter returns for null and does not keep the empty list from
    // HouseData's initializer.
    int index_lockIDs = cursor.getColumnIndex("lockIDs");
    if (index_lockIDs != -1 && !cursor.isNull(index_lockIDs)) {
      model.lockIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_lockIDs));
    } else {
      model.lockIDs = typeConverterStringListConverter.getModelValue(null);
    }
    int index_waSystemIds = cursor.getColumnIndex("waSystemIds");
    if (index_waSystemIds != -1 && !cursor.isNull(index_waSystemIds)) {
      model.waSystemIds = typeConverterStringListConverter.getModelValue(cursor.getString(index_waSystemIds));
    } else {
      model.waSystemIds = typeConverterStringListConverter.getModelValue(null);
    }
    int index_userIDs = cursor.getColumnIndex("userIDs");
    if (index_userIDs != -1 && !cursor.isNull(index_userIDs)) {
      model.userIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_userIDs));
    } else {
      model.userIDs = typeConverterStringListConverter.getModelValue(null);
    }
    int index_superUserIDs = cursor.getColumnIndex("superUserIDs");
    if (index_superUserIDs != -1 && !cursor.isNull(index_superUserIDs)) {
      model.superUserIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_superUserIDs));
    } else {
      model.superUserIDs = typeConverterStringListConverter.getModelValue(null);
    }
    int index_doorbellIDs = cursor.getColumnIndex("doorbellIDs");
    if (index_doorbellIDs != -1 && !cursor.isNull(index_doorbellIDs)) {
      model.doorbellIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_doorbellIDs));
    } else {
      model.doorbellIDs = typeConverterStringListConverter.getModelValue(null);
    }
    int index_alarmIDs = cursor.getColumnIndex("alarmIDs");
    if (index_alarmIDs != -1 && !cursor.isNull(index_alarmIDs)) {
      model.alarmIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_alarmIDs));
    } else {
      model.alarmIDs = typeConverterStringListConverter.getModelValue(null);
    }
    model.nestStructureID = cursor.getStringOrDefault("nestStructureID");
    model.nestStructureName = cursor.getStringOrDefault("nestStructureName");
  }

  /**
   * A count query filtered by getPrimaryConditionClause, so only houseID decides whether the model
   * is already stored.
   */
  @Override
  public final boolean exists(HouseData model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(HouseData.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(HouseData model) {
    // Matches on houseID alone. The fixed update and delete statements select their row by the
    // same column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(houseID.eq(model.houseID));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Thirteen placeholders in the column order that bindToInsertStatement fills.
    return "INSERT INTO `HouseData`(`houseID`,`name`,`isDefaultHousePhoto`,`pictureUrl`,`pictureEtag`,`lockIDs`,`waSystemIds`,`userIDs`,`superUserIDs`,`doorbellIDs`,`alarmIDs`,`nestStructureID`,`nestStructureName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Fourteen placeholders, thirteen SET values then the WHERE key, bound in that order by
    // bindToUpdateStatement.
    return "UPDATE `HouseData` SET `houseID`=?,`name`=?,`isDefaultHousePhoto`=?,`pictureUrl`=?,`pictureEtag`=?,`lockIDs`=?,`waSystemIds`=?,`userIDs`=?,`superUserIDs`=?,`doorbellIDs`=?,`alarmIDs`=?,`nestStructureID`=?,`nestStructureName`=? WHERE `houseID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `HouseData` WHERE `houseID`=?";
  }
}
