/*
 * Declares the name and schema version of the location database and the migration steps for its
 * tables. Most steps are AlterTableMigration subclasses whose onPreMigrate queues ADD COLUMN
 * statements, which DBFlow then runs against one table. The two BaseMigration steps instead change
 * data through the DatabaseWrapper they receive. Column names passed to addColumn must match the
 * names the model adapters read, or later reads will not find them.
 */
package com.brabefen.luna.database;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class LocationDatabase {
    public static final String NAME = "LocationDatabase";
    /**
     * Migrations registered for versions above the one stored on the device run when this value
     * exceeds it.
     */
    public static final int VERSION = 17;

    public static class Migration1 extends AlterTableMigration<DeviceLocation> {

        public Migration1(Class<DeviceLocation> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Adds a nullable TEXT column to DeviceLocation, and existing rows read as NULL in it
            // until they are written again.
            addColumn(SQLiteType.TEXT, "previousAction");
        }

    }

    public static class Migration2 extends AlterTableMigration<DeviceLocation> {

        public Migration2(Class<DeviceLocation> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Existing rows hold NULL in the new INTEGER column until they are saved again.
            addColumn(SQLiteType.INTEGER, "autoUnlockEnabled");
        }

    }

    public static class Migration3 extends AlterTableMigration<UserLocation> {
        public Migration3(Class<UserLocation> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "actionTaken");
        }
    }

    public static class AddUploadTimestamp extends AlterTableMigration<DeviceLocation> {
        public AddUploadTimestamp(Class<DeviceLocation> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "uploadTimestamp");
        }
    }

    public static class AddWifiAndTransit extends AlterTableMigration<DeviceLocation> {
        public AddWifiAndTransit(Class<DeviceLocation> table) { super(table); }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Three columns are queued in order, and each becomes its own ALTER TABLE ADD COLUMN
            // statement when the migration runs.
            addColumn(SQLiteType.TEXT, "homeWiFiSSID");
            addColumn(SQLiteType.TEXT, "homeWiFiMAC");
            addColumn(SQLiteType.TEXT, "transitMode");
        }
    }

    public static class DeviceLocationMigration extends AlterTableMigration<DeviceLocation> {
        public DeviceLocationMigration(Class<DeviceLocation> table) { super(table); }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "autoUnlockingUntilTimestamp");
            addColumn(SQLiteType.INTEGER, "exitedHomeTimestamp");
            addColumn(SQLiteType.TEXT, "houseId");
            // REAL gives previousDistance floating-point storage, unlike the INTEGER timestamp
            // columns queued before it.
            addColumn(SQLiteType.REAL, "previousDistance");
        }
   }

    public static class DeviceNetworkMigration extends AlterTableMigration<DeviceNetwork> {
        public DeviceNetworkMigration(Class<DeviceNetwork> table) { super(table); }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Adds mac, ssid and deviceId to the DeviceNetwork table under the same names its
            // adapter binds and reads.
            addColumn(SQLiteType.TEXT, "mac");
            addColumn(SQLiteType.TEXT, "ssid");
            addColumn(SQLiteType.TEXT, "deviceId");
        }
    }

    /**
     * Deletes every UserLocation row, so the table is left empty after this step rather than
     * having its columns changed.
     */
    public static class i18nMigration extends BaseMigration {
        @Override
        public void migrate(@NonNull DatabaseWrapper databaseWrapper) { SQLite.delete(UserLocation.class).execute(databaseWrapper); }
    }

    public static class Migration9 extends AlterTableMigration<LocationSettings> {
        public Migration9(Class<LocationSettings> table) { super(table); }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Existing LocationSettings rows get NULL here, which LocationSettings_Table reads
            // back as a count of 0.
            addColumn(SQLiteType.INTEGER, "failedReadingCount");
        }
    }

    public static class AutoUnlockNotificationsMigration extends AlterTableMigration<DeviceLocation> {
        public AutoUnlockNotificationsMigration(Class<DeviceLocation> table) { super(table); }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "statusNotificationsEnabled");
        }
    }

    public static class DeviceIDMigration extends AlterTableMigration<UserLocation> {
        public DeviceIDMigration(Class<UserLocation> table) { super(table); }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "deviceID");
        }
    }

    public static class DeviceR1Migration extends AlterTableMigration<DeviceLocation> {
        public DeviceR1Migration(Class<DeviceLocation> table) { super(table); }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // The same column name is added to DeviceLocation here and to UserLocation below, in
            // two separate steps, because each AlterTableMigration targets one table.
            addColumn(SQLiteType.TEXT, "r1");
        }
    }

    public static class UserR1Migration extends AlterTableMigration<UserLocation> {
        public UserR1Migration(Class<UserLocation> table) { super(table); }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "r1");
        }
    }

    public static class LocationDataMigration extends BaseMigration {
        @Override
        public void migrate(@NonNull DatabaseWrapper databaseWrapper) {
            // Rewrites location data for both tables in one step, DeviceLocation first, through
            // the same wrapper so both run on the migration's database connection.
            DeviceLocation.updateLocationFromLatitudeLongitude(databaseWrapper);
            UserLocation.updateLocationFromLatitudeLongitude(databaseWrapper);
        }
    }
}
