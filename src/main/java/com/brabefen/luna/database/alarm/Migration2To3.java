/*
 * Moves the alarm database from version 2 to 3. It drops CredentialsResponseEntity and creates the
 * AlarmUserCredentialsEntity and AlarmAccessScheduleEntity tables, each keyed by a text id, then
 * runs the AlarmDbMigrationSpec post-migrate hook.
 */
package com.brabefen.luna.database.alarm;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration2To3 extends Migration {
  public final AutoMigrationSpec migrationSpec = new AlarmDatabase.AlarmDbMigrationSpec();

  public Migration2To3() {
    super(2, 3);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // Dropping without IF EXISTS makes the migration fail if this table is missing at version 2.
    db.execSQL("DROP TABLE `CredentialsResponseEntity`");
    db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmUserCredentialsEntity` (`credentialsId` TEXT NOT NULL, `alarmId` TEXT NOT NULL, `userId` TEXT NOT NULL, `roles` TEXT NOT NULL, `areaArm` TEXT NOT NULL, `areaDisarm` TEXT NOT NULL, PRIMARY KEY(`credentialsId`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmAccessScheduleEntity` (`scheduleCredentialsId` TEXT NOT NULL, `accessType` TEXT NOT NULL, `accessTimes` TEXT NOT NULL, `schedule` TEXT NOT NULL, `accessRecurrence` TEXT NOT NULL, `accessStartTime` TEXT NOT NULL, `accessEndTime` TEXT NOT NULL, PRIMARY KEY(`scheduleCredentialsId`))");
    // Runs last, so the hook sees both new tables already in place.
    migrationSpec.onPostMigrate(db);
  }
}
