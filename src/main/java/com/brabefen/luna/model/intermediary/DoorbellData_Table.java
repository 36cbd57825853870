/*
 * Maps DoorbellData objects to rows of the DoorbellData SQLite table and back, through DBFlow's
 * ModelAdapter hooks. The static Property fields name the 26 columns for query building. The bind
 * methods copy a model's fields into prepared INSERT, UPDATE and DELETE statements or into
 * ContentValues, and loadFromCursor reads a row back into a model. List and Gson JSON fields pass
 * through three converter instances that each adapter holds; the converted properties reach those
 * same instances through FlowManager and the static getters. Rows are keyed by doorbellID alone,
 * and the column order is shared by the SQL strings, ALL_COLUMN_PROPERTIES and the bind methods,
 * so a change to it must be made in all of them together.
 */
package com.brabefen.luna.model.intermediary;

import android.content.ContentValues;

import com.brabefen.luna.database.StringJsonArrayConverter;
import com.brabefen.luna.database.StringJsonConverter;
import com.brabefen.luna.database.StringListConverter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
 * Each instance holds its own converters, so the static properties below fetch them from the
 * adapter FlowManager returns instead of creating their own.
 */
public final class DoorbellData_Table extends ModelAdapter<DoorbellData> {
  /**
   * Primary-key column; its eq() builds the single condition used by getPrimaryConditionClause and
   * therefore by exists.
   */
  public static final Property<String> doorbellID = new Property<String>(DoorbellData.class, "doorbellID");

  public static final Property<String> name = new Property<String>(DoorbellData.class, "name");

  public static final Property<String> lockID = new Property<String>(DoorbellData.class, "lockID");

  public static final Property<String> serialNumber = new Property<String>(DoorbellData.class, "serialNumber");

  public static final Property<String> kinesisChannelARN = new Property<String>(DoorbellData.class, "kinesisChannelARN");

  public static final Property<String> firmwareVersion = new Property<String>(DoorbellData.class, "firmwareVersion");

  public static final Property<String> bridgeID = new Property<String>(DoorbellData.class, "bridgeID");

  public static final Property<String> pubsubChannel = new Property<String>(DoorbellData.class, "pubsubChannel");

  /**
   * A list kept as one TEXT value through StringListConverter. The getter is called with a model
   * class, casts the adapter FlowManager returns for it to DoorbellData_Table, and hands back that
   * adapter's list converter; the cast holds only when the class maps to this adapter.
   */
  public static final TypeConvertedProperty<String, List> users = new TypeConvertedProperty<String, List>(DoorbellData.class, "users", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return getTypeConverterStringListConverter(
              (DoorbellData_Table) FlowManager.getInstanceAdapter(modelClass));
        }
      });

  /**
   * Follows the same converter path as users: a list stored as a single TEXT value.
   */
  public static final TypeConvertedProperty<String, List> invites = new TypeConvertedProperty<String, List>(DoorbellData.class, "invites", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return getTypeConverterStringListConverter(
              (DoorbellData_Table) FlowManager.getInstanceAdapter(modelClass));
        }
      });

  public static final Property<String> houseID = new Property<String>(DoorbellData.class, "houseID");

  public static final Property<String> houseName = new Property<String>(DoorbellData.class, "houseName");

  public static final Property<String> locationName = new Property<String>(DoorbellData.class, "locationName");

  /**
   * A Gson JsonObject kept as TEXT through StringJsonConverter; userSettingsRaw and telemetryRaw
   * below share the same converter instance.
   */
  public static final TypeConvertedProperty<String, JsonObject> settingsRaw = new TypeConvertedProperty<String, JsonObject>(DoorbellData.class, "settingsRaw", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return getTypeConverterStringJsonConverter(
              (DoorbellData_Table) FlowManager.getInstanceAdapter(modelClass));
        }
      });

  public static final TypeConvertedProperty<String, JsonObject> userSettingsRaw = new TypeConvertedProperty<String, JsonObject>(DoorbellData.class, "userSettingsRaw", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return getTypeConverterStringJsonConverter(
              (DoorbellData_Table) FlowManager.getInstanceAdapter(modelClass));
        }
      });

  public static final TypeConvertedProperty<String, JsonObject> telemetryRaw = new TypeConvertedProperty<String, JsonObject>(DoorbellData.class, "telemetryRaw", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return getTypeConverterStringJsonConverter(
              (DoorbellData_Table) FlowManager.getInstanceAdapter(modelClass));
        }
      });

  public static final Property<String> recentImageURL = new Property<String>(DoorbellData.class, "recentImageURL");

  public static final Property<String> recentImageTimestamp = new Property<String>(DoorbellData.class, "recentImageTimestamp");

  public static final Property<String> intellivisionDeviceID = new Property<String>(DoorbellData.class, "intellivisionDeviceID");

  public static final Property<String> pubsubProtocol = new Property<String>(DoorbellData.class, "pubsubProtocol");

  public static final Property<String> pubsubURL = new Property<String>(DoorbellData.class, "pubsubURL");

  /**
   * The only non-text column: the bind methods write it as INTEGER 1 or 0, and a NULL or absent
   * column loads as false.
   */
  public static final Property<Boolean> webrtc = new Property<Boolean>(DoorbellData.class, "webrtc");

  public static final Property<String> status = new Property<String>(DoorbellData.class, "status");

  /**
   * A third list column, sharing the one StringListConverter with users and invites.
   */
  public static final TypeConvertedProperty<String, List> features = new TypeConvertedProperty<String, List>(DoorbellData.class, "features", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return getTypeConverterStringListConverter(
              (DoorbellData_Table) FlowManager.getInstanceAdapter(modelClass));
        }
      });

  /**
   * A Gson JsonArray, and the only column that goes through StringJsonArrayConverter.
   */
  public static final TypeConvertedProperty<String, JsonArray> unsupportedSettings = new TypeConvertedProperty<String, JsonArray>(DoorbellData.class, "unsupportedSettings", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return getTypeConverterStringJsonArrayConverter(
              (DoorbellData_Table) FlowManager.getInstanceAdapter(modelClass));
        }
      });

  public static final Property<String> contentToken = new Property<String>(DoorbellData.class, "contentToken");

  /**
   * Order matches the column order in the creation, insert and update SQL. getAllColumnProperties
   * returns this same static array, so writing into it would change it for every caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{doorbellID,name,lockID,serialNumber,kinesisChannelARN,firmwareVersion,bridgeID,pubsubChannel,users,invites,houseID,houseName,locationName,settingsRaw,userSettingsRaw,telemetryRaw,recentImageURL,recentImageTimestamp,intellivisionDeviceID,pubsubProtocol,pubsubURL,webrtc,status,features,unsupportedSettings,contentToken};

  /**
   * One converter per adapter, reused for every row that is bound or loaded; the static getters
   * expose it to the converted properties.
   */
  private final StringJsonArrayConverter typeConverterStringJsonArrayConverter = new StringJsonArrayConverter();

  private final StringListConverter typeConverterStringListConverter = new StringListConverter();

  private final StringJsonConverter typeConverterStringJsonConverter = new StringJsonConverter();

  /**
   * The DatabaseDefinition goes straight to ModelAdapter, which ties this adapter to that
   * database.
   */
  public DoorbellData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Plain accessor used by the unsupportedSettings property; a null adapter makes the field read
   * throw NullPointerException.
   */
  public static StringJsonArrayConverter getTypeConverterStringJsonArrayConverter(
      DoorbellData_Table adapter) {
    return adapter.typeConverterStringJsonArrayConverter;
  }

  public static StringListConverter getTypeConverterStringListConverter(
      DoorbellData_Table adapter) {
    return adapter.typeConverterStringListConverter;
  }

  public static StringJsonConverter getTypeConverterStringJsonConverter(
      DoorbellData_Table adapter) {
    return adapter.typeConverterStringJsonConverter;
  }

  /**
   * Pairs this adapter with its model type, the same class the properties above are declared
   * against.
   */
  @Override
  public final Class<DoorbellData> getModelClass() {
    return DoorbellData.class;
  }

  @Override
  public final String getTableName() {
    // The backticks quote the name for SQLite, matching the quoting in every SQL string and
    // ContentValues key here.
    return "`DoorbellData`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Positions are 1-based and shifted by start: with start 0, doorbellID binds to 1 and
   * contentToken to 26; with start 1, they move to 2 and 27. Each position must match the column
   * list in getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      DoorbellData model, int start) {
    databaseStatement.bindStringOrNull(1 + start, model.doorbellID);
    databaseStatement.bindStringOrNull(2 + start, model.name);
    databaseStatement.bindStringOrNull(3 + start, model.lockID);
    databaseStatement.bindStringOrNull(4 + start, model.serialNumber);
    databaseStatement.bindStringOrNull(5 + start, model.kinesisChannelARN);
    databaseStatement.bindStringOrNull(6 + start, model.firmwareVersion);
    databaseStatement.bindStringOrNull(7 + start, model.bridgeID);
    databaseStatement.bindStringOrNull(8 + start, model.pubsubChannel);
    // Converted columns are checked for null first, so the converter is never given null on the
    // write path and a null list binds SQL NULL.
    databaseStatement.bindStringOrNull(9 + start, model.users != null ? typeConverterStringListConverter.getDBValue(model.users) : null);
    databaseStatement.bindStringOrNull(10 + start, model.invites != null ? typeConverterStringListConverter.getDBValue(model.invites) : null);
    databaseStatement.bindStringOrNull(11 + start, model.houseID);
    databaseStatement.bindStringOrNull(12 + start, model.houseName);
    databaseStatement.bindStringOrNull(13 + start, model.locationName);
    // A null JsonObject binds SQL NULL; any other object is turned into text by
    // StringJsonConverter before binding.
    databaseStatement.bindStringOrNull(14 + start, model.settingsRaw != null ? typeConverterStringJsonConverter.getDBValue(model.settingsRaw) : null);
    databaseStatement.bindStringOrNull(15 + start, model.userSettingsRaw != null ? typeConverterStringJsonConverter.getDBValue(model.userSettingsRaw) : null);
    databaseStatement.bindStringOrNull(16 + start, model.telemetryRaw != null ? typeConverterStringJsonConverter.getDBValue(model.telemetryRaw) : null);
    databaseStatement.bindStringOrNull(17 + start, model.recentImageURL);
    databaseStatement.bindStringOrNull(18 + start, model.recentImageTimestamp);
    databaseStatement.bindStringOrNull(19 + start, model.intellivisionDeviceID);
    databaseStatement.bindStringOrNull(20 + start, model.pubsubProtocol);
    databaseStatement.bindStringOrNull(21 + start, model.pubsubURL);
    // true becomes 1L and false 0L, matching the INTEGER column type.
    databaseStatement.bindLong(22 + start, model.webrtc ? 1L : 0L);
    databaseStatement.bindStringOrNull(23 + start, model.status);
    databaseStatement.bindStringOrNull(24 + start, model.features != null ? typeConverterStringListConverter.getDBValue(model.features) : null);
    databaseStatement.bindStringOrNull(25 + start, model.unsupportedSettings != null ? typeConverterStringJsonArrayConverter.getDBValue(model.unsupportedSettings) : null);
    databaseStatement.bindStringOrNull(26 + start, model.contentToken);
  }

  /**
   * Binds 27 values with no offset: 26 for the SET list of getUpdateStatementQuery and, last, the
   * key for its WHERE clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      DoorbellData model) {
    databaseStatement.bindStringOrNull(1, model.doorbellID);
    databaseStatement.bindStringOrNull(2, model.name);
    databaseStatement.bindStringOrNull(3, model.lockID);
    databaseStatement.bindStringOrNull(4, model.serialNumber);
    databaseStatement.bindStringOrNull(5, model.kinesisChannelARN);
    databaseStatement.bindStringOrNull(6, model.firmwareVersion);
    databaseStatement.bindStringOrNull(7, model.bridgeID);
    databaseStatement.bindStringOrNull(8, model.pubsubChannel);
    databaseStatement.bindStringOrNull(9, model.users != null ? typeConverterStringListConverter.getDBValue(model.users) : null);
    databaseStatement.bindStringOrNull(10, model.invites != null ? typeConverterStringListConverter.getDBValue(model.invites) : null);
    databaseStatement.bindStringOrNull(11, model.houseID);
    databaseStatement.bindStringOrNull(12, model.houseName);
    databaseStatement.bindStringOrNull(13, model.locationName);
    databaseStatement.bindStringOrNull(14, model.settingsRaw != null ? typeConverterStringJsonConverter.getDBValue(model.settingsRaw) : null);
    databaseStatement.bindStringOrNull(15, model.userSettingsRaw != null ? typeConverterStringJsonConverter.getDBValue(model.userSettingsRaw) : null);
    databaseStatement.bindStringOrNull(16, model.telemetryRaw != null ? typeConverterStringJsonConverter.getDBValue(model.telemetryRaw) : null);
    databaseStatement.bindStringOrNull(17, model.recentImageURL);
    databaseStatement.bindStringOrNull(18, model.recentImageTimestamp);
    databaseStatement.bindStringOrNull(19, model.intellivisionDeviceID);
    databaseStatement.bindStringOrNull(20, model.pubsubProtocol);
    databaseStatement.bindStringOrNull(21, model.pubsubURL);
    databaseStatement.bindLong(22, model.webrtc ? 1L : 0L);
    databaseStatement.bindStringOrNull(23, model.status);
    databaseStatement.bindStringOrNull(24, model.features != null ? typeConverterStringListConverter.getDBValue(model.features) : null);
    databaseStatement.bindStringOrNull(25, model.unsupportedSettings != null ? typeConverterStringJsonArrayConverter.getDBValue(model.unsupportedSettings) : null);
    databaseStatement.bindStringOrNull(26, model.contentToken);
    // The WHERE key is the model's current doorbellID, the same value bound at position 1, so the
    // update reaches only a row already stored under that id; if none matches, no row changes.
    databaseStatement.bindStringOrNull(27, model.doorbellID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      DoorbellData model) {
    // Fills the one placeholder of getDeleteStatementQuery with the key.
    databaseStatement.bindStringOrNull(1, model.doorbellID);
  }

  /**
   * Keys carry the same backtick quoting as the SQL strings; converted fields pass through the
   * same null checks as the statement binds.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, DoorbellData model) {
    values.put("`doorbellID`", model.doorbellID);
    values.put("`name`", model.name);
    values.put("`lockID`", model.lockID);
    values.put("`serialNumber`", model.serialNumber);
    values.put("`kinesisChannelARN`", model.kinesisChannelARN);
    values.put("`firmwareVersion`", model.firmwareVersion);
    values.put("`bridgeID`", model.bridgeID);
    values.put("`pubsubChannel`", model.pubsubChannel);
    values.put("`users`", model.users != null ? typeConverterStringListConverter.getDBValue(model.users) : null);
    values.put("`invites`", model.invites != null ? typeConverterStringListConverter.getDBValue(model.invites) : null);
    values.put("`houseID`", model.houseID);
    values.put("`houseName`", model.houseName);
    values.put("`locationName`", model.locationName);
    values.put("`settingsRaw`", model.settingsRaw != null ? typeConverterStringJsonConverter.getDBValue(model.settingsRaw) : null);
    values.put("`userSettingsRaw`", model.userSettingsRaw != null ? typeConverterStringJsonConverter.getDBValue(model.userSettingsRaw) : null);
    values.put("`telemetryRaw`", model.telemetryRaw != null ? typeConverterStringJsonConverter.getDBValue(model.telemetryRaw) : null);
    values.put("`recentImageURL`", model.recentImageURL);
    values.put("`recentImageTimestamp`", model.recentImageTimestamp);
    values.put("`intellivisionDeviceID`", model.intellivisionDeviceID);
    values.put("`pubsubProtocol`", model.pubsubProtocol);
    values.put("`pubsubURL`", model.pubsubURL);
    // Stored as an int, 1 or 0, to match the INTEGER column.
    values.put("`webrtc`", model.webrtc ? 1 : 0);
    values.put("`status`", model.status);
    values.put("`features`", model.features != null ? typeConverterStringListConverter.getDBValue(model.features) : null);
    values.put("`unsupportedSettings`", model.unsupportedSettings != null ? typeConverterStringJsonArrayConverter.getDBValue(model.unsupportedSettings) : null);
    values.put("`contentToken`", model.contentToken);
  }

  /**
   * Columns are looked up by name, so the cursor's column order does not matter and a query that
   * returns only some columns still loads.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, DoorbellData model) {
    // Plain text columns use getStringOrDefault, which falls back to the cursor's default when the
    // column is absent or NULL.
    model.doorbellID = cursor.getStringOrDefault("doorbellID");
    model.name = cursor.getStringOrDefault("name");
    model.lockID = cursor.getStringOrDefault("lockID");
    model.serialNumber = cursor.getStringOrDefault("serialNumber");
    model.kinesisChannelARN = cursor.getStringOrDefault("kinesisChannelARN");
    model.firmwareVersion = cursor.getStringOrDefault("firmwareVersion");
    model.bridgeID = cursor.getStringOrDefault("bridgeID");
    model.pubsubChannel = cursor.getStringOrDefault("pubsubChannel");
    // getColumnIndex returns -1 for an absent column; both that case and SQL NULL take the else
    // branch.
    int index_users = cursor.getColumnIndex("users");
    if(index_users != -1 && !cursor.isNull(index_users)) {
      model.users = typeConverterStringListConverter.getModelValue(cursor.getString(index_users));
    } else {
      // Unlike the write path, the converter receives null here, so StringListConverter decides
      // what a NULL or absent column becomes.
      model.users = typeConverterStringListConverter.getModelValue(null);
    }
    int index_invites = cursor.getColumnIndex("invites");
    if(index_invites != -1 && !cursor.isNull(index_invites)) {
      model.invites = typeConverterStringListConverter.getModelValue(cursor.getString(index_invites));
    } else {
      model.invites = typeConverterStringListConverter.getModelValue(null);
    }
    model.houseID = cursor.getStringOrDefault("houseID");
    model.houseName = cursor.getStringOrDefault("houseName");
    model.locationName = cursor.getStringOrDefault("locationName");
    // The JSON columns follow the same absent-or-NULL rule and pass null to StringJsonConverter in
    // the else branch.
    int index_settingsRaw = cursor.getColumnIndex("settingsRaw");
    if(index_settingsRaw != -1 && !cursor.isNull(index_settingsRaw)) {
      model.settingsRaw = typeConverterStringJsonConverter.getModelValue(cursor.getString(index_settingsRaw));
    } else {
      model.settingsRaw = typeConverterStringJsonConverter.getModelValue(null);
    }
    int index_userSettingsRaw = cursor.getColumnIndex("userSettingsRaw");
    if(index_userSettingsRaw != -1 && !cursor.isNull(index_userSettingsRaw)) {
      model.userSettingsRaw = typeConverterStringJsonConverter.getModelValue(cursor.getString(index_userSettingsRaw));
    } else {
      model.userSettingsRaw = typeConverterStringJsonConverter.getModelValue(null);
    }
    int index_telemetryRaw = cursor.getColumnIndex("telemetryRaw");
    if(index_telemetryRaw != -1 && !cursor.isNull(index_telemetryRaw)) {
      model.telemetryRaw = typeConverterStringJsonConverter.getModelValue(cursor.getString(index_telemetryRaw));
    } else {
      model.telemetryRaw = typeConverterStringJsonConverter.getModelValue(null);
    }
    model.recentImageURL = cursor.getStringOrDefault("recentImageURL");
    model.recentImageTimestamp = cursor.getStringOrDefault("recentImageTimestamp");
    model.intellivisionDeviceID = cursor.getStringOrDefault("intellivisionDeviceID");
    model.pubsubProtocol = cursor.getStringOrDefault("pubsubProtocol");
    model.pubsubURL = cursor.getStringOrDefault("pubsubURL");
    // An absent or NULL webrtc column loads as false; otherwise getBoolean reads the stored
    // integer.
    int index_webrtc = cursor.getColumnIndex("webrtc");
    if(index_webrtc != -1 && !cursor.isNull(index_webrtc)) {
      model.webrtc = cursor.getBoolean(index_webrtc);
    } else {
      model.webrtc = false;
    }
    model.status = cursor.getStringOrDefault("status");
    int index_features = cursor.getColumnIndex("features");
    if(index_features != -1 && !cursor.isNull(index_features)) {
      model.features = typeConverterStringListConverter.getModelValue(cursor.getString(index_features));
    } else {
      model.features = typeConverterStringListConverter.getModelValue(null);
    }
    // Read back through StringJsonArrayConverter, the same converter the bind methods used to
    // write it.
    int index_unsupportedSettings = cursor.getColumnIndex("unsupportedSettings");
    if(index_unsupportedSettings != -1 && !cursor.isNull(index_unsupportedSettings)) {
      model.unsupportedSettings = typeConverterStringJsonArrayConverter.getModelValue(cursor.getString(index_unsupportedSettings));
    } else {
      model.unsupportedSettings = typeConverterStringJsonArrayConverter.getModelValue(null);
    }
    model.contentToken = cursor.getStringOrDefault("contentToken");
  }

  /**
   * Counts the rows whose doorbellID equals the model's on the given DatabaseWrapper and returns
   * true when there is at least one.
   */
  @Override
  public final boolean exists(DoorbellData model, DatabaseWrapper databaseWrapper) {
    return SQLite.selectCountOf()
    .from(DoorbellData.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  /**
   * A new group is built on each call, so the condition for one model never carries over into the
   * clause for another.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(DoorbellData model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(doorbellID.eq(model.doorbellID));
    return clause;
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its single placeholder is filled by bindToDeleteStatement with doorbellID.
    return "DELETE FROM `DoorbellData` WHERE `doorbellID`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 27 placeholders: 26 SET values in ALL_COLUMN_PROPERTIES order, then the key;
    // bindToUpdateStatement fills them in that order.
    return "UPDATE `DoorbellData` SET `doorbellID`=?,`name`=?,`lockID`=?,`serialNumber`=?,`kinesisChannelARN`=?,`firmwareVersion`=?,`bridgeID`=?,`pubsubChannel`=?,`users`=?,`invites`=?,`houseID`=?,`houseName`=?,`locationName`=?,`settingsRaw`=?,`userSettingsRaw`=?,`telemetryRaw`=?,`recentImageURL`=?,`recentImageTimestamp`=?,`intellivisionDeviceID`=?,`pubsubProtocol`=?,`pubsubURL`=?,`webrtc`=?,`status`=?,`features`=?,`unsupportedSettings`=?,`contentToken`=? WHERE `doorbellID`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 26 placeholders in the same order as the positions in bindToInsertStatement and the keys in
    // bindToInsertValues.
    return "INSERT INTO `DoorbellData`(`doorbellID`,`name`,`lockID`,`serialNumber`,`kinesisChannelARN`,`firmwareVersion`,`bridgeID`,`pubsubChannel`,`users`,`invites`,`houseID`,`houseName`,`locationName`,`settingsRaw`,`userSettingsRaw`,`telemetryRaw`,`recentImageURL`,`recentImageTimestamp`,`intellivisionDeviceID`,`pubsubProtocol`,`pubsubURL`,`webrtc`,`status`,`features`,`unsupportedSettings`,`contentToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Every column is TEXT except webrtc, which is INTEGER, and doorbellID is the primary key. IF
    // NOT EXISTS lets repeat calls succeed, but it also leaves the columns of an existing table
    // unchanged.
    return "CREATE TABLE IF NOT EXISTS `DoorbellData`(`doorbellID` TEXT, `name` TEXT, `lockID` TEXT, `serialNumber` TEXT, `kinesisChannelARN` TEXT, `firmwareVersion` TEXT, `bridgeID` TEXT, `pubsubChannel` TEXT, `users` TEXT, `invites` TEXT, `houseID` TEXT, `houseName` TEXT, `locationName` TEXT, `settingsRaw` TEXT, `userSettingsRaw` TEXT, `telemetryRaw` TEXT, `recentImageURL` TEXT, `recentImageTimestamp` TEXT, `intellivisionDeviceID` TEXT, `pubsubProtocol` TEXT, `pubsubURL` TEXT, `webrtc` INTEGER, `status` TEXT, `features` TEXT, `unsupportedSettings` TEXT, `contentToken` TEXT, PRIMARY KEY(`doorbellID`))";
  }

  @Override
  public final DoorbellData newInstance() {
    // Returns an empty model, which loadFromCursor then fills.
    return new DoorbellData();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are missing, so both "name" and "`name`" become
    // "`name`" and match the case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`doorbellID`": {
        return doorbellID;
      }
      case "`name`": {
        return name;
      }
      case "`lockID`": {
        return lockID;
      }
      case "`serialNumber`": {
        return serialNumber;
      }
      case "`kinesisChannelARN`": {
        return kinesisChannelARN;
      }
      case "`firmwareVersion`": {
        return firmwareVersion;
      }
      case "`bridgeID`": {
        return bridgeID;
      }
      case "`pubsubChannel`": {
        return pubsubChannel;
      }
      case "`users`": {
        return users;
      }
      case "`invites`": {
        return invites;
      }
      case "`houseID`": {
        return houseID;
      }
      case "`houseName`": {
        return houseName;
      }
      case "`locationName`": {
        return locationName;
      }
      case "`settingsRaw`": {
        return settingsRaw;
      }
      case "`userSettingsRaw`": {
        return userSettingsRaw;
      }
      case "`telemetryRaw`": {
        return telemetryRaw;
      }
      case "`recentImageURL`": {
        return recentImageURL;
      }
      case "`recentImageTimestamp`": {
        return recentImageTimestamp;
      }
      case "`intellivisionDeviceID`": {
        return intellivisionDeviceID;
      }
      case "`pubsubProtocol`": {
        return pubsubProtocol;
      }
      case "`pubsubURL`": {
        return pubsubURL;
      }
      case "`webrtc`": {
        return webrtc;
      }
      case "`status`": {
        return status;
      }
      case "`features`": {
        return features;
      }
      case "`unsupportedSettings`": {
        return unsupportedSettings;
      }
      case "`contentToken`": {
        return contentToken;
      }
      default: {
        // Any name that is not one of the 26 columns after quoting ends here, so a column from
        // another table throws instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
