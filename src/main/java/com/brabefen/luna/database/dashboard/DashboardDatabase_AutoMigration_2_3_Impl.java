package com.brabefen.luna.database.dashboard;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The 2 to 3 step declared by DashboardDatabase's AutoMigration: version 3 adds the house_id
 * column, and rows from version 2 get its default, the empty string.
 */
final class DashboardDatabase_AutoMigration_2_3_Impl extends Migration {
  public DashboardDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `FavoritesEntity` ADD COLUMN `house_id` TEXT NOT NULL DEFAULT ''");
  }
}
