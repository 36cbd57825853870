/*
 * Moves the `locks` table from schema version 4 to 5 by rebuilding it. It creates `_new_locks`
 * with the version 5 columns and copies every named column across. It then drops the old table,
 * renames the new one into its place, and finally runs the `DeleteOfflineKeyInLockEntity`
 * post-migration hook on the finished table.
 */
package com.brabefen.luna.database.devices;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class LocksMigration4To5 extends Migration {
    /**
     * Held as a field so `migrate` can call its `onPostMigrate` hook once the rebuilt table
     * exists.
     */
    public final AutoMigrationSpec deleteOfflineKeyInLockSpec = new DeviceDatabase.DeleteOfflineKeyInLockEntity();

    /**
     * The 4 and 5 passed up tell Room this migration applies only to a database at version 4 and
     * leaves it at version 5.
     */
    public LocksMigration4To5() {
        super(4, 5);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The DEFAULT clauses only affect later inserts that omit those columns, because the copy
        // below supplies every column explicitly.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_locks` (`id` TEXT NOT NULL, `serial` TEXT, `name` TEXT, `macAddress` TEXT, `houseID` TEXT, `sku` TEXT, `houseName` TEXT, `currentFirmwareVersion` TEXT, `pubsubChannel` TEXT, `pubsubProtocolString` TEXT, `pubsubURL` TEXT, `isGalileoBundle` INTEGER NOT NULL DEFAULT false, `zwaveEnabled` INTEGER NOT NULL DEFAULT false, `homeKitEnabled` INTEGER NOT NULL DEFAULT false, `integrationMode` INTEGER NOT NULL DEFAULT false, `zwaveDSK` TEXT, `hostHardwareID` TEXT, `keypadID` TEXT, `timeZoneID` TEXT, `unityHostInfoString` TEXT, `ownerIDs` TEXT NOT NULL, `guestIDs` TEXT NOT NULL, `invitedIDs` TEXT NOT NULL, `invitedGuestIDs` TEXT NOT NULL, `ruleIDs` TEXT NOT NULL, `parametersToSetJsonObject` TEXT, `remoteOperateSecret` TEXT, `moduleSerialNumber` TEXT, `accessScheduleAllowed` INTEGER NOT NULL DEFAULT 0, `moduleEnrollmentStatus` TEXT DEFAULT 'not_allowed', PRIMARY KEY(`id`))");
        // Only columns named in this SELECT reach the new table, and each must exist in the
        // version 4 `locks` table or the statement fails. A null in any NOT NULL column such as
        // `ownerIDs` also makes the insert fail.
        database.execSQL("INSERT INTO `_new_locks` (`id`,`serial`,`name`,`macAddress`,`houseID`,`sku`,`houseName`,`currentFirmwareVersion`,`pubsubChannel`,`pubsubProtocolString`,`pubsubURL`,`isGalileoBundle`,`zwaveEnabled`,`homeKitEnabled`,`integrationMode`,`zwaveDSK`,`hostHardwareID`,`keypadID`,`timeZoneID`,`unityHostInfoString`,`ownerIDs`,`guestIDs`,`invitedIDs`,`invitedGuestIDs`,`ruleIDs`,`parametersToSetJsonObject`,`remoteOperateSecret`,`moduleSerialNumber`,`accessScheduleAllowed`,`moduleEnrollmentStatus`) SELECT `id`,`serial`,`name`,`macAddress`,`houseID`,`sku`,`houseName`,`currentFirmwareVersion`,`pubsubChannel`,`pubsubProtocolString`,`pubsubURL`,`isGalileoBundle`,`zwaveEnabled`,`homeKitEnabled`,`integrationMode`,`zwaveDSK`,`hostHardwareID`,`keypadID`,`timeZoneID`,`unityHostInfoString`,`ownerIDs`,`guestIDs`,`invitedIDs`,`invitedGuestIDs`,`ruleIDs`,`parametersToSetJsonObject`,`remoteOperateSecret`,`moduleSerialNumber`,`accessScheduleAllowed`,`moduleEnrollmentStatus` FROM `locks`");
        // The drop must come after the copy, or the data is lost, and before the rename, because
        // `locks` must be free for the new table to take that name.
        database.execSQL("DROP TABLE `locks`");
        database.execSQL("ALTER TABLE `_new_locks` RENAME TO `locks`");
        // Runs last so the hook sees the renamed, fully populated `locks` table.
        deleteOfflineKeyInLockSpec.onPostMigrate(database);
    }
}
