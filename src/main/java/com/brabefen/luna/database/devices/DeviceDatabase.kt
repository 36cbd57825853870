/*
 * Declares Room's database for lock rows at schema version 5. Room generates the 4-to-5 step from
 * the nested spec, which removes the offlineKeys column from the locks table, while
 * DeviceDatabaseMigrations holds the hand-written steps up to version 4.
 */
package com.brabefen.luna.database.devices

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteColumn
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec

import com.brabefen.luna.database.Converters

@Database(
    entities = [
        LockEntity::class,
    ],
    autoMigrations = [
        AutoMigration (from = 4, to = 5, spec = DeviceDatabase.DeleteOfflineKeyInLockEntity::class)
    ],
    version = 5,
    exportSchema = true
)
@TypeConverters(Converters::class)
abstract class DeviceDatabase : RoomDatabase() {
    abstract fun lockDao(): LockDao

    /**
     * Room reads this annotation when generating the auto-migration, so the exported version 4
     * schema must be available at build time.
     */
    @DeleteColumn(
        tableName = LOCK_TABLE_NAME,
        columnName = "offlineKeys"
    )
    class DeleteOfflineKeyInLockEntity : AutoMigrationSpec

    companion object {

        const val DATABASE_NAME = "devices"
        const val LOCK_TABLE_NAME = "locks"
    }
}
