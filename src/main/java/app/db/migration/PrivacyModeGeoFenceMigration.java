/*
 * Upgrades the Room database from schema version 1 to 2. It adds a privacy-mode geofence action
 * table keyed to GeoFenceEntity by houseId. It then rebuilds the alarm geofence action table with
 * the same cascading foreign key, keeping its rows. A final foreign key check fails the upgrade if
 * any kept row points at a missing house.
 */
package app.db.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class PrivacyModeGeoFenceMigration extends Migration {
    public PrivacyModeGeoFenceMigration() {
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `PrivacyModeGeoFenceActionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `houseId` TEXT NOT NULL, `cameraIds` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `arrivingMode` TEXT NOT NULL, `leavingMode` TEXT NOT NULL, FOREIGN KEY(`houseId`) REFERENCES `GeoFenceEntity`(`houseId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PrivacyModeGeoFenceActionEntity_houseId` ON `PrivacyModeGeoFenceActionEntity` (`houseId`)");
        // SQLite's ALTER TABLE cannot change constraints such as foreign keys, so the new
        // definition is built under a temporary name and filled from the old table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_AlarmGeoFenceActionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `houseId` TEXT NOT NULL, `alarmId` TEXT NOT NULL, `areas` TEXT NOT NULL, `armReminder` INTEGER NOT NULL, `disarmReminder` INTEGER NOT NULL, FOREIGN KEY(`houseId`) REFERENCES `GeoFenceEntity`(`houseId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("INSERT INTO `_new_AlarmGeoFenceActionEntity` (`id`,`houseId`,`alarmId`,`areas`,`armReminder`,`disarmReminder`) SELECT `id`,`houseId`,`alarmId`,`areas`,`armReminder`,`disarmReminder` FROM `AlarmGeoFenceActionEntity`");
        db.execSQL("DROP TABLE `AlarmGeoFenceActionEntity`");
        db.execSQL("ALTER TABLE `_new_AlarmGeoFenceActionEntity` RENAME TO `AlarmGeoFenceActionEntity`");
        // Dropping the old table also removed its index, so the index is created again on the
        // renamed table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_AlarmGeoFenceActionEntity_houseId` ON `AlarmGeoFenceActionEntity` (`houseId`)");
        DBUtil.foreignKeyCheck(db, "AlarmGeoFenceActionEntity");
    }
}
