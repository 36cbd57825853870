/*
 * Moves the alarm database from version 6 to 7 by rebuilding AlarmGeoFenceEntity with just
 * alarmId, areas, armReminder, disarmReminder and r1, all NOT NULL. Rows are copied across, the
 * old table is dropped and the new one is renamed, and then the lat-long removal spec hook runs.
 */
package com.brabefen.luna.database.alarm;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration6To7 extends Migration {
  public final AutoMigrationSpec migrationSpec = new AlarmDatabase.AlarmDbMigrationSpecRemoveColumnLatLong();

  public Migration6To7() {
    super(6, 7);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_AlarmGeoFenceEntity` (`alarmId` TEXT NOT NULL, `areas` TEXT NOT NULL, `armReminder` INTEGER NOT NULL, `disarmReminder` INTEGER NOT NULL, `r1` TEXT NOT NULL, PRIMARY KEY(`alarmId`))");
    // Any NULL in these source columns makes the insert fail because of the NOT NULL constraints,
    // and columns left out of the list are dropped.
    db.execSQL("INSERT INTO `_new_AlarmGeoFenceEntity` (`alarmId`,`areas`,`armReminder`,`disarmReminder`,`r1`) SELECT `alarmId`,`areas`,`armReminder`,`disarmReminder`,`r1` FROM `AlarmGeoFenceEntity`");
    db.execSQL("DROP TABLE `AlarmGeoFenceEntity`");
    db.execSQL("ALTER TABLE `_new_AlarmGeoFenceEntity` RENAME TO `AlarmGeoFenceEntity`");
    migrationSpec.onPostMigrate(db);
  }
}
