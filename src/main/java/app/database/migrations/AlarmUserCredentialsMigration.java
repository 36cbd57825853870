/*
 * Moves the database from schema version 7 to 8 by rebuilding the credentials table with six extra
 * access columns. It creates a new table, copies the old rows into it, drops the old table,
 * renames the new one into its place and restores the unique index; these steps must run in this
 * order.
 */
package app.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AlarmUserCredentialsMigration extends Migration {

    public AlarmUserCredentialsMigration() {
        // Room runs this migration only when upgrading from stored version 7 to version 8.
        super(7, 8);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase db) {
        // Each new access column is NOT NULL with an empty-string default, so copied rows, which
        // supply no value for them, get '' in all six.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_AlarmUserCredentialsEntity` (`credentialsId` TEXT NOT NULL, `alarmId` TEXT NOT NULL, `userId` TEXT NOT NULL, `roles` TEXT NOT NULL, `areaArm` TEXT NOT NULL, `areaDisarm` TEXT NOT NULL, `accessType` TEXT NOT NULL DEFAULT '', `accessTimes` TEXT NOT NULL DEFAULT '', `schedule` TEXT NOT NULL DEFAULT '', `accessRecurrence` TEXT NOT NULL DEFAULT '', `accessStartTime` TEXT NOT NULL DEFAULT '', `accessEndTime` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`credentialsId`))");
        // Only the six original columns are listed; SQLite fills the other six from their
        // defaults.
        db.execSQL("INSERT INTO `_new_AlarmUserCredentialsEntity` (`credentialsId`,`alarmId`,`userId`,`roles`,`areaArm`,`areaDisarm`) SELECT `credentialsId`,`alarmId`,`userId`,`roles`,`areaArm`,`areaDisarm` FROM `AlarmUserCredentialsEntity`");
        // The old table must be dropped before the rename, because the target name has to be free.
        db.execSQL("DROP TABLE `AlarmUserCredentialsEntity`");
        db.execSQL("ALTER TABLE `_new_AlarmUserCredentialsEntity` RENAME TO `AlarmUserCredentialsEntity`");
        // The index is created after the rename so it belongs to the final table; a given alarmId
        // and userId pair can appear only once.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_AlarmUserCredentialsEntity_alarmId_userId` ON `AlarmUserCredentialsEntity` (`alarmId`, `userId`)");
    }
}
