/*
 * Maps LunaConfig objects to and from a single SQLite table keyed by configKey, as a DBFlow model
 * adapter. The static Property objects name each column for query building, and
 * ALL_COLUMN_PROPERTIES, the creation query and the insert and update queries all list the ten
 * columns in one order that the bind methods follow by position. Updates reuse the insert binding
 * and add the key as an eleventh parameter for the WHERE. Deletes and existence checks match on
 * configKey alone. loadFromCursor reads columns by name, so its order does not depend on the
 * others.
 */
package com.brabefen.luna.system;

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

public final class LunaConfig_Table extends ModelAdapter<LunaConfig> {

  /**
   * The primary key column; getPrimaryConditionClause, the delete query and the update's WHERE all
   * match on it alone.
   */
  public static final Property<String> configKey = new Property<String>(LunaConfig.class, "configKey");

  public static final Property<String> currentUserID = new Property<String>(LunaConfig.class, "currentUserID");

  public static final Property<String> userAccessToken = new Property<String>(LunaConfig.class, "userAccessToken");

  public static final Property<Long> databaseSyncTime = new Property<Long>(LunaConfig.class, "databaseSyncTime");

  public static final Property<String> favoriteHouseID = new Property<String>(LunaConfig.class, "favoriteHouseID");

  public static final Property<Boolean> autoUnlockDebugNotifications = new Property<Boolean>(LunaConfig.class, "autoUnlockDebugNotifications");

  public static final Property<Boolean> hasSyncedLockCapabilities = new Property<Boolean>(LunaConfig.class, "hasSyncedLockCapabilities");

  public static final Property<Boolean> vulcanDebugging = new Property<Boolean>(LunaConfig.class, "vulcanDebugging");

  public static final Property<Boolean> videoInNotificationEnabled = new Property<Boolean>(LunaConfig.class, "videoInNotificationEnabled");

  public static final Property<Boolean> isISSsynced = new Property<Boolean>(LunaConfig.class, "isISSsynced");

  /**
   * Keep this order identical to the column order in getCreationQuery and
   * getCompiledStatementQuery, since bindToInsertStatement fills placeholders by position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {configKey,currentUserID,userAccessToken,databaseSyncTime,favoriteHouseID,autoUnlockDebugNotifications,hasSyncedLockCapabilities,vulcanDebugging,videoInNotificationEnabled,isISSsynced};

  public LunaConfig_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LunaConfig> getModelClass() {
    return LunaConfig.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`LunaConfig`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both a bare name such as configKey and an already backtick-quoted name
    // reach the same backtick-quoted case label.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`configKey`": {
        return configKey;
      }
      case "`currentUserID`": {
        return currentUserID;
      }
      case "`userAccessToken`": {
        return userAccessToken;
      }
      case "`databaseSyncTime`": {
        return databaseSyncTime;
      }
      case "`favoriteHouseID`": {
        return favoriteHouseID;
      }
      case "`autoUnlockDebugNotifications`": {
        return autoUnlockDebugNotifications;
      }
      case "`hasSyncedLockCapabilities`": {
        return hasSyncedLockCapabilities;
      }
      case "`vulcanDebugging`": {
        return vulcanDebugging;
      }
      case "`videoInNotificationEnabled`": {
        return videoInNotificationEnabled;
      }
      case "`isISSsynced`": {
        return isISSsynced;
      }
      default:
        // A name outside the ten columns fails loudly here instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // Booleans are stored as INTEGER 0 or 1, and configKey as sole primary key allows one row per
    // key.
    return "CREATE TABLE IF NOT EXISTS `LunaConfig`(`configKey` TEXT, `currentUserID` TEXT, `userAccessToken` TEXT, `databaseSyncTime` INTEGER, `favoriteHouseID` TEXT, `autoUnlockDebugNotifications` INTEGER, `hasSyncedLockCapabilities` INTEGER, `vulcanDebugging` INTEGER, `videoInNotificationEnabled` INTEGER, `isISSsynced` INTEGER, PRIMARY KEY(`configKey`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LunaConfig model,
      int start) {
    // Each index is offset by start so this binding can follow other parameters; with start 0 it
    // fills placeholders 1 to 10, matching the ten ? in the insert query and the first ten in the
    // update query.
    statement.bindStringOrNull(1 + start, model.configKey);
    statement.bindStringOrNull(2 + start, model.currentUserID);
    // The model field encryptedToken is stored in the userAccessToken column; bindToInsertValues
    // and loadFromCursor use the same pairing.
    statement.bindStringOrNull(3 + start, model.encryptedToken);
    statement.bindLong(4 + start, model.databaseSyncTime);
    // The model field sessionId is stored in the favoriteHouseID column, the same pairing as in
    // the other two mapping methods.
    statement.bindStringOrNull(5 + start, model.sessionId);
    // Each boolean becomes 1L for true and 0L for false.
    statement.bindLong(6 + start, model.debuggingAutoUnlock ? 1L : 0L);
    statement.bindLong(7 + start, model.syncedLockCapabilities ? 1L : 0L);
    statement.bindLong(8 + start, model.vulcanDebugging ? 1L : 0L);
    statement.bindLong(9 + start, model.videoInNotificationEnabled ? 1L : 0L);
    statement.bindLong(10 + start, model.issSynced ? 1L : 0L);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LunaConfig model) {
    // Keys carry the same backticks as the table's column names.
    values.put("`configKey`", model.configKey);
    values.put("`currentUserID`", model.currentUserID);
    values.put("`userAccessToken`", model.encryptedToken);
    values.put("`databaseSyncTime`", model.databaseSyncTime);
    values.put("`favoriteHouseID`", model.sessionId);
    values.put("`autoUnlockDebugNotifications`", model.debuggingAutoUnlock ? 1 : 0);
    values.put("`hasSyncedLockCapabilities`", model.syncedLockCapabilities ? 1 : 0);
    values.put("`vulcanDebugging`", model.vulcanDebugging ? 1 : 0);
    values.put("`videoInNotificationEnabled`", model.videoInNotificationEnabled ? 1 : 0);
    values.put("`isISSsynced`", model.issSynced ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LunaConfig model) {
    // Placeholders 1 to 10 receive the SET values; configKey is both set and matched from the same
    // field, so an update never moves a row to another key.
    bindToInsertStatement(statement, model, 0);
    // Index 11 is the WHERE `configKey`=? placeholder at the end of getUpdateStatementQuery.
    statement.bindStringOrNull(11, model.configKey);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LunaConfig`(`configKey`,`currentUserID`,`userAccessToken`,`databaseSyncTime`,`favoriteHouseID`,`autoUnlockDebugNotifications`,`hasSyncedLockCapabilities`,`vulcanDebugging`,`videoInNotificationEnabled`,`isISSsynced`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LunaConfig model) {
    // Reads by column name, so the cursor's column order is irrelevant; an absent or NULL column
    // yields the helper's default.
    model.configKey = cursor.getStringOrDefault("configKey");
    model.currentUserID = cursor.getStringOrDefault("currentUserID");
    model.encryptedToken = cursor.getStringOrDefault("userAccessToken");
    model.databaseSyncTime = cursor.getLongOrDefault("databaseSyncTime");
    model.sessionId = cursor.getStringOrDefault("favoriteHouseID");
    // A column index of -1 means the cursor lacks that column; that case and a NULL value both
    // leave the flag false, so a row without isISSsynced, for example, loads with issSynced false.
    int index_debuggingAutoUnlock = cursor.getColumnIndex("autoUnlockDebugNotifications");
    if (index_debuggingAutoUnlock != -1 && !cursor.isNull(index_debuggingAutoUnlock)) {
      model.debuggingAutoUnlock = cursor.getBoolean(index_debuggingAutoUnlock);
    } else {
      model.debuggingAutoUnlock = false;
    }
    int index_syncedLockCapabilities = cursor.getColumnIndex("hasSyncedLockCapabilities");
    if (index_syncedLockCapabilities != -1 && !cursor.isNull(index_syncedLockCapabilities)) {
      model.syncedLockCapabilities = cursor.getBoolean(index_syncedLockCapabilities);
    } else {
      model.syncedLockCapabilities = false;
    }
    int index_vulcanDebugging = cursor.getColumnIndex("vulcanDebugging");
    if (index_vulcanDebugging != -1 && !cursor.isNull(index_vulcanDebugging)) {
      model.vulcanDebugging = cursor.getBoolean(index_vulcanDebugging);
    } else {
      model.vulcanDebugging = false;
    }
    int index_videoInNotificationEnabled = cursor.getColumnIndex("videoInNotificationEnabled");
    if (index_videoInNotificationEnabled != -1 && !cursor.isNull(index_videoInNotificationEnabled)) {
      model.videoInNotificationEnabled = cursor.getBoolean(index_videoInNotificationEnabled);
    } else {
      model.videoInNotificationEnabled = false;
    }
    int index_issSynced = cursor.getColumnIndex("isISSsynced");
    if (index_issSynced != -1 && !cursor.isNull(index_issSynced)) {
      model.issSynced = cursor.getBoolean(index_issSynced);
    } else {
      model.issSynced = false;
    }
  }

  @Override
  public final LunaConfig newInstance() {
    return new LunaConfig();
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LunaConfig model) {
    // Only the key is bound, at index 1, the single placeholder in getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.configKey);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LunaConfig` WHERE `configKey`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LunaConfig` SET `configKey`=?,`currentUserID`=?,`userAccessToken`=?,`databaseSyncTime`=?,`favoriteHouseID`=?,`autoUnlockDebugNotifications`=?,`hasSyncedLockCapabilities`=?,`vulcanDebugging`=?,`videoInNotificationEnabled`=?,`isISSsynced`=? WHERE `configKey`=?";
  }

  @Override
  public final boolean exists(LunaConfig model, DatabaseWrapper wrapper) {
    // Runs a count query restricted by the primary-key clause, so the answer depends only on
    // configKey and not on the other fields.
    return SQLite.selectCountOf().from(LunaConfig.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LunaConfig model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single equality on configKey; no other column takes part in identifying a row.
    clause.and(configKey.eq(model.configKey));
    return clause;
  }
}
