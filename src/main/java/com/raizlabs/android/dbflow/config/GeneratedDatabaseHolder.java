package com.raizlabs.android.dbflow.config;

import com.brabefen.luna.database.DateTimeLongConverter;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.DeviceLocation_Table;
import com.brabefen.luna.database.DeviceNetwork_Table;
import com.brabefen.luna.database.LocationDatabase;
import com.brabefen.luna.database.LocationSettings_Table;
import com.brabefen.luna.database.RemoteLogDatabase;
import com.brabefen.luna.database.StringJsonConverter;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.database.UserLocation_Table;
import com.brabefen.luna.model.capability.WifiSetupMode;
import com.brabefen.luna.model.capability.WifiSetupModeConverter;
import com.brabefen.luna.model.intermediary.RemoteLogModel_Table;
import com.brabefen.luna.model.intermediary.UserData;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;

/**
 * The holder that DBFlow's annotation processor would have generated: FlowManager loads this class
 * by name when it starts and finds every database through it. The constructor registers the global
 * type converters (the @TypeConverter classes, by the model type each converts) and creates each
 * database definition, whose constructor registers its table adapters and migrations here.
 *
 * ModelDatabase and AppSettingsDatabase have generated definitions of their own beside this file.
 * LocationDatabase and RemoteLogDatabase have none, so they are defined below from their declaring
 * classes (name and version) and the adapters of the models stored in them.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    putTypeConverter(DateTime.class, new DateTimeLongConverter());
    putTypeConverter(JsonObject.class, new StringJsonConverter());
    putTypeConverter(WifiSetupMode.class, new WifiSetupModeConverter());
    putTypeConverter(UserData.StringData.class, new UserData.StringEncryptionConverter());
    putTypeConverter(UserLocation.LocationData.class, new UserLocation.LocationTypeConverter());
    putTypeConverter(UserLocation.EventString.class, new UserLocation.EventStringConverter());
    putTypeConverter(DeviceLocation.LocationData.class, new DeviceLocation.LocationTypeConverter());

    putDatabase(new AppSettingsDatabaseAppSettingsDatabase_Database(this));
    putDatabase(new ModelDatabaseModelDatabase_Database(this));
    putDatabase(new LocationDatabaseDefinition(this));
    putDatabase(new RemoteLogDatabaseDefinition(this));
  }

  /**
   * Device and user locations for auto-unlock. LocationDatabase declares its migration classes but
   * not the version each one belongs to, so none is registered here: a new install creates every
   * table at version 17 and needs none of them.
   */
  static final class LocationDatabaseDefinition extends DatabaseDefinition {
    LocationDatabaseDefinition(DatabaseHolder holder) {
      addModelAdapter(new DeviceLocation_Table(this), holder);
      addModelAdapter(new DeviceNetwork_Table(this), holder);
      addModelAdapter(new LocationSettings_Table(this), holder);
      addModelAdapter(new UserLocation_Table(this), holder);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
      return LocationDatabase.class;
    }

    @Override
    public boolean isForeignKeysSupported() {
      return false;
    }

    @Override
    public boolean backupEnabled() {
      return false;
    }

    @Override
    public int getDatabaseVersion() {
      return LocationDatabase.VERSION;
    }

    @Override
    public String getDatabaseName() {
      return LocationDatabase.NAME;
    }

    @Override
    public boolean areConsistencyChecksEnabled() {
      return false;
    }
  }

  /**
   * The queue of remote logs waiting to be uploaded. Its one migration, to version 2, rebuilds the
   * table with an auto-increment rowID.
   */
  static final class RemoteLogDatabaseDefinition extends DatabaseDefinition {
    RemoteLogDatabaseDefinition(DatabaseHolder holder) {
      addModelAdapter(new RemoteLogModel_Table(this), holder);
      addMigration(2, new RemoteLogDatabase.PrimaryKeyMigration());
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
      return RemoteLogDatabase.class;
    }

    @Override
    public boolean isForeignKeysSupported() {
      return false;
    }

    @Override
    public boolean backupEnabled() {
      return false;
    }

    @Override
    public int getDatabaseVersion() {
      return RemoteLogDatabase.VERSION;
    }

    @Override
    public String getDatabaseName() {
      return RemoteLogDatabase.NAME;
    }

    @Override
    public boolean areConsistencyChecksEnabled() {
      return false;
    }
  }
}
