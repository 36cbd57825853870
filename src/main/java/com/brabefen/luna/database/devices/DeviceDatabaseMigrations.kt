/*
 * Hand-written Room migrations that take the locks table from schema version 1 to 4, each step
 * adding columns with ALTER TABLE. From version 4, DeviceDatabase's auto-migration continues to
 * version 5.
 */
package com.brabefen.luna.database.devices

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DeviceDatabaseMigrations {
    companion object {

        /**
         * Must name the same table as DeviceDatabase.LOCK_TABLE_NAME, because these steps alter
         * that table.
         */
        const val LOCKS_TABLE_NAME = "locks"

        val MIGRATION_1_2 = object: Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE $LOCKS_TABLE_NAME ADD remoteOperateSecret TEXT")
            }
        }

        val MIGRATION_2_3 = object: Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE $LOCKS_TABLE_NAME ADD moduleSerialNumber TEXT")
            }
        }

        val MIGRATION_3_4 = object: Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite accepts NOT NULL on an added column only when a non-null default is
                // given. Existing rows get 0 here, and get 'not_allowed' in
                // moduleEnrollmentStatus.
                database.execSQL("ALTER TABLE $LOCKS_TABLE_NAME ADD accessScheduleAllowed INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE $LOCKS_TABLE_NAME ADD moduleEnrollmentStatus TEXT DEFAULT 'not_allowed'")
            }
        }

        /**
         * Room matches these by start and end version, so an install at version 2 runs only 2-3
         * and 3-4.
         */
        val migrations: Array<Migration>
            get() = arrayOf(
                MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4,
            )
    }
}
