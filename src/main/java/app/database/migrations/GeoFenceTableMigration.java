/*
 * Upgrades the schema from version 4 to 5 by adding a geofence table with one row per alarmId,
 * holding a latitude and longitude, the areas and two integer reminder columns.
 */
package app.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class GeoFenceTableMigration extends Migration {

    public GeoFenceTableMigration() {
        super(4, 5);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        // IF NOT EXISTS leaves an existing table alone, so this statement does not fail if the
        // table is already present.
        database.execSQL("CREATE TABLE IF NOT EXISTS `AlarmGeoFenceEntity` (`alarmId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `areas` TEXT NOT NULL, `armReminder` INTEGER NOT NULL, `disarmReminder` INTEGER NOT NULL, PRIMARY KEY(`alarmId`))");
    }
}
