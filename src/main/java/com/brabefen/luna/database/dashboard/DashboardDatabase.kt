/*
 * Room database that holds only the favorites table, at schema version 3. Room generates the step
 * from 2 to 3. The step from 1 to 2 is hand-written and exposed through migration, so it has to be
 * added when the database is built.
 */
package com.brabefen.luna.database.dashboard

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [FavoritesEntity::class],
    version = 3,
    autoMigrations = [
        AutoMigration(from = 2, to = 3),
    ]
)
abstract class DashboardDatabase : RoomDatabase() {
    abstract fun dashboardDao(): DashboardDao

    companion object {
        val migration: Migration
            get() = MIGRATION_1_2

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Upgrading from version 1 drops the old table and its rows instead of copying
                // them, then recreates it with only id and position columns.
                database.execSQL("DROP TABLE FavoritesEntity")
                database.execSQL("CREATE TABLE FavoritesEntity (`id` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        const val DATABASE_NAME = "dashboard_database"
    }
}
