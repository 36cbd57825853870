/*
 * Maps AppFeaturesModel objects to and from one SQLite table of 55 columns keyed by the integer
 * feature column, and keeps a shared model cache in step with its writes. Reads go from a
 * FlowCursor through loadFromCursor into a model. Writes go the other way through the bind
 * methods, which fill ContentValues or positional statement parameters in one fixed column order.
 * The INSERT, UPDATE and CREATE strings and ALL_COLUMN_PROPERTIES all use that same order.
 * Booleans are stored as the integers 1 and 0, and come back as false when the column is absent or
 * NULL. The load, insert, save and update overrides add the model to the cache after the database
 * call, while both delete overrides evict it first, always keyed by the feature value.
 */
package com.brabefen.luna.model.intermediary;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * ModelAdapter for the AppFeaturesModel table, built from a DatabaseDefinition, that answers the
 * schema, binding and caching calls the library makes for this table. A column change has to be
 * made in every place that lists columns, keeping one order: the Property fields, getProperty,
 * ALL_COLUMN_PROPERTIES, the three bind methods, loadFromCursor, and the INSERT, UPDATE and CREATE
 * strings. If the order drifts, values are bound to the wrong columns without any error, because
 * most columns share the INTEGER type.
 */
public final class AppFeaturesModel_Table extends ModelAdapter<AppFeaturesModel> {
  /**
   * Primary key and the only caching column. Its int value identifies the row in the UPDATE and
   * DELETE WHERE clauses and is the key under which models are held in AppFeaturesModel.CACHE.
   * Every statement binds it as a long at position 1.
   */
  public static final Property<Integer> feature = new Property<>(AppFeaturesModel.class, "feature");

  /**
   * Nullable text column at position 2. GROUP is a reserved word in SQL, so each SQL string and
   * ContentValues key here writes the name in backticks; a hand-written query that names this
   * column unquoted would not parse.
   */
  public static final Property<String> group = new Property<>(AppFeaturesModel.class, "group");

  /**
   * First of the flag columns. Each Boolean Property here maps to an INTEGER column holding 1 or
   * 0, which loadFromCursor reads back as false when the column is missing or NULL.
   */
  public static final Property<Boolean> fastBridgeHeliosEnabled = new Property<>(AppFeaturesModel.class, "fastBridgeHeliosEnabled");

  public static final Property<Boolean> nsScanning = new Property<>(AppFeaturesModel.class, "nsScanning");

  /**
   * Text column at position 5, bound with bindStringOrNull so a null field becomes SQL NULL;
   * loadFromCursor restores it through getStringOrDefault, which yields null for a missing or NULL
   * column.
   */
  public static final Property<String> storesale = new Property<>(AppFeaturesModel.class, "storesale");

  /**
   * Integer column at position 6, with vulcanReconnectTimeout at 7. The bind methods never write
   * NULL here because the field is an int; a NULL or absent column is read back as zero.
   */
  public static final Property<Integer> vulcanReconnectAttempts = new Property<>(AppFeaturesModel.class, "vulcanReconnectAttempts");

  /**
   * The adapter applies no range or unit check to this value, so whatever int the model holds is
   * written as is.
   */
  public static final Property<Integer> vulcanReconnectTimeout = new Property<>(AppFeaturesModel.class, "vulcanReconnectTimeout");

  /**
   * Flag at position 8, placed between the integer reconnect columns and the mockHubId text
   * column; this mix of types is why each bind method switches between bindLong and
   * bindStringOrNull by position.
   */
  public static final Property<Boolean> spike = new Property<>(AppFeaturesModel.class, "spike");

  /**
   * Text column at position 9. The String columns are the only ones this adapter can leave NULL
   * after its own writes, since int and boolean fields are always bound as longs.
   */
  public static final Property<String> mockHubId = new Property<>(AppFeaturesModel.class, "mockHubId");

  public static final Property<Boolean> isOrchestraEnabled = new Property<>(AppFeaturesModel.class, "isOrchestraEnabled");

  public static final Property<Boolean> isDebugModeEnabled = new Property<>(AppFeaturesModel.class, "isDebugModeEnabled");

  /**
   * Text column at position 12, the last of the four String columns; every column after it is an
   * int or a flag.
   */
  public static final Property<String> debugWebViewUrl = new Property<>(AppFeaturesModel.class, "debugWebViewUrl");

  public static final Property<Boolean> use3dots = new Property<>(AppFeaturesModel.class, "use3dots");

  public static final Property<Boolean> isRemoteLockingUnlockingUsed = new Property<>(AppFeaturesModel.class, "isRemoteLockingUnlockingUsed");

  public static final Property<Boolean> displayAllPartners = new Property<>(AppFeaturesModel.class, "displayAllPartners");

  public static final Property<Boolean> supportDarkTheme = new Property<>(AppFeaturesModel.class, "supportDarkTheme");

  public static final Property<Boolean> enforceOTA = new Property<>(AppFeaturesModel.class, "enforceOTA");

  public static final Property<Boolean> toggleBluetooth = new Property<>(AppFeaturesModel.class, "toggleBluetooth");

  /**
   * Integer column at position 19. The adapter stores the int unchanged and does not limit it to
   * any set of modes.
   */
  public static final Property<Integer> lockSetupSyncMode = new Property<>(AppFeaturesModel.class, "lockSetupSyncMode");

  public static final Property<Boolean> integratedWifiSupport5GHz = new Property<>(AppFeaturesModel.class, "integratedWifiSupport5GHz");

  /**
   * Integer column at position 21, followed by calibrationVersion at 22; both are read with
   * getIntOrDefault, so an absent column yields zero.
   */
  public static final Property<Integer> keypadSettingVersion = new Property<>(AppFeaturesModel.class, "keypadSettingVersion");

  public static final Property<Integer> calibrationVersion = new Property<>(AppFeaturesModel.class, "calibrationVersion");

  public static final Property<Boolean> autoUnlockWithRemoteOp = new Property<>(AppFeaturesModel.class, "autoUnlockWithRemoteOp");

  public static final Property<Boolean> pandoraSetupEnabled = new Property<>(AppFeaturesModel.class, "pandoraSetupEnabled");

  public static final Property<Boolean> pandoraShortTermSettingEnabled = new Property<>(AppFeaturesModel.class, "pandoraShortTermSettingEnabled");

  public static final Property<Boolean> pandoraSettingEnabled = new Property<>(AppFeaturesModel.class, "pandoraSettingEnabled");

  public static final Property<Boolean> pandoraOtaEnabled = new Property<>(AppFeaturesModel.class, "pandoraOtaEnabled");

  public static final Property<Boolean> enableSettingEntryCodeFromLockSetup = new Property<>(AppFeaturesModel.class, "enableSettingEntryCodeFromLockSetup");

  public static final Property<Boolean> enablePandoraFingerprint = new Property<>(AppFeaturesModel.class, "enablePandoraFingerprint");

  public static final Property<Boolean> enableCheckForBridgeIsOnline = new Property<>(AppFeaturesModel.class, "enableCheckForBridgeIsOnline");

  public static final Property<Boolean> enabledMarketingOptIn = new Property<>(AppFeaturesModel.class, "enabledMarketingOptIn");

  public static final Property<Boolean> enable400SeriesFingerprint = new Property<>(AppFeaturesModel.class, "enable400SeriesFingerprint");

  public static final Property<Boolean> enableInviteFingerprintOnly = new Property<>(AppFeaturesModel.class, "enableInviteFingerprintOnly");

  public static final Property<Boolean> inAppReview = new Property<>(AppFeaturesModel.class, "inAppReview");

  public static final Property<Boolean> universalDeviceSetup = new Property<>(AppFeaturesModel.class, "universalDeviceSetup");

  /**
   * Integer at position 36. It is the only non-flag column after position 22: every other column
   * from 23 to 55 holds a 1 or 0.
   */
  public static final Property<Integer> databaseSyncVersion = new Property<>(AppFeaturesModel.class, "databaseSyncVersion");

  public static final Property<Boolean> enableCompleteCredential = new Property<>(AppFeaturesModel.class, "enableCompleteCredential");

  public static final Property<Boolean> enableRingtone = new Property<>(AppFeaturesModel.class, "enableRingtone");

  public static final Property<Boolean> enableGatemanPrecaution = new Property<>(AppFeaturesModel.class, "enableGatemanPrecaution");

  public static final Property<Boolean> enableDeleteEmptyHouse = new Property<>(AppFeaturesModel.class, "enableDeleteEmptyHouse");

  public static final Property<Boolean> enablePalmScan = new Property<>(AppFeaturesModel.class, "enablePalmScan");

  public static final Property<Boolean> enableXMWiFiSetup = new Property<>(AppFeaturesModel.class, "enableXMWiFiSetup");

  public static final Property<Boolean> enableMultiFingerprint = new Property<>(AppFeaturesModel.class, "enableMultiFingerprint");

  public static final Property<Boolean> enableVideoStreaming = new Property<>(AppFeaturesModel.class, "enableVideoStreaming");

  public static final Property<Boolean> enableLockSetupEntireFlow = new Property<>(AppFeaturesModel.class, "enableLockSetupEntireFlow");

  public static final Property<Boolean> enableAlarmSchedules = new Property<>(AppFeaturesModel.class, "enableAlarmSchedules");

  public static final Property<Boolean> enableCameraSchedules = new Property<>(AppFeaturesModel.class, "enableCameraSchedules");

  public static final Property<Boolean> enablePermissionOrder = new Property<>(AppFeaturesModel.class, "enablePermissionOrder");

  public static final Property<Boolean> enableWiFiOTA = new Property<>(AppFeaturesModel.class, "enableWiFiOTA");

  public static final Property<Boolean> enableBridgeSetup = new Property<>(AppFeaturesModel.class, "enableBridgeSetup");

  public static final Property<Boolean> enableInAppMarketing = new Property<>(AppFeaturesModel.class, "enableInAppMarketing");

  public static final Property<Boolean> enableLockSubscription = new Property<>(AppFeaturesModel.class, "enableLockSubscription");

  public static final Property<Boolean> enableNewEmailUpdate = new Property<>(AppFeaturesModel.class, "enableNewEmailUpdate");

  public static final Property<Boolean> enableNewCreatePassword = new Property<>(AppFeaturesModel.class, "enableNewCreatePassword");

  /**
   * Last column, position 55; in bindToUpdateStatement the key parameter follows it at position
   * 56.
   */
  public static final Property<Boolean> enableKeypadSetupFlow = new Property<>(AppFeaturesModel.class, "enableKeypadSetupFlow");

  /**
   * Passes the DatabaseDefinition this table belongs to up to ModelAdapter, whose default write
   * paths the overrides at the end of the class reach through super.
   */
  public AppFeaturesModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Returns a list loader that, for each result row, reads the key with
   * getCachingColumnValueFromCursor and reuses a cached model stored under that key rather than
   * always building a new one. Because of this, the cursor key and the key used on writes must be
   * equal for cached entries to be found.
   */
  @Override
  public final ListModelLoader<AppFeaturesModel> createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<>(getModelClass());
  }

  /**
   * Loader for single-model queries, using the same key lookup in the cache as the list loader.
   */
  @Override
  public final SingleModelLoader<AppFeaturesModel> createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<>(getModelClass());
  }

  /**
   * Returns the static array itself rather than a copy, so any change a caller makes to its
   * elements is seen by every later caller.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Returns the static AppFeaturesModel.CACHE, so all adapter instances and loaders share one
   * cache. Its eviction behaviour is set where that field is built.
   */
  @Override
  public final ModelCache<AppFeaturesModel, ?> createModelCache() {
    return AppFeaturesModel.CACHE;
  }

  /**
   * Tells the library that this table caches models, which is what makes the cache-aware loaders
   * and the cache updates below take effect.
   */
  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  /**
   * Reports a cache size of one. Since createModelCache returns a cache that already exists, the
   * size actually applied depends on how AppFeaturesModel.CACHE was constructed.
   */
  @Override
  public final int getCacheSize() {
    return 1;
  }

  /**
   * Names the single caching column in the same backtick form used by the SQL strings.
   */
  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`feature`"};
  }

  /**
   * Reads the key from the current row by its unquoted name, so the query's projection must
   * include feature. Autoboxing turns the int into an Integer: a row with feature 7 gives Integer
   * 7, the same key getCachingId gives a model whose feature is 7. If these two keys differed,
   * loaders would miss entries added by insert or save.
   */
  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    return cursor.getInt(cursor.getColumnIndex("feature"));
  }

  /**
   * Boxes the model's int feature into the Integer used as the cache key.
   */
  @Override
  public final Object getCachingColumnValueFromModel(AppFeaturesModel appFeaturesModel) {
    return appFeaturesModel.feature;
  }

  /**
   * Delegates so the key has one definition; every cache add and remove in this class goes through
   * this method.
   */
  @Override
  public final Object getCachingId(AppFeaturesModel appFeaturesModel) {
    return getCachingColumnValueFromModel(appFeaturesModel);
  }

  /**
   * Resolves a column name to its Property for the library's query building. The name is quoted
   * first, so "group" and "`group`" both map to group. The switch compares strings exactly, so
   * "Feature" with a capital letter falls through to the exception.
   */
  @Override
  public final Property getProperty(String columnName) {
    // Brings plain names into the backtick form used by every case label.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`feature`": {
        return feature;
      }
      case "`group`": {
        return group;
      }
      case "`fastBridgeHeliosEnabled`": {
        return fastBridgeHeliosEnabled;
      }
      case "`nsScanning`": {
        return nsScanning;
      }
      case "`storesale`": {
        return storesale;
      }
      case "`vulcanReconnectAttempts`": {
        return vulcanReconnectAttempts;
      }
      case "`vulcanReconnectTimeout`": {
        return vulcanReconnectTimeout;
      }
      case "`spike`": {
        return spike;
      }
      case "`mockHubId`": {
        return mockHubId;
      }
      case "`isOrchestraEnabled`": {
        return isOrchestraEnabled;
      }
      case "`isDebugModeEnabled`": {
        return isDebugModeEnabled;
      }
      case "`debugWebViewUrl`": {
        return debugWebViewUrl;
      }
      case "`use3dots`": {
        return use3dots;
      }
      case "`isRemoteLockingUnlockingUsed`": {
        return isRemoteLockingUnlockingUsed;
      }
      case "`displayAllPartners`": {
        return displayAllPartners;
      }
      case "`supportDarkTheme`": {
        return supportDarkTheme;
      }
      case "`enforceOTA`": {
        return enforceOTA;
      }
      case "`toggleBluetooth`": {
        return toggleBluetooth;
      }
      case "`lockSetupSyncMode`": {
        return lockSetupSyncMode;
      }
      case "`integratedWifiSupport5GHz`": {
        return integratedWifiSupport5GHz;
      }
      case "`keypadSettingVersion`": {
        return keypadSettingVersion;
      }
      case "`calibrationVersion`": {
        return calibrationVersion;
      }
      case "`autoUnlockWithRemoteOp`": {
        return autoUnlockWithRemoteOp;
      }
      case "`pandoraSetupEnabled`": {
        return pandoraSetupEnabled;
      }
      case "`pandoraShortTermSettingEnabled`": {
        return pandoraShortTermSettingEnabled;
      }
      case "`pandoraSettingEnabled`": {
        return pandoraSettingEnabled;
      }
      case "`pandoraOtaEnabled`": {
        return pandoraOtaEnabled;
      }
      case "`enableSettingEntryCodeFromLockSetup`": {
        return enableSettingEntryCodeFromLockSetup;
      }
      case "`enablePandoraFingerprint`": {
        return enablePandoraFingerprint;
      }
      case "`enableCheckForBridgeIsOnline`": {
        return enableCheckForBridgeIsOnline;
      }
      case "`enabledMarketingOptIn`": {
        return enabledMarketingOptIn;
      }
      case "`enable400SeriesFingerprint`": {
        return enable400SeriesFingerprint;
      }
      case "`enableInviteFingerprintOnly`": {
        return enableInviteFingerprintOnly;
      }
      case "`inAppReview`": {
        return inAppReview;
      }
      case "`universalDeviceSetup`": {
        return universalDeviceSetup;
      }
      case "`databaseSyncVersion`": {
        return databaseSyncVersion;
      }
      case "`enableCompleteCredential`": {
        return enableCompleteCredential;
      }
      case "`enableRingtone`": {
        return enableRingtone;
      }
      case "`enableGatemanPrecaution`": {
        return enableGatemanPrecaution;
      }
      case "`enableDeleteEmptyHouse`": {
        return enableDeleteEmptyHouse;
      }
      case "`enablePalmScan`": {
        return enablePalmScan;
      }
      case "`enableXMWiFiSetup`": {
        return enableXMWiFiSetup;
      }
      case "`enableMultiFingerprint`": {
        return enableMultiFingerprint;
      }
      case "`enableVideoStreaming`": {
        return enableVideoStreaming;
      }
      case "`enableLockSetupEntireFlow`": {
        return enableLockSetupEntireFlow;
      }
      case "`enableAlarmSchedules`": {
        return enableAlarmSchedules;
      }
      case "`enableCameraSchedules`": {
        return enableCameraSchedules;
      }
      case "`enablePermissionOrder`": {
        return enablePermissionOrder;
      }
      case "`enableWiFiOTA`": {
        return enableWiFiOTA;
      }
      case "`enableBridgeSetup`": {
        return enableBridgeSetup;
      }
      case "`enableInAppMarketing`": {
        return enableInAppMarketing;
      }
      case "`enableLockSubscription`": {
        return enableLockSubscription;
      }
      case "`enableNewEmailUpdate`": {
        return enableNewEmailUpdate;
      }
      case "`enableNewCreatePassword`": {
        return enableNewCreatePassword;
      }
      case "`enableKeypadSetupFlow`": {
        return enableKeypadSetupFlow;
      }
      // Reached by any name that is not one of the 55 columns, including a valid column of some
      // other table.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
      }
  }

  /**
   * Fills Android ContentValues for the insert path, keyed by quoted column names. Strings go in
   * as given, so a null field becomes a null value. Each boolean becomes Integer 1 or 0; for
   * example, spike set to true is stored as 1.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, AppFeaturesModel appFeaturesModel) {
    // The key comes from the model, so the caller chooses the row identity; two models with the
    // same feature target the same row.
    values.put("`feature`", appFeaturesModel.feature);
    values.put("`group`", appFeaturesModel.group);
    // Every boolean from here on uses the ternary, so the stored value matches what
    // bindToInsertStatement writes and what loadFromCursor reads back.
    values.put("`fastBridgeHeliosEnabled`", appFeaturesModel.fastBridgeHeliosEnabled ? 1 : 0);
    values.put("`nsScanning`", appFeaturesModel.nsScanning ? 1 : 0);
    values.put("`storesale`", appFeaturesModel.storesale);
    values.put("`vulcanReconnectAttempts`", appFeaturesModel.vulcanReconnectAttempts);
    values.put("`vulcanReconnectTimeout`", appFeaturesModel.vulcanReconnectTimeout);
    values.put("`spike`", appFeaturesModel.spike ? 1 : 0);
    values.put("`mockHubId`", appFeaturesModel.mockHubId);
    values.put("`isOrchestraEnabled`", appFeaturesModel.isOrchestraEnabled ? 1 : 0);
    values.put("`isDebugModeEnabled`", appFeaturesModel.isDebugModeEnabled ? 1 : 0);
    values.put("`debugWebViewUrl`", appFeaturesModel.debugWebViewUrl);
    values.put("`use3dots`", appFeaturesModel.use3dots ? 1 : 0);
    values.put("`isRemoteLockingUnlockingUsed`", appFeaturesModel.isRemoteLockingUnlockingUsed ? 1 : 0);
    values.put("`displayAllPartners`", appFeaturesModel.displayAllPartners ? 1 : 0);
    values.put("`supportDarkTheme`", appFeaturesModel.supportDarkTheme ? 1 : 0);
    values.put("`enforceOTA`", appFeaturesModel.enforceOTA ? 1 : 0);
    values.put("`toggleBluetooth`", appFeaturesModel.toggleBluetooth ? 1 : 0);
    values.put("`lockSetupSyncMode`", appFeaturesModel.lockSetupSyncMode);
    values.put("`integratedWifiSupport5GHz`", appFeaturesModel.integratedWifiSupport5GHz ? 1 : 0);
    values.put("`keypadSettingVersion`", appFeaturesModel.keypadSettingVersion);
    values.put("`calibrationVersion`", appFeaturesModel.calibrationVersion);
    values.put("`autoUnlockWithRemoteOp`", appFeaturesModel.autoUnlockWithRemoteOp ? 1 : 0);
    values.put("`pandoraSetupEnabled`", appFeaturesModel.pandoraSetupEnabled ? 1 : 0);
    values.put("`pandoraShortTermSettingEnabled`", appFeaturesModel.pandoraShortTermSettingEnabled ? 1 : 0);
    values.put("`pandoraSettingEnabled`", appFeaturesModel.pandoraSettingEnabled ? 1 : 0);
    values.put("`pandoraOtaEnabled`", appFeaturesModel.pandoraOtaEnabled ? 1 : 0);
    values.put("`enableSettingEntryCodeFromLockSetup`", appFeaturesModel.enableSettingEntryCodeFromLockSetup ? 1 : 0);
    values.put("`enablePandoraFingerprint`", appFeaturesModel.enablePandoraFingerprint ? 1 : 0);
    values.put("`enableCheckForBridgeIsOnline`", appFeaturesModel.enableCheckForBridgeIsOnline ? 1 : 0);
    values.put("`enabledMarketingOptIn`", appFeaturesModel.enabledMarketingOptIn ? 1 : 0);
    values.put("`enable400SeriesFingerprint`", appFeaturesModel.enable400SeriesFingerprint ? 1 : 0);
    values.put("`enableInviteFingerprintOnly`", appFeaturesModel.enableInviteFingerprintOnly ? 1 : 0);
    values.put("`inAppReview`", appFeaturesModel.inAppReview ? 1 : 0);
    values.put("`universalDeviceSetup`", appFeaturesModel.universalDeviceSetup ? 1 : 0);
    values.put("`databaseSyncVersion`", appFeaturesModel.databaseSyncVersion);
    values.put("`enableCompleteCredential`", appFeaturesModel.enableCompleteCredential ? 1 : 0);
    values.put("`enableRingtone`", appFeaturesModel.enableRingtone ? 1 : 0);
    values.put("`enableGatemanPrecaution`", appFeaturesModel.enableGatemanPrecaution ? 1 : 0);
    values.put("`enableDeleteEmptyHouse`", appFeaturesModel.enableDeleteEmptyHouse ? 1 : 0);
    values.put("`enablePalmScan`", appFeaturesModel.enablePalmScan ? 1 : 0);
    values.put("`enableXMWiFiSetup`", appFeaturesModel.enableXMWiFiSetup ? 1 : 0);
    values.put("`enableMultiFingerprint`", appFeaturesModel.enableMultiFingerprint ? 1 : 0);
    values.put("`enableVideoStreaming`", appFeaturesModel.enableVideoStreaming ? 1 : 0);
    values.put("`enableLockSetupEntireFlow`", appFeaturesModel.enableLockSetupEntireFlow ? 1 : 0);
    values.put("`enableAlarmSchedules`", appFeaturesModel.enableAlarmSchedules ? 1 : 0);
    values.put("`enableCameraSchedules`", appFeaturesModel.enableCameraSchedules ? 1 : 0);
    values.put("`enablePermissionOrder`", appFeaturesModel.enablePermissionOrder ? 1 : 0);
    values.put("`enableWiFiOTA`", appFeaturesModel.enableWiFiOTA ? 1 : 0);
    values.put("`enableBridgeSetup`", appFeaturesModel.enableBridgeSetup ? 1 : 0);
    values.put("`enableInAppMarketing`", appFeaturesModel.enableInAppMarketing ? 1 : 0);
    values.put("`enableLockSubscription`", appFeaturesModel.enableLockSubscription ? 1 : 0);
    values.put("`enableNewEmailUpdate`", appFeaturesModel.enableNewEmailUpdate ? 1 : 0);
    values.put("`enableNewCreatePassword`", appFeaturesModel.enableNewCreatePassword ? 1 : 0);
    values.put("`enableKeypadSetupFlow`", appFeaturesModel.enableKeypadSetupFlow ? 1 : 0);
  }

  /**
   * Binds all 55 columns to the compiled INSERT from getCompiledStatementQuery. Positions are
   * 1-based and shifted by start, so a statement with earlier placeholders can reuse this binding.
   * With start 0, feature goes to 1 and enableKeypadSetupFlow to 55; with start 3, they go to 4
   * and 58.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      AppFeaturesModel appFeaturesModel, int start) {
    // bindLong widens the int key. The order of these calls must match the column list of the
    // INSERT string exactly.
    databaseStatement.bindLong(1 + start, appFeaturesModel.feature);
    // bindStringOrNull binds SQL NULL when the field is null; all four text columns use it.
    databaseStatement.bindStringOrNull(2 + start, appFeaturesModel.group);
    databaseStatement.bindLong(3 + start, appFeaturesModel.fastBridgeHeliosEnabled ? 1 : 0);
    databaseStatement.bindLong(4 + start, appFeaturesModel.nsScanning ? 1 : 0);
    databaseStatement.bindStringOrNull(5 + start, appFeaturesModel.storesale);
    databaseStatement.bindLong(6 + start, appFeaturesModel.vulcanReconnectAttempts);
    databaseStatement.bindLong(7 + start, appFeaturesModel.vulcanReconnectTimeout);
    databaseStatement.bindLong(8 + start, appFeaturesModel.spike ? 1 : 0);
    databaseStatement.bindStringOrNull(9 + start, appFeaturesModel.mockHubId);
    databaseStatement.bindLong(10 + start, appFeaturesModel.isOrchestraEnabled ? 1 : 0);
    databaseStatement.bindLong(11 + start, appFeaturesModel.isDebugModeEnabled ? 1 : 0);
    databaseStatement.bindStringOrNull(12 + start, appFeaturesModel.debugWebViewUrl);
    databaseStatement.bindLong(13 + start, appFeaturesModel.use3dots ? 1 : 0);
    databaseStatement.bindLong(14 + start, appFeaturesModel.isRemoteLockingUnlockingUsed ? 1 : 0);
    databaseStatement.bindLong(15 + start, appFeaturesModel.displayAllPartners ? 1 : 0);
    databaseStatement.bindLong(16 + start, appFeaturesModel.supportDarkTheme ? 1 : 0);
    databaseStatement.bindLong(17 + start, appFeaturesModel.enforceOTA ? 1 : 0);
    databaseStatement.bindLong(18 + start, appFeaturesModel.toggleBluetooth ? 1 : 0);
    // The integer columns go through bindLong directly, with no ternary, so their full int range
    // is kept; position 19 plus start here.
    databaseStatement.bindLong(19 + start, appFeaturesModel.lockSetupSyncMode);
    databaseStatement.bindLong(20 + start, appFeaturesModel.integratedWifiSupport5GHz ? 1 : 0);
    databaseStatement.bindLong(21 + start, appFeaturesModel.keypadSettingVersion);
    databaseStatement.bindLong(22 + start, appFeaturesModel.calibrationVersion);
    databaseStatement.bindLong(23 + start, appFeaturesModel.autoUnlockWithRemoteOp ? 1 : 0);
    databaseStatement.bindLong(24 + start, appFeaturesModel.pandoraSetupEnabled ? 1 : 0);
    databaseStatement.bindLong(25 + start, appFeaturesModel.pandoraShortTermSettingEnabled ? 1 : 0);
    databaseStatement.bindLong(26 + start, appFeaturesModel.pandoraSettingEnabled ? 1 : 0);
    databaseStatement.bindLong(27 + start, appFeaturesModel.pandoraOtaEnabled ? 1 : 0);
    databaseStatement.bindLong(28 + start, appFeaturesModel.enableSettingEntryCodeFromLockSetup ? 1 : 0);
    databaseStatement.bindLong(29 + start, appFeaturesModel.enablePandoraFingerprint ? 1 : 0);
    databaseStatement.bindLong(30 + start, appFeaturesModel.enableCheckForBridgeIsOnline ? 1 : 0);
    databaseStatement.bindLong(31 + start, appFeaturesModel.enabledMarketingOptIn ? 1 : 0);
    databaseStatement.bindLong(32 + start, appFeaturesModel.enable400SeriesFingerprint ? 1 : 0);
    databaseStatement.bindLong(33 + start, appFeaturesModel.enableInviteFingerprintOnly ? 1 : 0);
    databaseStatement.bindLong(34 + start, appFeaturesModel.inAppReview ? 1 : 0);
    databaseStatement.bindLong(35 + start, appFeaturesModel.universalDeviceSetup ? 1 : 0);
    // The lone integer among the trailing flags, at 36 plus start.
    databaseStatement.bindLong(36 + start, appFeaturesModel.databaseSyncVersion);
    databaseStatement.bindLong(37 + start, appFeaturesModel.enableCompleteCredential ? 1 : 0);
    databaseStatement.bindLong(38 + start, appFeaturesModel.enableRingtone ? 1 : 0);
    databaseStatement.bindLong(39 + start, appFeaturesModel.enableGatemanPrecaution ? 1 : 0);
    databaseStatement.bindLong(40 + start, appFeaturesModel.enableDeleteEmptyHouse ? 1 : 0);
    databaseStatement.bindLong(41 + start, appFeaturesModel.enablePalmScan ? 1 : 0);
    databaseStatement.bindLong(42 + start, appFeaturesModel.enableXMWiFiSetup ? 1 : 0);
    databaseStatement.bindLong(43 + start, appFeaturesModel.enableMultiFingerprint ? 1 : 0);
    databaseStatement.bindLong(44 + start, appFeaturesModel.enableVideoStreaming ? 1 : 0);
    databaseStatement.bindLong(45 + start, appFeaturesModel.enableLockSetupEntireFlow ? 1 : 0);
    databaseStatement.bindLong(46 + start, appFeaturesModel.enableAlarmSchedules ? 1 : 0);
    databaseStatement.bindLong(47 + start, appFeaturesModel.enableCameraSchedules ? 1 : 0);
    databaseStatement.bindLong(48 + start, appFeaturesModel.enablePermissionOrder ? 1 : 0);
    databaseStatement.bindLong(49 + start, appFeaturesModel.enableWiFiOTA ? 1 : 0);
    databaseStatement.bindLong(50 + start, appFeaturesModel.enableBridgeSetup ? 1 : 0);
    databaseStatement.bindLong(51 + start, appFeaturesModel.enableInAppMarketing ? 1 : 0);
    databaseStatement.bindLong(52 + start, appFeaturesModel.enableLockSubscription ? 1 : 0);
    databaseStatement.bindLong(53 + start, appFeaturesModel.enableNewEmailUpdate ? 1 : 0);
    databaseStatement.bindLong(54 + start, appFeaturesModel.enableNewCreatePassword ? 1 : 0);
    // Final bind; 55 plus start must equal the number of placeholders the statement has after the
    // offset.
    databaseStatement.bindLong(55 + start, appFeaturesModel.enableKeypadSetupFlow ? 1 : 0);
  }

  /**
   * Binds the UPDATE from getUpdateStatementQuery. Positions 1 to 55 fill the SET list in the same
   * order as the insert, and position 56 fills the WHERE key. There is no start offset because
   * this statement has no other placeholders.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      AppFeaturesModel appFeaturesModel) {
    // The key is set to its own value. For a model with feature 7 the statement becomes SET
    // feature=7 ... WHERE feature=7, so the row changed is the one whose key equals the field at
    // call time.
    databaseStatement.bindLong(1, appFeaturesModel.feature);
    databaseStatement.bindStringOrNull(2, appFeaturesModel.group);
    databaseStatement.bindLong(3, appFeaturesModel.fastBridgeHeliosEnabled ? 1 : 0);
    databaseStatement.bindLong(4, appFeaturesModel.nsScanning ? 1 : 0);
    databaseStatement.bindStringOrNull(5, appFeaturesModel.storesale);
    databaseStatement.bindLong(6, appFeaturesModel.vulcanReconnectAttempts);
    databaseStatement.bindLong(7, appFeaturesModel.vulcanReconnectTimeout);
    databaseStatement.bindLong(8, appFeaturesModel.spike ? 1 : 0);
    databaseStatement.bindStringOrNull(9, appFeaturesModel.mockHubId);
    databaseStatement.bindLong(10, appFeaturesModel.isOrchestraEnabled ? 1 : 0);
    databaseStatement.bindLong(11, appFeaturesModel.isDebugModeEnabled ? 1 : 0);
    databaseStatement.bindStringOrNull(12, appFeaturesModel.debugWebViewUrl);
    databaseStatement.bindLong(13, appFeaturesModel.use3dots ? 1 : 0);
    databaseStatement.bindLong(14, appFeaturesModel.isRemoteLockingUnlockingUsed ? 1 : 0);
    databaseStatement.bindLong(15, appFeaturesModel.displayAllPartners ? 1 : 0);
    databaseStatement.bindLong(16, appFeaturesModel.supportDarkTheme ? 1 : 0);
    databaseStatement.bindLong(17, appFeaturesModel.enforceOTA ? 1 : 0);
    databaseStatement.bindLong(18, appFeaturesModel.toggleBluetooth ? 1 : 0);
    // Same positions as the insert binding with start 0, for example lockSetupSyncMode at 19, so
    // the two methods can be checked against each other line by line.
    databaseStatement.bindLong(19, appFeaturesModel.lockSetupSyncMode);
    databaseStatement.bindLong(20, appFeaturesModel.integratedWifiSupport5GHz ? 1 : 0);
    databaseStatement.bindLong(21, appFeaturesModel.keypadSettingVersion);
    databaseStatement.bindLong(22, appFeaturesModel.calibrationVersion);
    databaseStatement.bindLong(23, appFeaturesModel.autoUnlockWithRemoteOp ? 1 : 0);
    databaseStatement.bindLong(24, appFeaturesModel.pandoraSetupEnabled ? 1 : 0);
    databaseStatement.bindLong(25, appFeaturesModel.pandoraShortTermSettingEnabled ? 1 : 0);
    databaseStatement.bindLong(26, appFeaturesModel.pandoraSettingEnabled ? 1 : 0);
    databaseStatement.bindLong(27, appFeaturesModel.pandoraOtaEnabled ? 1 : 0);
    databaseStatement.bindLong(28, appFeaturesModel.enableSettingEntryCodeFromLockSetup ? 1 : 0);
    databaseStatement.bindLong(29, appFeaturesModel.enablePandoraFingerprint ? 1 : 0);
    databaseStatement.bindLong(30, appFeaturesModel.enableCheckForBridgeIsOnline ? 1 : 0);
    databaseStatement.bindLong(31, appFeaturesModel.enabledMarketingOptIn ? 1 : 0);
    databaseStatement.bindLong(32, appFeaturesModel.enable400SeriesFingerprint ? 1 : 0);
    databaseStatement.bindLong(33, appFeaturesModel.enableInviteFingerprintOnly ? 1 : 0);
    databaseStatement.bindLong(34, appFeaturesModel.inAppReview ? 1 : 0);
    databaseStatement.bindLong(35, appFeaturesModel.universalDeviceSetup ? 1 : 0);
    databaseStatement.bindLong(36, appFeaturesModel.databaseSyncVersion);
    databaseStatement.bindLong(37, appFeaturesModel.enableCompleteCredential ? 1 : 0);
    databaseStatement.bindLong(38, appFeaturesModel.enableRingtone ? 1 : 0);
    databaseStatement.bindLong(39, appFeaturesModel.enableGatemanPrecaution ? 1 : 0);
    databaseStatement.bindLong(40, appFeaturesModel.enableDeleteEmptyHouse ? 1 : 0);
    databaseStatement.bindLong(41, appFeaturesModel.enablePalmScan ? 1 : 0);
    databaseStatement.bindLong(42, appFeaturesModel.enableXMWiFiSetup ? 1 : 0);
    databaseStatement.bindLong(43, appFeaturesModel.enableMultiFingerprint ? 1 : 0);
    databaseStatement.bindLong(44, appFeaturesModel.enableVideoStreaming ? 1 : 0);
    databaseStatement.bindLong(45, appFeaturesModel.enableLockSetupEntireFlow ? 1 : 0);
    databaseStatement.bindLong(46, appFeaturesModel.enableAlarmSchedules ? 1 : 0);
    databaseStatement.bindLong(47, appFeaturesModel.enableCameraSchedules ? 1 : 0);
    databaseStatement.bindLong(48, appFeaturesModel.enablePermissionOrder ? 1 : 0);
    databaseStatement.bindLong(49, appFeaturesModel.enableWiFiOTA ? 1 : 0);
    databaseStatement.bindLong(50, appFeaturesModel.enableBridgeSetup ? 1 : 0);
    databaseStatement.bindLong(51, appFeaturesModel.enableInAppMarketing ? 1 : 0);
    databaseStatement.bindLong(52, appFeaturesModel.enableLockSubscription ? 1 : 0);
    databaseStatement.bindLong(53, appFeaturesModel.enableNewEmailUpdate ? 1 : 0);
    databaseStatement.bindLong(54, appFeaturesModel.enableNewCreatePassword ? 1 : 0);
    databaseStatement.bindLong(55, appFeaturesModel.enableKeypadSetupFlow ? 1 : 0);
    // Binds the WHERE key. An unbound parameter is NULL in SQLite, and feature=NULL matches no
    // row, so without this line every update would change nothing.
    databaseStatement.bindLong(56, appFeaturesModel.feature);
  }

  /**
   * Binds only the key, which is the single placeholder in the DELETE string.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      AppFeaturesModel appFeaturesModel) {
    databaseStatement.bindLong(1, appFeaturesModel.feature);
  }

  /**
   * Copies one cursor row into an existing model, overwriting every field, with defaults where a
   * column is absent from the projection. Integers and strings use the OrDefault getters, which
   * give zero or null. Booleans look up the column index once and test it before reading.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, AppFeaturesModel appFeaturesModel) {
    // A missing or NULL key reads as zero, so a projection without feature yields a model whose
    // key is zero.
    appFeaturesModel.feature = cursor.getIntOrDefault("feature");
    appFeaturesModel.group = cursor.getStringOrDefault("group");
    // getColumnIndex gives -1 when the query did not select this column.
    int index_fastBridgeHeliosEnabled = cursor.getColumnIndex("fastBridgeHeliosEnabled");
    // Both checks are needed: the index test covers a partial projection and the isNull test
    // covers a stored NULL.
    if (index_fastBridgeHeliosEnabled != -1 && !cursor.isNull(index_fastBridgeHeliosEnabled)) {
      appFeaturesModel.fastBridgeHeliosEnabled = cursor.getBoolean(index_fastBridgeHeliosEnabled);
    } else {
      // Assigned explicitly rather than left alone, so a model instance loaded again does not keep
      // a flag from an earlier row.
      appFeaturesModel.fastBridgeHeliosEnabled = false;
    }
    int index_nsScanning = cursor.getColumnIndex("nsScanning");
    if (index_nsScanning != -1 && !cursor.isNull(index_nsScanning)) {
      appFeaturesModel.nsScanning = cursor.getBoolean(index_nsScanning);
    } else {
      appFeaturesModel.nsScanning = false;
    }
    // Text columns come back as null when absent or NULL, mirroring bindStringOrNull on the write
    // side.
    appFeaturesModel.storesale = cursor.getStringOrDefault("storesale");
    // An absent int column reads as zero, which is also how a stored 0 reads, so after loading the
    // two cases cannot be told apart.
    appFeaturesModel.vulcanReconnectAttempts = cursor.getIntOrDefault("vulcanReconnectAttempts");
    appFeaturesModel.vulcanReconnectTimeout = cursor.getIntOrDefault("vulcanReconnectTimeout");
    // For example, a row where spike is NULL and a query that leaves spike out both give spike
    // false; a stored 1 gives true.
    int index_spike = cursor.getColumnIndex("spike");
    if (index_spike != -1 && !cursor.isNull(index_spike)) {
      appFeaturesModel.spike = cursor.getBoolean(index_spike);
    } else {
      appFeaturesModel.spike = false;
    }
    appFeaturesModel.mockHubId = cursor.getStringOrDefault("mockHubId");
    int index_isOrchestraEnabled = cursor.getColumnIndex("isOrchestraEnabled");
    if (index_isOrchestraEnabled != -1 && !cursor.isNull(index_isOrchestraEnabled)) {
      appFeaturesModel.isOrchestraEnabled = cursor.getBoolean(index_isOrchestraEnabled);
    } else {
      appFeaturesModel.isOrchestraEnabled = false;
    }
    int index_isDebugModeEnabled = cursor.getColumnIndex("isDebugModeEnabled");
    if (index_isDebugModeEnabled != -1 && !cursor.isNull(index_isDebugModeEnabled)) {
      appFeaturesModel.isDebugModeEnabled = cursor.getBoolean(index_isDebugModeEnabled);
    } else {
      appFeaturesModel.isDebugModeEnabled = false;
    }
    appFeaturesModel.debugWebViewUrl = cursor.getStringOrDefault("debugWebViewUrl");
    int index_use3dots = cursor.getColumnIndex("use3dots");
    if (index_use3dots != -1 && !cursor.isNull(index_use3dots)) {
      appFeaturesModel.use3dots = cursor.getBoolean(index_use3dots);
    } else {
      appFeaturesModel.use3dots = false;
    }
    int index_isRemoteLockingUnlockingUsed = cursor.getColumnIndex("isRemoteLockingUnlockingUsed");
    if (index_isRemoteLockingUnlockingUsed != -1 && !cursor.isNull(index_isRemoteLockingUnlockingUsed)) {
      appFeaturesModel.isRemoteLockingUnlockingUsed = cursor.getBoolean(index_isRemoteLockingUnlockingUsed);
    } else {
      appFeaturesModel.isRemoteLockingUnlockingUsed = false;
    }
    int index_displayAllPartners = cursor.getColumnIndex("displayAllPartners");
    if (index_displayAllPartners != -1 && !cursor.isNull(index_displayAllPartners)) {
      appFeaturesModel.displayAllPartners = cursor.getBoolean(index_displayAllPartners);
    } else {
      appFeaturesModel.displayAllPartners = false;
    }
    int index_supportDarkTheme = cursor.getColumnIndex("supportDarkTheme");
    if (index_supportDarkTheme != -1 && !cursor.isNull(index_supportDarkTheme)) {
      appFeaturesModel.supportDarkTheme = cursor.getBoolean(index_supportDarkTheme);
    } else {
      appFeaturesModel.supportDarkTheme = false;
    }
    int index_enforceOTA = cursor.getColumnIndex("enforceOTA");
    if (index_enforceOTA != -1 && !cursor.isNull(index_enforceOTA)) {
      appFeaturesModel.enforceOTA = cursor.getBoolean(index_enforceOTA);
    } else {
      appFeaturesModel.enforceOTA = false;
    }
    int index_toggleBluetooth = cursor.getColumnIndex("toggleBluetooth");
    if (index_toggleBluetooth != -1 && !cursor.isNull(index_toggleBluetooth)) {
      appFeaturesModel.toggleBluetooth = cursor.getBoolean(index_toggleBluetooth);
    } else {
      appFeaturesModel.toggleBluetooth = false;
    }
    // Integer read by name with the zero fallback, set between two flags; these reads go by name,
    // so their order here does not have to follow the column positions.
    appFeaturesModel.lockSetupSyncMode = cursor.getIntOrDefault("lockSetupSyncMode");
    int index_integratedWifiSupport5GHz = cursor.getColumnIndex("integratedWifiSupport5GHz");
    if (index_integratedWifiSupport5GHz != -1 && !cursor.isNull(index_integratedWifiSupport5GHz)) {
      appFeaturesModel.integratedWifiSupport5GHz = cursor.getBoolean(index_integratedWifiSupport5GHz);
    } else {
      appFeaturesModel.integratedWifiSupport5GHz = false;
    }
    appFeaturesModel.keypadSettingVersion = cursor.getIntOrDefault("keypadSettingVersion");
    appFeaturesModel.calibrationVersion = cursor.getIntOrDefault("calibrationVersion");
    int index_autoUnlockWithRemoteOp = cursor.getColumnIndex("autoUnlockWithRemoteOp");
    if (index_autoUnlockWithRemoteOp != -1 && !cursor.isNull(index_autoUnlockWithRemoteOp)) {
      appFeaturesModel.autoUnlockWithRemoteOp = cursor.getBoolean(index_autoUnlockWithRemoteOp);
    } else {
      appFeaturesModel.autoUnlockWithRemoteOp = false;
    }
    int index_pandoraSetupEnabled = cursor.getColumnIndex("pandoraSetupEnabled");
    if (index_pandoraSetupEnabled != -1 && !cursor.isNull(index_pandoraSetupEnabled)) {
      appFeaturesModel.pandoraSetupEnabled = cursor.getBoolean(index_pandoraSetupEnabled);
    } else {
      appFeaturesModel.pandoraSetupEnabled = false;
    }
    int index_pandoraShortTermSettingEnabled = cursor.getColumnIndex("pandoraShortTermSettingEnabled");
    if (index_pandoraShortTermSettingEnabled != -1 && !cursor.isNull(index_pandoraShortTermSettingEnabled)) {
      appFeaturesModel.pandoraShortTermSettingEnabled = cursor.getBoolean(index_pandoraShortTermSettingEnabled);
    } else {
      appFeaturesModel.pandoraShortTermSettingEnabled = false;
    }
    int index_pandoraSettingEnabled = cursor.getColumnIndex("pandoraSettingEnabled");
    if (index_pandoraSettingEnabled != -1 && !cursor.isNull(index_pandoraSettingEnabled)) {
      appFeaturesModel.pandoraSettingEnabled = cursor.getBoolean(index_pandoraSettingEnabled);
    } else {
      appFeaturesModel.pandoraSettingEnabled = false;
    }
    int index_pandoraOtaEnabled = cursor.getColumnIndex("pandoraOtaEnabled");
    if (index_pandoraOtaEnabled != -1 && !cursor.isNull(index_pandoraOtaEnabled)) {
      appFeaturesModel.pandoraOtaEnabled = cursor.getBoolean(index_pandoraOtaEnabled);
    } else {
      appFeaturesModel.pandoraOtaEnabled = false;
    }
    int index_enableSettingEntryCodeFromLockSetup = cursor.getColumnIndex("enableSettingEntryCodeFromLockSetup");
    if (index_enableSettingEntryCodeFromLockSetup != -1 && !cursor.isNull(index_enableSettingEntryCodeFromLockSetup)) {
      appFeaturesModel.enableSettingEntryCodeFromLockSetup = cursor.getBoolean(index_enableSettingEntryCodeFromLockSetup);
    } else {
      appFeaturesModel.enableSettingEntryCodeFromLockSetup = false;
    }
    int index_enablePandoraFingerprint = cursor.getColumnIndex("enablePandoraFingerprint");
    if (index_enablePandoraFingerprint != -1 && !cursor.isNull(index_enablePandoraFingerprint)) {
      appFeaturesModel.enablePandoraFingerprint = cursor.getBoolean(index_enablePandoraFingerprint);
    } else {
      appFeaturesModel.enablePandoraFingerprint = false;
    }
    int index_enableCheckForBridgeIsOnline = cursor.getColumnIndex("enableCheckForBridgeIsOnline");
    if (index_enableCheckForBridgeIsOnline != -1 && !cursor.isNull(index_enableCheckForBridgeIsOnline)) {
      appFeaturesModel.enableCheckForBridgeIsOnline = cursor.getBoolean(index_enableCheckForBridgeIsOnline);
    } else {
      appFeaturesModel.enableCheckForBridgeIsOnline = false;
    }
    int index_enabledMarketingOptIn = cursor.getColumnIndex("enabledMarketingOptIn");
    if (index_enabledMarketingOptIn != -1 && !cursor.isNull(index_enabledMarketingOptIn)) {
      appFeaturesModel.enabledMarketingOptIn = cursor.getBoolean(index_enabledMarketingOptIn);
    } else {
      appFeaturesModel.enabledMarketingOptIn = false;
    }
    int index_enable400SeriesFingerprint = cursor.getColumnIndex("enable400SeriesFingerprint");
    if (index_enable400SeriesFingerprint != -1 && !cursor.isNull(index_enable400SeriesFingerprint)) {
      appFeaturesModel.enable400SeriesFingerprint = cursor.getBoolean(index_enable400SeriesFingerprint);
    } else {
      appFeaturesModel.enable400SeriesFingerprint = false;
    }
    int index_enableInviteFingerprintOnly = cursor.getColumnIndex("enableInviteFingerprintOnly");
    if (index_enableInviteFingerprintOnly != -1 && !cursor.isNull(index_enableInviteFingerprintOnly)) {
      appFeaturesModel.enableInviteFingerprintOnly = cursor.getBoolean(index_enableInviteFingerprintOnly);
    } else {
      appFeaturesModel.enableInviteFingerprintOnly = false;
    }
    int index_inAppReview = cursor.getColumnIndex("inAppReview");
    if (index_inAppReview != -1 && !cursor.isNull(index_inAppReview)) {
      appFeaturesModel.inAppReview = cursor.getBoolean(index_inAppReview);
    } else {
      appFeaturesModel.inAppReview = false;
    }
    int index_universalDeviceSetup = cursor.getColumnIndex("universalDeviceSetup");
    if (index_universalDeviceSetup != -1 && !cursor.isNull(index_universalDeviceSetup)) {
      appFeaturesModel.universalDeviceSetup = cursor.getBoolean(index_universalDeviceSetup);
    } else {
      appFeaturesModel.universalDeviceSetup = false;
    }
    // The only integer read after calibrationVersion; every field below is a flag read through the
    // same index-and-null guard.
    appFeaturesModel.databaseSyncVersion = cursor.getIntOrDefault("databaseSyncVersion");
    int index_enableCompleteCredential = cursor.getColumnIndex("enableCompleteCredential");
    if (index_enableCompleteCredential != -1 && !cursor.isNull(index_enableCompleteCredential)) {
      appFeaturesModel.enableCompleteCredential = cursor.getBoolean(index_enableCompleteCredential);
    } else {
      appFeaturesModel.enableCompleteCredential = false;
    }
    int index_enableRingtone = cursor.getColumnIndex("enableRingtone");
    if (index_enableRingtone != -1 && !cursor.isNull(index_enableRingtone)) {
      appFeaturesModel.enableRingtone = cursor.getBoolean(index_enableRingtone);
    } else {
      appFeaturesModel.enableRingtone = false;
    }
    int index_enableGatemanPrecaution = cursor.getColumnIndex("enableGatemanPrecaution");
    if (index_enableGatemanPrecaution != -1 && !cursor.isNull(index_enableGatemanPrecaution)) {
      appFeaturesModel.enableGatemanPrecaution = cursor.getBoolean(index_enableGatemanPrecaution);
    } else {
      appFeaturesModel.enableGatemanPrecaution = false;
    }
    int index_enableDeleteEmptyHouse = cursor.getColumnIndex("enableDeleteEmptyHouse");
    if (index_enableDeleteEmptyHouse != -1 && !cursor.isNull(index_enableDeleteEmptyHouse)) {
      appFeaturesModel.enableDeleteEmptyHouse = cursor.getBoolean(index_enableDeleteEmptyHouse);
    } else {
      appFeaturesModel.enableDeleteEmptyHouse = false;
    }
    int index_enablePalmScan = cursor.getColumnIndex("enablePalmScan");
    if (index_enablePalmScan != -1 && !cursor.isNull(index_enablePalmScan)) {
      appFeaturesModel.enablePalmScan = cursor.getBoolean(index_enablePalmScan);
    } else {
      appFeaturesModel.enablePalmScan = false;
    }
    int index_enableXMWiFiSetup = cursor.getColumnIndex("enableXMWiFiSetup");
    if (index_enableXMWiFiSetup != -1 && !cursor.isNull(index_enableXMWiFiSetup)) {
      appFeaturesModel.enableXMWiFiSetup = cursor.getBoolean(index_enableXMWiFiSetup);
    } else {
      appFeaturesModel.enableXMWiFiSetup = false;
    }
    int index_enableMultiFingerprint = cursor.getColumnIndex("enableMultiFingerprint");
    if (index_enableMultiFingerprint != -1 && !cursor.isNull(index_enableMultiFingerprint)) {
      appFeaturesModel.enableMultiFingerprint = cursor.getBoolean(index_enableMultiFingerprint);
    } else {
      appFeaturesModel.enableMultiFingerprint = false;
    }
    int index_enableVideoStreaming = cursor.getColumnIndex("enableVideoStreaming");
    if (index_enableVideoStreaming != -1 && !cursor.isNull(index_enableVideoStreaming)) {
      appFeaturesModel.enableVideoStreaming = cursor.getBoolean(index_enableVideoStreaming);
    } else {
      appFeaturesModel.enableVideoStreaming = false;
    }
    int index_enableLockSetupEntireFlow = cursor.getColumnIndex("enableLockSetupEntireFlow");
    if (index_enableLockSetupEntireFlow != -1 && !cursor.isNull(index_enableLockSetupEntireFlow)) {
      appFeaturesModel.enableLockSetupEntireFlow = cursor.getBoolean(index_enableLockSetupEntireFlow);
    } else {
      appFeaturesModel.enableLockSetupEntireFlow = false;
    }
    int index_enableAlarmSchedules = cursor.getColumnIndex("enableAlarmSchedules");
    if (index_enableAlarmSchedules != -1 && !cursor.isNull(index_enableAlarmSchedules)) {
      appFeaturesModel.enableAlarmSchedules = cursor.getBoolean(index_enableAlarmSchedules);
    } else {
      appFeaturesModel.enableAlarmSchedules = false;
    }
    int index_enableCameraSchedules = cursor.getColumnIndex("enableCameraSchedules");
    if (index_enableCameraSchedules != -1 && !cursor.isNull(index_enableCameraSchedules)) {
      appFeaturesModel.enableCameraSchedules = cursor.getBoolean(index_enableCameraSchedules);
    } else {
      appFeaturesModel.enableCameraSchedules = false;
    }
    int index_enablePermissionOrder = cursor.getColumnIndex("enablePermissionOrder");
    if (index_enablePermissionOrder != -1 && !cursor.isNull(index_enablePermissionOrder)) {
      appFeaturesModel.enablePermissionOrder = cursor.getBoolean(index_enablePermissionOrder);
    } else {
      appFeaturesModel.enablePermissionOrder = false;
    }
    int index_enableWiFiOTA = cursor.getColumnIndex("enableWiFiOTA");
    if (index_enableWiFiOTA != -1 && !cursor.isNull(index_enableWiFiOTA)) {
      appFeaturesModel.enableWiFiOTA = cursor.getBoolean(index_enableWiFiOTA);
    } else {
      appFeaturesModel.enableWiFiOTA = false;
    }
    int index_enableBridgeSetup = cursor.getColumnIndex("enableBridgeSetup");
    if (index_enableBridgeSetup != -1 && !cursor.isNull(index_enableBridgeSetup)) {
      appFeaturesModel.enableBridgeSetup = cursor.getBoolean(index_enableBridgeSetup);
    } else {
      appFeaturesModel.enableBridgeSetup = false;
    }
    int index_enableInAppMarketing = cursor.getColumnIndex("enableInAppMarketing");
    if (index_enableInAppMarketing != -1 && !cursor.isNull(index_enableInAppMarketing)) {
      appFeaturesModel.enableInAppMarketing = cursor.getBoolean(index_enableInAppMarketing);
    } else {
      appFeaturesModel.enableInAppMarketing = false;
    }
    int index_enableLockSubscription = cursor.getColumnIndex("enableLockSubscription");
    if (index_enableLockSubscription != -1 && !cursor.isNull(index_enableLockSubscription)) {
      appFeaturesModel.enableLockSubscription = cursor.getBoolean(index_enableLockSubscription);
    } else {
      appFeaturesModel.enableLockSubscription = false;
    }
    int index_enableNewEmailUpdate = cursor.getColumnIndex("enableNewEmailUpdate");
    if (index_enableNewEmailUpdate != -1 && !cursor.isNull(index_enableNewEmailUpdate)) {
      appFeaturesModel.enableNewEmailUpdate = cursor.getBoolean(index_enableNewEmailUpdate);
    } else {
      appFeaturesModel.enableNewEmailUpdate = false;
    }
    int index_enableNewCreatePassword = cursor.getColumnIndex("enableNewCreatePassword");
    if (index_enableNewCreatePassword != -1 && !cursor.isNull(index_enableNewCreatePassword)) {
      appFeaturesModel.enableNewCreatePassword = cursor.getBoolean(index_enableNewCreatePassword);
    } else {
      appFeaturesModel.enableNewCreatePassword = false;
    }
    // Last read. A new column's read can go anywhere in this method, since reads go by name,
    // unlike the bind methods, which go by position.
    int index_enableKeypadSetupFlow = cursor.getColumnIndex("enableKeypadSetupFlow");
    if (index_enableKeypadSetupFlow != -1 && !cursor.isNull(index_enableKeypadSetupFlow)) {
      appFeaturesModel.enableKeypadSetupFlow = cursor.getBoolean(index_enableKeypadSetupFlow);
    } else {
      appFeaturesModel.enableKeypadSetupFlow = false;
    }
  }

  /**
   * Decides existence by the key alone: the other 54 columns play no part.
   */
  @Override
  public final boolean exists(AppFeaturesModel appFeaturesModel, DatabaseWrapper wrapper) {
    // Runs a SELECT COUNT on the table filtered by the primary clause, on the given wrapper, and
    // reports whether the count query finds a matching row.
    return SQLite.selectCountOf()
    .from(AppFeaturesModel.class).where(getPrimaryConditionClause(appFeaturesModel)).hasData(wrapper);
  }

  /**
   * Builds the key condition used by exists; a model with feature 7 gives a clause equivalent to
   * WHERE feature = 7.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(AppFeaturesModel appFeaturesModel) {
    // Starts an empty group so the key equality can be joined with and; the table has a
    // single-column key, so only one term is added.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(feature.eq(appFeaturesModel.feature));
    return clause;
  }

  /**
   * INSERT with 55 placeholders, in the same column order as bindToInsertStatement; the number of
   * question marks must equal the number of bind calls.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AppFeaturesModel`(`feature`,`group`,`fastBridgeHeliosEnabled`,`nsScanning`,`storesale`,`vulcanReconnectAttempts`,`vulcanReconnectTimeout`,`spike`,`mockHubId`,`isOrchestraEnabled`,`isDebugModeEnabled`,`debugWebViewUrl`,`use3dots`,`isRemoteLockingUnlockingUsed`,`displayAllPartners`,`supportDarkTheme`,`enforceOTA`,`toggleBluetooth`,`lockSetupSyncMode`,`integratedWifiSupport5GHz`,`keypadSettingVersion`,`calibrationVersion`,`autoUnlockWithRemoteOp`,`pandoraSetupEnabled`,`pandoraShortTermSettingEnabled`,`pandoraSettingEnabled`,`pandoraOtaEnabled`,`enableSettingEntryCodeFromLockSetup`,`enablePandoraFingerprint`,`enableCheckForBridgeIsOnline`,`enabledMarketingOptIn`,`enable400SeriesFingerprint`,`enableInviteFingerprintOnly`,`inAppReview`,`universalDeviceSetup`,`databaseSyncVersion`,`enableCompleteCredential`,`enableRingtone`,`enableGatemanPrecaution`,`enableDeleteEmptyHouse`,`enablePalmScan`,`enableXMWiFiSetup`,`enableMultiFingerprint`,`enableVideoStreaming`,`enableLockSetupEntireFlow`,`enableAlarmSchedules`,`enableCameraSchedules`,`enablePermissionOrder`,`enableWiFiOTA`,`enableBridgeSetup`,`enableInAppMarketing`,`enableLockSubscription`,`enableNewEmailUpdate`,`enableNewCreatePassword`,`enableKeypadSetupFlow`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * UPDATE that sets every column, the key included, and selects the row through the 56th
   * placeholder.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AppFeaturesModel` SET `feature`=?,`group`=?,`fastBridgeHeliosEnabled`=?,`nsScanning`=?,`storesale`=?,`vulcanReconnectAttempts`=?,`vulcanReconnectTimeout`=?,`spike`=?,`mockHubId`=?,`isOrchestraEnabled`=?,`isDebugModeEnabled`=?,`debugWebViewUrl`=?,`use3dots`=?,`isRemoteLockingUnlockingUsed`=?,`displayAllPartners`=?,`supportDarkTheme`=?,`enforceOTA`=?,`toggleBluetooth`=?,`lockSetupSyncMode`=?,`integratedWifiSupport5GHz`=?,`keypadSettingVersion`=?,`calibrationVersion`=?,`autoUnlockWithRemoteOp`=?,`pandoraSetupEnabled`=?,`pandoraShortTermSettingEnabled`=?,`pandoraSettingEnabled`=?,`pandoraOtaEnabled`=?,`enableSettingEntryCodeFromLockSetup`=?,`enablePandoraFingerprint`=?,`enableCheckForBridgeIsOnline`=?,`enabledMarketingOptIn`=?,`enable400SeriesFingerprint`=?,`enableInviteFingerprintOnly`=?,`inAppReview`=?,`universalDeviceSetup`=?,`databaseSyncVersion`=?,`enableCompleteCredential`=?,`enableRingtone`=?,`enableGatemanPrecaution`=?,`enableDeleteEmptyHouse`=?,`enablePalmScan`=?,`enableXMWiFiSetup`=?,`enableMultiFingerprint`=?,`enableVideoStreaming`=?,`enableLockSetupEntireFlow`=?,`enableAlarmSchedules`=?,`enableCameraSchedules`=?,`enablePermissionOrder`=?,`enableWiFiOTA`=?,`enableBridgeSetup`=?,`enableInAppMarketing`=?,`enableLockSubscription`=?,`enableNewEmailUpdate`=?,`enableNewCreatePassword`=?,`enableKeypadSetupFlow`=? WHERE `feature`=?";
  }

  /**
   * DELETE by key, with its one parameter filled by bindToDeleteStatement.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AppFeaturesModel` WHERE `feature`=?";
  }

  /**
   * Creates the table only when it is absent, so editing this string does not change a table that
   * already exists on a device; that table keeps its old columns. Flags are declared INTEGER, and
   * the key is a single-column primary key.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `AppFeaturesModel`(`feature` INTEGER, `group` TEXT, `fastBridgeHeliosEnabled` INTEGER, `nsScanning` INTEGER, `storesale` TEXT, `vulcanReconnectAttempts` INTEGER, `vulcanReconnectTimeout` INTEGER, `spike` INTEGER, `mockHubId` TEXT, `isOrchestraEnabled` INTEGER, `isDebugModeEnabled` INTEGER, `debugWebViewUrl` TEXT, `use3dots` INTEGER, `isRemoteLockingUnlockingUsed` INTEGER, `displayAllPartners` INTEGER, `supportDarkTheme` INTEGER, `enforceOTA` INTEGER, `toggleBluetooth` INTEGER, `lockSetupSyncMode` INTEGER, `integratedWifiSupport5GHz` INTEGER, `keypadSettingVersion` INTEGER, `calibrationVersion` INTEGER, `autoUnlockWithRemoteOp` INTEGER, `pandoraSetupEnabled` INTEGER, `pandoraShortTermSettingEnabled` INTEGER, `pandoraSettingEnabled` INTEGER, `pandoraOtaEnabled` INTEGER, `enableSettingEntryCodeFromLockSetup` INTEGER, `enablePandoraFingerprint` INTEGER, `enableCheckForBridgeIsOnline` INTEGER, `enabledMarketingOptIn` INTEGER, `enable400SeriesFingerprint` INTEGER, `enableInviteFingerprintOnly` INTEGER, `inAppReview` INTEGER, `universalDeviceSetup` INTEGER, `databaseSyncVersion` INTEGER, `enableCompleteCredential` INTEGER, `enableRingtone` INTEGER, `enableGatemanPrecaution` INTEGER, `enableDeleteEmptyHouse` INTEGER, `enablePalmScan` INTEGER, `enableXMWiFiSetup` INTEGER, `enableMultiFingerprint` INTEGER, `enableVideoStreaming` INTEGER, `enableLockSetupEntireFlow` INTEGER, `enableAlarmSchedules` INTEGER, `enableCameraSchedules` INTEGER, `enablePermissionOrder` INTEGER, `enableWiFiOTA` INTEGER, `enableBridgeSetup` INTEGER, `enableInAppMarketing` INTEGER, `enableLockSubscription` INTEGER, `enableNewEmailUpdate` INTEGER, `enableNewCreatePassword` INTEGER, `enableKeypadSetupFlow` INTEGER, PRIMARY KEY(`feature`))";
  }

  /**
   * Table name in backticks, the same form used inside the SQL strings.
   */
  @Override
  public final String getTableName() {
    return "`AppFeaturesModel`";
  }

  /**
   * The model class this adapter serves; the loaders receive it through this method.
   */
  @Override
  public final Class<AppFeaturesModel> getModelClass() {
    return AppFeaturesModel.class;
  }

  /**
   * Builds a blank model for the library to fill through loadFromCursor, which needs
   * AppFeaturesModel to have a no-argument constructor.
   */
  @Override
  public final AppFeaturesModel newInstance() {
    return new AppFeaturesModel();
  }

  /**
   * Declared after every Property field on purpose: static fields initialise in textual order, so
   * moving this array above them would fill it with nulls.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{feature,group,fastBridgeHeliosEnabled,nsScanning,storesale,vulcanReconnectAttempts,vulcanReconnectTimeout,spike,mockHubId,isOrchestraEnabled,isDebugModeEnabled,debugWebViewUrl,use3dots,isRemoteLockingUnlockingUsed,displayAllPartners,supportDarkTheme,enforceOTA,toggleBluetooth,lockSetupSyncMode,integratedWifiSupport5GHz,keypadSettingVersion,calibrationVersion,autoUnlockWithRemoteOp,pandoraSetupEnabled,pandoraShortTermSettingEnabled,pandoraSettingEnabled,pandoraOtaEnabled,enableSettingEntryCodeFromLockSetup,enablePandoraFingerprint,enableCheckForBridgeIsOnline,enabledMarketingOptIn,enable400SeriesFingerprint,enableInviteFingerprintOnly,inAppReview,universalDeviceSetup,databaseSyncVersion,enableCompleteCredential,enableRingtone,enableGatemanPrecaution,enableDeleteEmptyHouse,enablePalmScan,enableXMWiFiSetup,enableMultiFingerprint,enableVideoStreaming,enableLockSetupEntireFlow,enableAlarmSchedules,enableCameraSchedules,enablePermissionOrder,enableWiFiOTA,enableBridgeSetup,enableInAppMarketing,enableLockSubscription,enableNewEmailUpdate,enableNewCreatePassword,enableKeypadSetupFlow};

  /**
   * Wraps the adapter's model saver in CacheableListModelSaver for saving lists of models; unlike
   * the other overrides here, this method is not final.
   */
  @Override
  public CacheableListModelSaver<AppFeaturesModel> createListModelSaver() {
    return new CacheableListModelSaver<AppFeaturesModel>(getModelSaver());
  }

  /**
   * Refreshes the model through the base class and then caches it under its key, so later cursor
   * loads for the same feature can return this instance.
   */
  @Override
  public final void load(AppFeaturesModel appFeaturesModel, DatabaseWrapper wrapper) {
    super.load(appFeaturesModel, wrapper);
    // Runs after super.load, so if the load throws, nothing is added to the cache.
    getModelCache().addModel(getCachingId(appFeaturesModel), appFeaturesModel);
  }

  @Override
  public final boolean delete(AppFeaturesModel appFeaturesModel) {
    // Evicts before deleting, so the cache entry is gone even when super.delete then reports no
    // row deleted or throws.
    getModelCache().removeModel(getCachingId(appFeaturesModel));
    return super.delete(appFeaturesModel);
  }

  @Override
  public final long insert(AppFeaturesModel appFeaturesModel) {
    // The database call comes first; if it throws, the cache add below is skipped.
    long insert = super.insert(appFeaturesModel);
    // Added to the cache whatever id the insert returned, so a model can be cached even if the
    // insert did not produce a new row.
    getModelCache().addModel(getCachingId(appFeaturesModel), appFeaturesModel);
    return insert;
  }

  @Override
  public final boolean save(AppFeaturesModel appFeaturesModel) {
    // The base class's save chooses between insert and update; either way the model is cached
    // afterwards under its feature key.
    boolean save = super.save(appFeaturesModel);
    getModelCache().addModel(getCachingId(appFeaturesModel), appFeaturesModel);
    return save;
  }

  @Override
  public final boolean update(AppFeaturesModel appFeaturesModel) {
    // The model is cached even when no row matched; for example, updating feature 9 when only
    // feature 7 exists still adds key 9 to the cache.
    boolean update = super.update(appFeaturesModel);
    getModelCache().addModel(getCachingId(appFeaturesModel), appFeaturesModel);
    return update;
  }

  /**
   * Same eviction-first order as the single-argument delete, but runs on the supplied
   * DatabaseWrapper, such as one used inside a transaction.
   */
  @Override
  public final boolean delete(AppFeaturesModel appFeaturesModel, DatabaseWrapper wrapper) {
    getModelCache().removeModel(getCachingId(appFeaturesModel));
    return super.delete(appFeaturesModel, wrapper);
  }

  /**
   * Wrapper form of insert: the statement runs on the given wrapper, and the cache add follows
   * only if it returns normally.
   */
  @Override
  public final long insert(AppFeaturesModel appFeaturesModel, DatabaseWrapper wrapper) {
    long insert = super.insert(appFeaturesModel, wrapper);
    getModelCache().addModel(getCachingId(appFeaturesModel), appFeaturesModel);
    return insert;
  }

  /**
   * Wrapper form of save, with the same rule of caching after the call regardless of its boolean
   * result.
   */
  @Override
  public final boolean save(AppFeaturesModel appFeaturesModel, DatabaseWrapper wrapper) {
    boolean save = super.save(appFeaturesModel, wrapper);
    getModelCache().addModel(getCachingId(appFeaturesModel), appFeaturesModel);
    return save;
  }

  /**
   * Wrapper form of update, which caches the model after the call even when the result is false.
   */
  @Override
  public final boolean update(AppFeaturesModel appFeaturesModel, DatabaseWrapper wrapper) {
    boolean update = super.update(appFeaturesModel, wrapper);
    getModelCache().addModel(getCachingId(appFeaturesModel), appFeaturesModel);
    return update;
  }
}
