/*
 * Maps LockData objects to and from a SQLite table named LockData, acting as a DBFlow ModelAdapter
 * with 45 columns and LockID as the primary key. Static Property objects name each column for
 * query building. The adapter supplies the SQL text for create, insert, update and delete, binds a
 * model's fields into those statements or a ContentValues map, and reads them back from a cursor.
 * Seven list fields and one JsonObject field are stored as TEXT through two converter instances
 * owned by the adapter. The column order in ALL_COLUMN_PROPERTIES, the creation query, the insert
 * and update queries and the bind methods must match, because statement parameters are bound by
 * position.
 */
package com.brabefen.luna.model.intermediary;

import android.content.ContentValues;

import com.brabefen.luna.database.StringJsonConverter;
import com.brabefen.luna.database.StringListConverter;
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
 * DBFlow builds one instance per database definition and finds it through FlowManager. The
 * converted properties below fetch that registered instance to reach its converters, so the
 * converters are instance fields rather than static ones.
 */
public final class LockData_Table extends ModelAdapter<LockData> {
  /**
   * Each Property ties a LockData field to its column name, so queries such as LockID.eq(value)
   * can be written without raw SQL. The name string must match the column in getCreationQuery and
   * the key used in getProperty.
   */
  public static final Property<String> sku = new Property<String>(LockData.class, "sku");

  public static final Property<String> houseName = new Property<String>(LockData.class, "houseName");

  public static final Property<Integer> type = new Property<Integer>(LockData.class, "type");

  /**
   * Sole primary key column: getPrimaryConditionClause, exists, the delete statement and the WHERE
   * clause of the update statement all match rows on this column alone.
   */
  public static final Property<String> LockID = new Property<String>(LockData.class, "LockID");

  public static final Property<String> HouseID = new Property<String>(LockData.class, "HouseID");

  public static final Property<String> LockName = new Property<String>(LockData.class, "LockName");

  public static final Property<String> SerialNumber = new Property<String>(LockData.class, "SerialNumber");

  public static final Property<String> currentFirmwareVersion = new Property<String>(LockData.class, "currentFirmwareVersion");

  public static final Property<String> macAddress = new Property<String>(LockData.class, "macAddress");

  public static final Property<String> pubsubChannel = new Property<String>(LockData.class, "pubsubChannel");

  /**
   * The column is stored as String while the model holds a List. The converter is resolved lazily
   * through the getter, so it is looked up only when a query needs to convert a value, not when
   * this static field is initialised.
   */
  public static final TypeConvertedProperty<String, List> ownerIDs = new TypeConvertedProperty<String, List>(LockData.class, "ownerIDs", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // Looks up the adapter that DBFlow registered for the model class and casts it back to this
      // type, so the property uses the same StringListConverter instance that the bind and load
      // methods use.
      LockData_Table adapter = (LockData_Table) FlowManager.getInstanceAdapter(modelClass);
      return LockData_Table.getStringListConverter(adapter);
    }
  });

  /**
   * Same lazy String-to-List conversion as ownerIDs, sharing the adapter's single
   * StringListConverter.
   */
  public static final TypeConvertedProperty<String, List> guestIDs = new TypeConvertedProperty<String, List>(LockData.class, "guestIDs", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      LockData_Table adapter = (LockData_Table) FlowManager.getInstanceAdapter(modelClass);
      return LockData_Table.getStringListConverter(adapter);
    }
  });

  /**
   * Same lazy String-to-List conversion as ownerIDs, sharing the adapter's single
   * StringListConverter.
   */
  public static final TypeConvertedProperty<String, List> managedIDs = new TypeConvertedProperty<String, List>(LockData.class, "managedIDs", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      LockData_Table adapter = (LockData_Table) FlowManager.getInstanceAdapter(modelClass);
      return LockData_Table.getStringListConverter(adapter);
    }
  });

  /**
   * Same lazy String-to-List conversion as ownerIDs, sharing the adapter's single
   * StringListConverter.
   */
  public static final TypeConvertedProperty<String, List> invitedIDs = new TypeConvertedProperty<String, List>(LockData.class, "invitedIDs", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      LockData_Table adapter = (LockData_Table) FlowManager.getInstanceAdapter(modelClass);
      return LockData_Table.getStringListConverter(adapter);
    }
  });

  /**
   * Same lazy String-to-List conversion as ownerIDs, sharing the adapter's single
   * StringListConverter.
   */
  public static final TypeConvertedProperty<String, List> invitedGuestIDs = new TypeConvertedProperty<String, List>(LockData.class, "invitedGuestIDs", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      LockData_Table adapter = (LockData_Table) FlowManager.getInstanceAdapter(modelClass);
      return LockData_Table.getStringListConverter(adapter);
    }
  });

  /**
   * Same lazy String-to-List conversion as ownerIDs, sharing the adapter's single
   * StringListConverter.
   */
  public static final TypeConvertedProperty<String, List> ruleIDs = new TypeConvertedProperty<String, List>(LockData.class, "ruleIDs", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      LockData_Table adapter = (LockData_Table) FlowManager.getInstanceAdapter(modelClass);
      return LockData_Table.getStringListConverter(adapter);
    }
  });

  /**
   * The only column converted with StringJsonConverter: the model holds a Gson JsonObject and the
   * column holds its String form, resolved through the adapter in the same way as the list
   * columns.
   */
  public static final TypeConvertedProperty<String, JsonObject> parametersToSet = new TypeConvertedProperty<String, JsonObject>(LockData.class, "parametersToSet", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      LockData_Table adapter = (LockData_Table) FlowManager.getInstanceAdapter(modelClass);
      return LockData_Table.getStringJsonConverter(adapter);
    }
  });

  public static final Property<String> keypadID = new Property<String>(LockData.class, "keypadID");

  public static final Property<String> timezone = new Property<String>(LockData.class, "timezone");

  /**
   * Boolean properties such as this one map to INTEGER columns holding 1 or 0, as written by the
   * bind methods and read back by loadFromCursor.
   */
  public static final Property<Boolean> isGalileoBundle = new Property<Boolean>(LockData.class, "isGalileoBundle");

  public static final Property<Boolean> zwaveEnabled = new Property<Boolean>(LockData.class, "zwaveEnabled");

  public static final Property<Boolean> isHomeKitEnabled = new Property<Boolean>(LockData.class, "isHomeKitEnabled");

  public static final Property<String> zwaveDSK = new Property<String>(LockData.class, "zwaveDSK");

  public static final Property<String> unityHostInfo = new Property<String>(LockData.class, "unityHostInfo");

  public static final Property<String> pubsubProtocol = new Property<String>(LockData.class, "pubsubProtocol");

  public static final Property<String> pubsubURL = new Property<String>(LockData.class, "pubsubURL");

  public static final Property<String> hostHardwareID = new Property<String>(LockData.class, "hostHardwareID");

  public static final Property<Boolean> integrationMode = new Property<Boolean>(LockData.class, "integrationMode");

  public static final Property<String> remoteOperateSecret = new Property<String>(LockData.class, "remoteOperateSecret");

  public static final Property<String> moduleSerialNumber = new Property<String>(LockData.class, "moduleSerialNumber");

  public static final Property<Boolean> accessScheduleAllowed = new Property<Boolean>(LockData.class, "accessScheduleAllowed");

  public static final Property<String> moduleEnrollmentStatus = new Property<String>(LockData.class, "moduleEnrollmentStatus");

  public static final Property<String> doorPositionSensorID = new Property<String>(LockData.class, "doorPositionSensorID");

  /**
   * Seventh and last list column, converted through the same shared StringListConverter as
   * ownerIDs.
   */
  public static final TypeConvertedProperty<String, List> associatedDots = new TypeConvertedProperty<String, List>(LockData.class, "associatedDots", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      LockData_Table adapter = (LockData_Table) FlowManager.getInstanceAdapter(modelClass);
      return LockData_Table.getStringListConverter(adapter);
    }
  });

  public static final Property<String> hubId = new Property<String>(LockData.class, "hubId");

  public static final Property<String> systemId = new Property<String>(LockData.class, "systemId");

  public static final Property<Boolean> isHubOnline = new Property<Boolean>(LockData.class, "isHubOnline");

  public static final Property<String> batteryInfoState = new Property<String>(LockData.class, "batteryInfoState");

  public static final Property<String> errorBannerMessage = new Property<String>(LockData.class, "errorBannerMessage");

  /**
   * The one floating-point column, declared REAL in the creation query and bound with bindDouble.
   */
  public static final Property<Float> battery = new Property<Float>(LockData.class, "battery");

  public static final Property<String> batteryInfoIconUrl = new Property<String>(LockData.class, "batteryInfoIconUrl");

  public static final Property<String> remoteDevice = new Property<String>(LockData.class, "remoteDevice");

  public static final Property<String> matterLockInfo = new Property<String>(LockData.class, "matterLockInfo");

  public static final Property<String> p2pInfo = new Property<String>(LockData.class, "p2pInfo");

  public static final Property<String> multiBatteryInfo = new Property<String>(LockData.class, "multiBatteryInfo");

  /**
   * Column order here is the order DBFlow uses when it selects all columns. It matches the
   * creation query and the 1-to-45 parameter positions in the insert and update statements, so any
   * added, removed or reordered column must be changed in all of those places together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{sku,houseName,type,LockID,HouseID,LockName,SerialNumber,currentFirmwareVersion,macAddress,pubsubChannel,ownerIDs,guestIDs,managedIDs,invitedIDs,invitedGuestIDs,ruleIDs,parametersToSet,keypadID,timezone,isGalileoBundle,zwaveEnabled,isHomeKitEnabled,zwaveDSK,unityHostInfo,pubsubProtocol,pubsubURL,hostHardwareID,integrationMode,remoteOperateSecret,moduleSerialNumber,accessScheduleAllowed,moduleEnrollmentStatus,doorPositionSensorID,associatedDots,hubId,systemId,isHubOnline,batteryInfoState,errorBannerMessage,battery,batteryInfoIconUrl,remoteDevice,matterLockInfo,p2pInfo,multiBatteryInfo};

  /**
   * One converter shared by all seven list columns, used both when binding values and when reading
   * rows. The static getter below exposes it to the property getters.
   */
  private final StringListConverter typeConverterStringListConverter = new StringListConverter();

  /**
   * Converter for parametersToSet only, kept per adapter instance and exposed through
   * getStringJsonConverter.
   */
  private final StringJsonConverter typeConverterStringJsonConverter = new StringJsonConverter();

  /**
   * The database definition is passed to ModelAdapter, which ties this adapter to that database
   * for its statements and lookups.
   */
  public LockData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LockData> getModelClass() {
    return LockData.class;
  }

  /**
   * The name includes backticks, so it can be placed straight into SQL even if it clashes with a
   * keyword.
   */
  @Override
  public final String getTableName() {
    return "`LockData`";
  }

  /**
   * Returns the shared static array itself, so callers that change its contents would change it
   * for every caller.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * DBFlow calls this to get an empty model before loadFromCursor fills it in, so LockData needs a
   * no-argument constructor.
   */
  @Override
  public final LockData newInstance() {
    return new LockData();
  }

  /**
   * Static helper so the anonymous TypeConverterGetter classes, built in a static context, can
   * reach the converter held by a given adapter instance.
   */
  public static StringListConverter getStringListConverter(LockData_Table adapter) {
    return adapter.typeConverterStringListConverter;
  }

  /**
   * Counterpart of getStringListConverter for the JSON converter, used only by the parametersToSet
   * property.
   */
  public static StringJsonConverter getStringJsonConverter(LockData_Table adapter) {
    return adapter.typeConverterStringJsonConverter;
  }

  /**
   * Binds all 45 fields to the statement returned by getCompiledStatementQuery. SQLite parameters
   * are 1-based, and start shifts every position. For example, with start 0 sku goes to parameter
   * 1 and multiBatteryInfo to 45.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      LockData model, int start) {
    // bindStringOrNull binds SQL NULL when the field is null, so text columns keep nulls instead
    // of an empty string.
    sqLiteStatement.bindStringOrNull(1 + start, model.sku);
    sqLiteStatement.bindStringOrNull(2 + start, model.houseName);
    // A null type is not stored as NULL. The else branch writes 1, which is also the default
    // loadFromCursor uses when reading a NULL or missing type, so a null type saved and reloaded
    // comes back as 1.
    if (model.type != null) {
      sqLiteStatement.bindNumber(3 + start, model.type);
    } else {
      sqLiteStatement.bindLong(3 + start, 1);
    }
    sqLiteStatement.bindStringOrNull(4 + start, model.LockID);
    sqLiteStatement.bindStringOrNull(5 + start, model.HouseID);
    sqLiteStatement.bindStringOrNull(6 + start, model.LockName);
    sqLiteStatement.bindStringOrNull(7 + start, model.SerialNumber);
    sqLiteStatement.bindStringOrNull(8 + start, model.currentFirmwareVersion);
    sqLiteStatement.bindStringOrNull(9 + start, model.macAddress);
    sqLiteStatement.bindStringOrNull(10 + start, model.pubsubChannel);
    // Null lists are bound as SQL NULL without calling the converter. Non-null lists are turned
    // into a single String by StringListConverter.getDBValue before binding.
    sqLiteStatement.bindStringOrNull(11 + start, model.ownerIDs != null ? typeConverterStringListConverter.getDBValue(model.ownerIDs) : null);
    sqLiteStatement.bindStringOrNull(12 + start, model.guestIDs != null ? typeConverterStringListConverter.getDBValue(model.guestIDs) : null);
    sqLiteStatement.bindStringOrNull(13 + start, model.managedIDs != null ? typeConverterStringListConverter.getDBValue(model.managedIDs) : null);
    sqLiteStatement.bindStringOrNull(14 + start, model.invitedIDs != null ? typeConverterStringListConverter.getDBValue(model.invitedIDs) : null);
    sqLiteStatement.bindStringOrNull(15 + start, model.invitedGuestIDs != null ? typeConverterStringListConverter.getDBValue(model.invitedGuestIDs) : null);
    sqLiteStatement.bindStringOrNull(16 + start, model.ruleIDs != null ? typeConverterStringListConverter.getDBValue(model.ruleIDs) : null);
    // The JsonObject is serialized through StringJsonConverter. A null object skips the converter
    // and binds NULL.
    sqLiteStatement.bindStringOrNull(17 + start, model.parametersToSet != null ? typeConverterStringJsonConverter.getDBValue(model.parametersToSet) : null);
    sqLiteStatement.bindStringOrNull(18 + start, model.keypadID);
    sqLiteStatement.bindStringOrNull(19 + start, model.timezone);
    // Booleans are stored as 1 for true and 0 for false in an INTEGER column, which loadFromCursor
    // reads back with getBoolean.
    sqLiteStatement.bindLong(20 + start, model.isGalileoBundle ? 1L : 0L);
    sqLiteStatement.bindLong(21 + start, model.zwaveEnabled ? 1L : 0L);
    sqLiteStatement.bindLong(22 + start, model.isHomeKitEnabled ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(23 + start, model.zwaveDSK);
    sqLiteStatement.bindStringOrNull(24 + start, model.unityHostInfo);
    sqLiteStatement.bindStringOrNull(25 + start, model.pubsubProtocol);
    sqLiteStatement.bindStringOrNull(26 + start, model.pubsubURL);
    sqLiteStatement.bindStringOrNull(27 + start, model.hostHardwareID);
    sqLiteStatement.bindLong(28 + start, model.integrationMode ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(29 + start, model.remoteOperateSecret);
    sqLiteStatement.bindStringOrNull(30 + start, model.moduleSerialNumber);
    sqLiteStatement.bindLong(31 + start, model.accessScheduleAllowed ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(32 + start, model.moduleEnrollmentStatus);
    sqLiteStatement.bindStringOrNull(33 + start, model.doorPositionSensorID);
    sqLiteStatement.bindStringOrNull(34 + start, model.associatedDots != null ? typeConverterStringListConverter.getDBValue(model.associatedDots) : null);
    sqLiteStatement.bindStringOrNull(35 + start, model.hubId);
    sqLiteStatement.bindStringOrNull(36 + start, model.systemId);
    sqLiteStatement.bindLong(37 + start, model.isHubOnline ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(38 + start, model.batteryInfoState);
    sqLiteStatement.bindStringOrNull(39 + start, model.errorBannerMessage);
    // The float battery value is widened to double for the REAL column.
    sqLiteStatement.bindDouble(40 + start, model.battery);
    sqLiteStatement.bindStringOrNull(41 + start, model.batteryInfoIconUrl);
    sqLiteStatement.bindStringOrNull(42 + start, model.remoteDevice);
    sqLiteStatement.bindStringOrNull(43 + start, model.matterLockInfo);
    sqLiteStatement.bindStringOrNull(44 + start, model.p2pInfo);
    sqLiteStatement.bindStringOrNull(45 + start, model.multiBatteryInfo);
  }

  /**
   * Builds the same 45 column values as bindToInsertStatement but keyed by backticked column name
   * in a ContentValues map, for inserts that go through ContentValues instead of a compiled
   * statement. Keys must match the quoted names in getCreationQuery.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, LockData model) {
    values.put("`sku`", model.sku);
    values.put("`houseName`", model.houseName);
    // Same default as the statement binding: a null type is stored as 1.
    values.put("`type`", model.type != null ? model.type : 1);
    values.put("`LockID`", model.LockID);
    values.put("`HouseID`", model.HouseID);
    values.put("`LockName`", model.LockName);
    values.put("`SerialNumber`", model.SerialNumber);
    values.put("`currentFirmwareVersion`", model.currentFirmwareVersion);
    values.put("`macAddress`", model.macAddress);
    values.put("`pubsubChannel`", model.pubsubChannel);
    // Conversion and null handling for list columns match bindToInsertStatement, so both insert
    // paths store identical text.
    values.put("`ownerIDs`", model.ownerIDs != null ? typeConverterStringListConverter.getDBValue(model.ownerIDs) : null);
    values.put("`guestIDs`", model.guestIDs != null ? typeConverterStringListConverter.getDBValue(model.guestIDs) : null);
    values.put("`managedIDs`", model.managedIDs != null ? typeConverterStringListConverter.getDBValue(model.managedIDs) : null);
    values.put("`invitedIDs`", model.invitedIDs != null ? typeConverterStringListConverter.getDBValue(model.invitedIDs) : null);
    values.put("`invitedGuestIDs`", model.invitedGuestIDs != null ? typeConverterStringListConverter.getDBValue(model.invitedGuestIDs) : null);
    values.put("`ruleIDs`", model.ruleIDs != null ? typeConverterStringListConverter.getDBValue(model.ruleIDs) : null);
    values.put("`parametersToSet`", model.parametersToSet != null ? typeConverterStringJsonConverter.getDBValue(model.parametersToSet) : null);
    values.put("`keypadID`", model.keypadID);
    values.put("`timezone`", model.timezone);
    // ContentValues gets Integer 1 or 0 here rather than a Boolean, matching what the statement
    // binding stores.
    values.put("`isGalileoBundle`", model.isGalileoBundle ? 1 : 0);
    values.put("`zwaveEnabled`", model.zwaveEnabled ? 1 : 0);
    values.put("`isHomeKitEnabled`", model.isHomeKitEnabled ? 1 : 0);
    values.put("`zwaveDSK`", model.zwaveDSK);
    values.put("`unityHostInfo`", model.unityHostInfo);
    values.put("`pubsubProtocol`", model.pubsubProtocol);
    values.put("`pubsubURL`", model.pubsubURL);
    values.put("`hostHardwareID`", model.hostHardwareID);
    values.put("`integrationMode`", model.integrationMode ? 1 : 0);
    values.put("`remoteOperateSecret`", model.remoteOperateSecret);
    values.put("`moduleSerialNumber`", model.moduleSerialNumber);
    values.put("`accessScheduleAllowed`", model.accessScheduleAllowed ? 1 : 0);
    values.put("`moduleEnrollmentStatus`", model.moduleEnrollmentStatus);
    values.put("`doorPositionSensorID`", model.doorPositionSensorID);
    values.put("`associatedDots`", model.associatedDots != null ? typeConverterStringListConverter.getDBValue(model.associatedDots) : null);
    values.put("`hubId`", model.hubId);
    values.put("`systemId`", model.systemId);
    values.put("`isHubOnline`", model.isHubOnline ? 1 : 0);
    values.put("`batteryInfoState`", model.batteryInfoState);
    values.put("`errorBannerMessage`", model.errorBannerMessage);
    // Put as a Float, which lands in the REAL column like the double bound by the statement path.
    values.put("`battery`", model.battery);
    values.put("`batteryInfoIconUrl`", model.batteryInfoIconUrl);
    values.put("`remoteDevice`", model.remoteDevice);
    values.put("`matterLockInfo`", model.matterLockInfo);
    values.put("`p2pInfo`", model.p2pInfo);
    values.put("`multiBatteryInfo`", model.multiBatteryInfo);
  }

  /**
   * Fills the single placeholder of getDeleteStatementQuery, so deletion matches the row by LockID
   * alone.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      LockData model) {
    // A null LockID binds NULL, and since SQL's = never matches NULL, no row is deleted in that
    // case.
    sqLiteStatement.bindStringOrNull(1, model.LockID);
  }

  /**
   * Binds the 45 SET values in the same order as the insert, then the primary key for the WHERE
   * clause. Positions are absolute here, without the start offset the insert binding takes.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      LockData model) {
    sqLiteStatement.bindStringOrNull(1, model.sku);
    sqLiteStatement.bindStringOrNull(2, model.houseName);
    // Same null-to-1 default for type as on insert, so an update never writes NULL into this
    // column.
    if (model.type != null) {
      sqLiteStatement.bindNumber(3, model.type);
    } else {
      sqLiteStatement.bindLong(3, 1);
    }
    sqLiteStatement.bindStringOrNull(4, model.LockID);
    sqLiteStatement.bindStringOrNull(5, model.HouseID);
    sqLiteStatement.bindStringOrNull(6, model.LockName);
    sqLiteStatement.bindStringOrNull(7, model.SerialNumber);
    sqLiteStatement.bindStringOrNull(8, model.currentFirmwareVersion);
    sqLiteStatement.bindStringOrNull(9, model.macAddress);
    sqLiteStatement.bindStringOrNull(10, model.pubsubChannel);
    sqLiteStatement.bindStringOrNull(11, model.ownerIDs != null ? typeConverterStringListConverter.getDBValue(model.ownerIDs) : null);
    sqLiteStatement.bindStringOrNull(12, model.guestIDs != null ? typeConverterStringListConverter.getDBValue(model.guestIDs) : null);
    sqLiteStatement.bindStringOrNull(13, model.managedIDs != null ? typeConverterStringListConverter.getDBValue(model.managedIDs) : null);
    sqLiteStatement.bindStringOrNull(14, model.invitedIDs != null ? typeConverterStringListConverter.getDBValue(model.invitedIDs) : null);
    sqLiteStatement.bindStringOrNull(15, model.invitedGuestIDs != null ? typeConverterStringListConverter.getDBValue(model.invitedGuestIDs) : null);
    sqLiteStatement.bindStringOrNull(16, model.ruleIDs != null ? typeConverterStringListConverter.getDBValue(model.ruleIDs) : null);
    sqLiteStatement.bindStringOrNull(17, model.parametersToSet != null ? typeConverterStringJsonConverter.getDBValue(model.parametersToSet) : null);
    sqLiteStatement.bindStringOrNull(18, model.keypadID);
    sqLiteStatement.bindStringOrNull(19, model.timezone);
    sqLiteStatement.bindLong(20, model.isGalileoBundle ? 1L : 0L);
    sqLiteStatement.bindLong(21, model.zwaveEnabled ? 1L : 0L);
    sqLiteStatement.bindLong(22, model.isHomeKitEnabled ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(23, model.zwaveDSK);
    sqLiteStatement.bindStringOrNull(24, model.unityHostInfo);
    sqLiteStatement.bindStringOrNull(25, model.pubsubProtocol);
    sqLiteStatement.bindStringOrNull(26, model.pubsubURL);
    sqLiteStatement.bindStringOrNull(27, model.hostHardwareID);
    sqLiteStatement.bindLong(28, model.integrationMode ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(29, model.remoteOperateSecret);
    sqLiteStatement.bindStringOrNull(30, model.moduleSerialNumber);
    sqLiteStatement.bindLong(31, model.accessScheduleAllowed ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(32, model.moduleEnrollmentStatus);
    sqLiteStatement.bindStringOrNull(33, model.doorPositionSensorID);
    sqLiteStatement.bindStringOrNull(34, model.associatedDots != null ? typeConverterStringListConverter.getDBValue(model.associatedDots) : null);
    sqLiteStatement.bindStringOrNull(35, model.hubId);
    sqLiteStatement.bindStringOrNull(36, model.systemId);
    sqLiteStatement.bindLong(37, model.isHubOnline ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(38, model.batteryInfoState);
    sqLiteStatement.bindStringOrNull(39, model.errorBannerMessage);
    sqLiteStatement.bindDouble(40, model.battery);
    sqLiteStatement.bindStringOrNull(41, model.batteryInfoIconUrl);
    sqLiteStatement.bindStringOrNull(42, model.remoteDevice);
    sqLiteStatement.bindStringOrNull(43, model.matterLockInfo);
    sqLiteStatement.bindStringOrNull(44, model.p2pInfo);
    sqLiteStatement.bindStringOrNull(45, model.multiBatteryInfo);
    // Parameter 46 fills WHERE LockID=?. Together with parameter 4 in SET, this means the update
    // rewrites LockID to the same value, so a model whose LockID changed in memory will not find
    // its old row.
    sqLiteStatement.bindStringOrNull(46, model.LockID);
  }

  /**
   * Runs a SELECT COUNT over the table filtered by the primary key clause and reports whether it
   * returned data. DBFlow's save logic uses this to choose between update and insert.
   */
  @Override
  public final boolean exists(LockData model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(LockData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the WHERE condition that identifies one row: LockID equal to the model's LockID. exists
   * relies on it, and it must agree with the WHERE clauses of the update and delete queries.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(LockData model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(LockID.eq(model.LockID));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // The IF NOT EXISTS guard makes this statement do nothing when the table is already present,
    // so columns added here later do not appear in an existing table through this query alone.
    // Types follow the fields: TEXT for strings and converted values, INTEGER for booleans and
    // type, REAL for battery.
    return "CREATE TABLE IF NOT EXISTS `LockData`(`sku` TEXT, `houseName` TEXT, `type` INTEGER, `LockID` TEXT, `HouseID` TEXT, `LockName` TEXT, `SerialNumber` TEXT, `currentFirmwareVersion` TEXT, `macAddress` TEXT, `pubsubChannel` TEXT, `ownerIDs` TEXT, `guestIDs` TEXT, `managedIDs` TEXT, `invitedIDs` TEXT, `invitedGuestIDs` TEXT, `ruleIDs` TEXT, `parametersToSet` TEXT, `keypadID` TEXT, `timezone` TEXT, `isGalileoBundle` INTEGER, `zwaveEnabled` INTEGER, `isHomeKitEnabled` INTEGER, `zwaveDSK` TEXT, `unityHostInfo` TEXT, `pubsubProtocol` TEXT, `pubsubURL` TEXT, `hostHardwareID` TEXT, `integrationMode` INTEGER, `remoteOperateSecret` TEXT, `moduleSerialNumber` TEXT, `accessScheduleAllowed` INTEGER, `moduleEnrollmentStatus` TEXT, `doorPositionSensorID` TEXT, `associatedDots` TEXT, `hubId` TEXT, `systemId` TEXT, `isHubOnline` INTEGER, `batteryInfoState` TEXT, `errorBannerMessage` TEXT, `battery` REAL, `batteryInfoIconUrl` TEXT, `remoteDevice` TEXT, `matterLockInfo` TEXT, `p2pInfo` TEXT, `multiBatteryInfo` TEXT, PRIMARY KEY(`LockID`))";
  }

  /**
   * Fills an existing model from the cursor's current row by looking up each column by name, so
   * the SELECT's column order does not matter. Columns that are missing or NULL fall back to
   * defaults instead of throwing.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, LockData model) {
    // getStringOrDefault looks up the column by name and yields null when the column is absent
    // from the cursor or its value is NULL.
    model.sku = cursor.getStringOrDefault("sku");
    model.houseName = cursor.getStringOrDefault("houseName");
    // Falls back to 1 when the type column is missing or NULL, matching the 1 written for a null
    // type on insert and update.
    model.type = cursor.getIntOrDefault("type", 1);
    model.LockID = cursor.getStringOrDefault("LockID");
    model.HouseID = cursor.getStringOrDefault("HouseID");
    model.LockName = cursor.getStringOrDefault("LockName");
    model.SerialNumber = cursor.getStringOrDefault("SerialNumber");
    model.currentFirmwareVersion = cursor.getStringOrDefault("currentFirmwareVersion");
    model.macAddress = cursor.getStringOrDefault("macAddress");
    model.pubsubChannel = cursor.getStringOrDefault("pubsubChannel");
    // getColumnIndex returns -1 when the cursor has no column with this name, for instance when a
    // query selected only some columns.
    int index_ownerIDs = cursor.getColumnIndex("ownerIDs");
    // The converter only gets real text when the column exists and is not NULL. Checking isNull
    // first avoids reading a NULL value as a string.
    if (index_ownerIDs != -1 && !cursor.isNull(index_ownerIDs)) {
      model.ownerIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_ownerIDs));
    } else {
      // A missing or NULL column is still passed through the converter with null, so the field
      // ends up holding whatever StringListConverter returns for null rather than being set
      // directly.
      model.ownerIDs = typeConverterStringListConverter.getModelValue(null);
    }
    int index_guestIDs = cursor.getColumnIndex("guestIDs");
    if (index_guestIDs != -1 && !cursor.isNull(index_guestIDs)) {
      model.guestIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_guestIDs));
    } else {
      model.guestIDs = typeConverterStringListConverter.getModelValue(null);
    }
    int index_managedIDs = cursor.getColumnIndex("managedIDs");
    if (index_managedIDs != -1 && !cursor.isNull(index_managedIDs)) {
      model.managedIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_managedIDs));
    } else {
      model.managedIDs = typeConverterStringListConverter.getModelValue(null);
    }
    int index_invitedIDs = cursor.getColumnIndex("invitedIDs");
    if (index_invitedIDs != -1 && !cursor.isNull(index_invitedIDs)) {
      model.invitedIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_invitedIDs));
    } else {
      model.invitedIDs = typeConverterStringListConverter.getModelValue(null);
    }
    int index_invitedGuestIDs = cursor.getColumnIndex("invitedGuestIDs");
    if (index_invitedGuestIDs != -1 && !cursor.isNull(index_invitedGuestIDs)) {
      model.invitedGuestIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_invitedGuestIDs));
    } else {
      model.invitedGuestIDs = typeConverterStringListConverter.getModelValue(null);
    }
    int index_ruleIDs = cursor.getColumnIndex("ruleIDs");
    if (index_ruleIDs != -1 && !cursor.isNull(index_ruleIDs)) {
      model.ruleIDs = typeConverterStringListConverter.getModelValue(cursor.getString(index_ruleIDs));
    } else {
      model.ruleIDs = typeConverterStringListConverter.getModelValue(null);
    }
    // Same index check and converter path as the list columns, but through StringJsonConverter,
    // which also receives null for a missing or NULL value.
    int index_parametersToSet = cursor.getColumnIndex("parametersToSet");
    if (index_parametersToSet != -1 && !cursor.isNull(index_parametersToSet)) {
      model.parametersToSet = typeConverterStringJsonConverter.getModelValue(cursor.getString(index_parametersToSet));
    } else {
      model.parametersToSet = typeConverterStringJsonConverter.getModelValue(null);
    }
    model.keypadID = cursor.getStringOrDefault("keypadID");
    model.timezone = cursor.getStringOrDefault("timezone");
    // Boolean columns use the same existence and NULL check as the converted columns, then read
    // the stored 1 or 0 with getBoolean.
    int index_isGalileoBundle = cursor.getColumnIndex("isGalileoBundle");
    if (index_isGalileoBundle != -1 && !cursor.isNull(index_isGalileoBundle)) {
      model.isGalileoBundle = cursor.getBoolean(index_isGalileoBundle);
    } else {
      // A missing or NULL flag reads as false, the same as a stored 0.
      model.isGalileoBundle = false;
    }
    int index_zwaveEnabled = cursor.getColumnIndex("zwaveEnabled");
    if (index_zwaveEnabled != -1 && !cursor.isNull(index_zwaveEnabled)) {
      model.zwaveEnabled = cursor.getBoolean(index_zwaveEnabled);
    } else {
      model.zwaveEnabled = false;
    }
    int index_isHomeKitEnabled = cursor.getColumnIndex("isHomeKitEnabled");
    if (index_isHomeKitEnabled != -1 && !cursor.isNull(index_isHomeKitEnabled)) {
      model.isHomeKitEnabled = cursor.getBoolean(index_isHomeKitEnabled);
    } else {
      model.isHomeKitEnabled = false;
    }
    model.zwaveDSK = cursor.getStringOrDefault("zwaveDSK");
    model.unityHostInfo = cursor.getStringOrDefault("unityHostInfo");
    model.pubsubProtocol = cursor.getStringOrDefault("pubsubProtocol");
    model.pubsubURL = cursor.getStringOrDefault("pubsubURL");
    model.hostHardwareID = cursor.getStringOrDefault("hostHardwareID");
    int index_integrationMode = cursor.getColumnIndex("integrationMode");
    if (index_integrationMode != -1 && !cursor.isNull(index_integrationMode)) {
      model.integrationMode = cursor.getBoolean(index_integrationMode);
    } else {
      model.integrationMode = false;
    }
    model.remoteOperateSecret = cursor.getStringOrDefault("remoteOperateSecret");
    model.moduleSerialNumber = cursor.getStringOrDefault("moduleSerialNumber");
    int index_accessScheduleAllowed = cursor.getColumnIndex("accessScheduleAllowed");
    if (index_accessScheduleAllowed != -1 && !cursor.isNull(index_accessScheduleAllowed)) {
      model.accessScheduleAllowed = cursor.getBoolean(index_accessScheduleAllowed);
    } else {
      model.accessScheduleAllowed = false;
    }
    model.moduleEnrollmentStatus = cursor.getStringOrDefault("moduleEnrollmentStatus");
    model.doorPositionSensorID = cursor.getStringOrDefault("doorPositionSensorID");
    int index_associatedDots = cursor.getColumnIndex("associatedDots");
    if (index_associatedDots != -1 && !cursor.isNull(index_associatedDots)) {
      model.associatedDots = typeConverterStringListConverter.getModelValue(cursor.getString(index_associatedDots));
    } else {
      model.associatedDots = typeConverterStringListConverter.getModelValue(null);
    }
    model.hubId = cursor.getStringOrDefault("hubId");
    model.systemId = cursor.getStringOrDefault("systemId");
    int index_isHubOnline = cursor.getColumnIndex("isHubOnline");
    if (index_isHubOnline != -1 && !cursor.isNull(index_isHubOnline)) {
      model.isHubOnline = cursor.getBoolean(index_isHubOnline);
    } else {
      model.isHubOnline = false;
    }
    model.batteryInfoState = cursor.getStringOrDefault("batteryInfoState");
    model.errorBannerMessage = cursor.getStringOrDefault("errorBannerMessage");
    // Reads battery by column name as a float. The REAL value written on insert or update comes
    // back here.
    model.battery = cursor.getFloatOrDefault("battery");
    model.batteryInfoIconUrl = cursor.getStringOrDefault("batteryInfoIconUrl");
    model.remoteDevice = cursor.getStringOrDefault("remoteDevice");
    model.matterLockInfo = cursor.getStringOrDefault("matterLockInfo");
    model.p2pInfo = cursor.getStringOrDefault("p2pInfo");
    model.multiBatteryInfo = cursor.getStringOrDefault("multiBatteryInfo");
  }

  /**
   * Maps a column name to its static Property, as DBFlow needs when it resolves columns by name.
   * Names are matched case-sensitively after quoting.
   */
  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted one alone, so both
    // sku and `sku` reach the case `sku` below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`sku`": {
        return sku;
      }
      case "`houseName`": {
        return houseName;
      }
      case "`type`": {
        return type;
      }
      case "`LockID`": {
        return LockID;
      }
      case "`HouseID`": {
        return HouseID;
      }
      case "`LockName`": {
        return LockName;
      }
      case "`SerialNumber`": {
        return SerialNumber;
      }
      case "`currentFirmwareVersion`": {
        return currentFirmwareVersion;
      }
      case "`macAddress`": {
        return macAddress;
      }
      case "`pubsubChannel`": {
        return pubsubChannel;
      }
      case "`ownerIDs`": {
        return ownerIDs;
      }
      case "`guestIDs`": {
        return guestIDs;
      }
      case "`managedIDs`": {
        return managedIDs;
      }
      case "`invitedIDs`": {
        return invitedIDs;
      }
      case "`invitedGuestIDs`": {
        return invitedGuestIDs;
      }
      case "`ruleIDs`": {
        return ruleIDs;
      }
      case "`parametersToSet`": {
        return parametersToSet;
      }
      case "`keypadID`": {
        return keypadID;
      }
      case "`timezone`": {
        return timezone;
      }
      case "`isGalileoBundle`": {
        return isGalileoBundle;
      }
      case "`zwaveEnabled`": {
        return zwaveEnabled;
      }
      case "`isHomeKitEnabled`": {
        return isHomeKitEnabled;
      }
      case "`zwaveDSK`": {
        return zwaveDSK;
      }
      case "`unityHostInfo`": {
        return unityHostInfo;
      }
      case "`pubsubProtocol`": {
        return pubsubProtocol;
      }
      case "`pubsubURL`": {
        return pubsubURL;
      }
      case "`hostHardwareID`": {
        return hostHardwareID;
      }
      case "`integrationMode`": {
        return integrationMode;
      }
      case "`remoteOperateSecret`": {
        return remoteOperateSecret;
      }
      case "`moduleSerialNumber`": {
        return moduleSerialNumber;
      }
      case "`accessScheduleAllowed`": {
        return accessScheduleAllowed;
      }
      case "`moduleEnrollmentStatus`": {
        return moduleEnrollmentStatus;
      }
      case "`doorPositionSensorID`": {
        return doorPositionSensorID;
      }
      case "`associatedDots`": {
        return associatedDots;
      }
      case "`hubId`": {
        return hubId;
      }
      case "`systemId`": {
        return systemId;
      }
      case "`isHubOnline`": {
        return isHubOnline;
      }
      case "`batteryInfoState`": {
        return batteryInfoState;
      }
      case "`errorBannerMessage`": {
        return errorBannerMessage;
      }
      case "`battery`": {
        return battery;
      }
      case "`batteryInfoIconUrl`": {
        return batteryInfoIconUrl;
      }
      case "`remoteDevice`": {
        return remoteDevice;
      }
      case "`matterLockInfo`": {
        return matterLockInfo;
      }
      case "`p2pInfo`": {
        return p2pInfo;
      }
      case "`multiBatteryInfo`": {
        return multiBatteryInfo;
      }
      // Any name not matching one of the 45 quoted column names, including a different letter
      // case, ends here with an IllegalArgumentException instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * SQL for the compiled insert statement. Its 45 placeholders are filled by bindToInsertStatement
   * in the listed column order.
   */
  @Override
  public final String getCompiledStatementQuery() {
    // A plain INSERT with no conflict clause, so inserting a LockID that already exists breaks the
    // primary key constraint. The exists check lets a save choose update instead.
    return "INSERT INTO `LockData`(`sku`,`houseName`,`type`,`LockID`,`HouseID`,`LockName`,`SerialNumber`,`currentFirmwareVersion`,`macAddress`,`pubsubChannel`,`ownerIDs`,`guestIDs`,`managedIDs`,`invitedIDs`,`invitedGuestIDs`,`ruleIDs`,`parametersToSet`,`keypadID`,`timezone`,`isGalileoBundle`,`zwaveEnabled`,`isHomeKitEnabled`,`zwaveDSK`,`unityHostInfo`,`pubsubProtocol`,`pubsubURL`,`hostHardwareID`,`integrationMode`,`remoteOperateSecret`,`moduleSerialNumber`,`accessScheduleAllowed`,`moduleEnrollmentStatus`,`doorPositionSensorID`,`associatedDots`,`hubId`,`systemId`,`isHubOnline`,`batteryInfoState`,`errorBannerMessage`,`battery`,`batteryInfoIconUrl`,`remoteDevice`,`matterLockInfo`,`p2pInfo`,`multiBatteryInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * SQL for the compiled update statement, filled by bindToUpdateStatement: 45 SET placeholders in
   * column order, then one for the WHERE key.
   */
  @Override
  public final String getUpdateStatementQuery() {
    // Every column is rewritten on each update, not only changed ones, so fields left null or at
    // their default in the model overwrite what the row held.
    return "UPDATE `LockData` SET `sku`=?,`houseName`=?,`type`=?,`LockID`=?,`HouseID`=?,`LockName`=?,`SerialNumber`=?,`currentFirmwareVersion`=?,`macAddress`=?,`pubsubChannel`=?,`ownerIDs`=?,`guestIDs`=?,`managedIDs`=?,`invitedIDs`=?,`invitedGuestIDs`=?,`ruleIDs`=?,`parametersToSet`=?,`keypadID`=?,`timezone`=?,`isGalileoBundle`=?,`zwaveEnabled`=?,`isHomeKitEnabled`=?,`zwaveDSK`=?,`unityHostInfo`=?,`pubsubProtocol`=?,`pubsubURL`=?,`hostHardwareID`=?,`integrationMode`=?,`remoteOperateSecret`=?,`moduleSerialNumber`=?,`accessScheduleAllowed`=?,`moduleEnrollmentStatus`=?,`doorPositionSensorID`=?,`associatedDots`=?,`hubId`=?,`systemId`=?,`isHubOnline`=?,`batteryInfoState`=?,`errorBannerMessage`=?,`battery`=?,`batteryInfoIconUrl`=?,`remoteDevice`=?,`matterLockInfo`=?,`p2pInfo`=?,`multiBatteryInfo`=? WHERE `LockID`=?";
  }

  /**
   * SQL for deleting one row by primary key. bindToDeleteStatement supplies its only parameter.
   */
  @Override
  public final String getDeleteStatementQuery() {
    // Matches on LockID only, consistent with getPrimaryConditionClause, so at most one row is
    // removed because LockID is the primary key.
    return "DELETE FROM `LockData` WHERE `LockID`=?";
  }
}
