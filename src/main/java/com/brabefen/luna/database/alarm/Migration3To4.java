/*
 * Moves the alarm database from version 3 to 4 by rebuilding AlarmEntity. It creates a replacement
 * table, copies the kept columns into it, drops the old table and renames the new one into place.
 * Any column of the old table that is not named in the copy is lost. It ends by running the
 * post-migrate hook of the spec that removes a column.
 */
package com.brabefen.luna.database.alarm;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To4 extends Migration {
  /**
   * Hook object whose onPostMigrate runs after the rebuild finishes.
   */
  public final AutoMigrationSpec migrationSpec = new AlarmDatabase.AlarmDbMigrationSpecRemoveColumnWifiPassword();

  public Migration3To4() {
    super(3, 4);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // Every column except alarmId is nullable here, so copied rows with missing values are
    // accepted; alarmId stays the primary key.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_AlarmEntity` (`alarmId` TEXT NOT NULL, `serial` TEXT, `location` TEXT, `areas` TEXT, `chimeVolume` TEXT, `houseId` TEXT, `keyFobDisarmMode` TEXT, `keypadDisarmMode` TEXT, `pubsubChannel` TEXT, `rfJamDetection` INTEGER, `tamperEnabled` INTEGER, `rfKeypadQuickset` INTEGER, `cellEnabled` INTEGER, `daylightSavings` INTEGER, `rfSupervisoryEnabled` INTEGER, `rfSupervisoryTime` INTEGER, `sirenVolume` TEXT, `timeZone` TEXT, `troubleVolume` TEXT, `wifiSecurityProtocol` TEXT, `wifiSsid` TEXT, `whiteLedEnabled` INTEGER, `wifiEnabled` INTEGER, PRIMARY KEY(`alarmId`))");
    // The column lists on both sides must stay aligned one to one; a column left out of both lists
    // is the one that gets removed.
    db.execSQL("INSERT INTO `_new_AlarmEntity` (`alarmId`,`serial`,`location`,`areas`,`chimeVolume`,`houseId`,`keyFobDisarmMode`,`keypadDisarmMode`,`pubsubChannel`,`rfJamDetection`,`tamperEnabled`,`rfKeypadQuickset`,`cellEnabled`,`daylightSavings`,`rfSupervisoryEnabled`,`rfSupervisoryTime`,`sirenVolume`,`timeZone`,`troubleVolume`,`wifiSecurityProtocol`,`wifiSsid`,`whiteLedEnabled`,`wifiEnabled`) SELECT `alarmId`,`serial`,`location`,`areas`,`chimeVolume`,`houseId`,`keyFobDisarmMode`,`keypadDisarmMode`,`pubsubChannel`,`rfJamDetection`,`tamperEnabled`,`rfKeypadQuickset`,`cellEnabled`,`daylightSavings`,`rfSupervisoryEnabled`,`rfSupervisoryTime`,`sirenVolume`,`timeZone`,`troubleVolume`,`wifiSecurityProtocol`,`wifiSsid`,`whiteLedEnabled`,`wifiEnabled` FROM `AlarmEntity`");
    // The old table is dropped only after the copy, so its rows are already saved; the rename can
    // only follow the drop because it needs the name AlarmEntity to be free.
    db.execSQL("DROP TABLE `AlarmEntity`");
    db.execSQL("ALTER TABLE `_new_AlarmEntity` RENAME TO `AlarmEntity`");
    migrationSpec.onPostMigrate(db);
  }
}
