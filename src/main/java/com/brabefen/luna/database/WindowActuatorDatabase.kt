/*
 * Declares the Room database that holds window actuator systems, hubs, remotes, actuators and hub
 * capabilities, at schema version 6. The companion supplies the database file name and the
 * migrations that step an older on-disk schema forward one version at a time. The abstract DAO
 * accessors are implemented by the class Room generates.
 */
package com.brabefen.luna.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.brabefen.luna.database.windowactuator.WindowActuatorActuatorDao
import com.brabefen.luna.database.windowactuator.WindowActuatorActuatorEntity
import com.brabefen.luna.database.windowactuator.WindowActuatorHubCapabilitiesDao
import com.brabefen.luna.database.windowactuator.WindowActuatorHubCapabilitiesEntity
import com.brabefen.luna.database.windowactuator.WindowActuatorHubDao
import com.brabefen.luna.database.windowactuator.WindowActuatorHubEntity
import com.brabefen.luna.database.windowactuator.WindowActuatorRemoteDao
import com.brabefen.luna.database.windowactuator.WindowActuatorRemoteEntity
import com.brabefen.luna.database.windowactuator.WindowActuatorSystemDao
import com.brabefen.luna.database.windowactuator.WindowActuatorSystemEntity

/**
 * The version must equal the end of the last migration (5 to 6); raising it without adding a
 * matching Migration leaves existing installs with no upgrade path.
 */
@Database(
    entities = [
        WindowActuatorSystemEntity::class,
        WindowActuatorHubEntity::class,
        WindowActuatorRemoteEntity::class,
        WindowActuatorActuatorEntity::class,
        WindowActuatorHubCapabilitiesEntity::class
               ],
    version = 6,
    exportSchema = true
)
/**
 * Converters supplies the column conversions for entity field types that SQLite cannot store
 * directly.
 */
@TypeConverters(Converters::class)
abstract class WindowActuatorDatabase : RoomDatabase() {
    companion object {
        const val DATABASE_NAME = "window_actuator"

        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite rejects adding a NOT NULL column without a non-null default, so existing
                // rows receive an empty string for timezone and ruleIds.
                database.execSQL("ALTER TABLE windowActuatorSystem ADD COLUMN `timezone` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE windowActuatorSystem ADD COLUMN `ruleIds` TEXT NOT NULL DEFAULT ''")
            }
        }

        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Room checks the migrated schema against the entity classes, so these column
                // names, types, nullability and primary key must match
                // WindowActuatorHubCapabilitiesEntity exactly.
                database.execSQL("CREATE TABLE IF NOT EXISTS windowActuatorHubCapabilities " +
                        "(`serialNumber` TEXT NOT NULL, " +
                        "`deviceVersion` TEXT, " +
                        "`modelID` TEXT, " +
                        "`wifiFrequencies` TEXT NOT NULL DEFAULT '', " +
                        "`standAlone` INTEGER, " +
                        "`chipPrimary` TEXT, " +
                        "`chipSecondary` TEXT, " +
                        "`chipTertiary` TEXT, " +
                        "`regionIndex` INTEGER NOT NULL," +
                        "`algorithmTypeSupported` TEXT NOT NULL DEFAULT ''," +
                        "`actuatorNumberOfDevicesSupported` INTEGER NOT NULL," +
                        "`remoteNumberOfDevicesSupported` INTEGER NOT NULL," +
                        "PRIMARY KEY(`serialNumber`))" )
            }
        }

        private val migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Unlike migration1To2, these columns are nullable, and rows that exist at upgrade
                // time get an empty string.
                database.execSQL("ALTER TABLE windowActuatorSystem ADD COLUMN `pubSubChannel` TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE windowActuatorSystem ADD COLUMN `ratchet` TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE windowActuatorSystem ADD COLUMN `provisionKey` TEXT DEFAULT ''")
            }
        }

        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE windowActuatorSystem ADD COLUMN `messagingProtocol` TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE windowActuatorSystem ADD COLUMN `messagingURL` TEXT DEFAULT ''")
            }
        }

        private val migration5To6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE windowActuatorSystem ADD COLUMN `hubType` TEXT DEFAULT ''")
            }
        }
        /**
         * Because this is a getter, each access builds a new array; the chain has no gaps, so a
         * version 3 database runs 3→4, 4→5 and 5→6 in order to reach version 6.
         */
        val migrations: Array<Migration>
            get() = arrayOf(
                migration1To2,
                migration2To3,
                migration3To4,
                migration4To5,
                migration5To6
            )
    }

    /**
     * Room generates the implementations; each accessor returns the DAO for one of the entity
     * tables.
     */
    abstract fun windowActuatorActuatorDao() : WindowActuatorActuatorDao
    abstract fun windowActuatorHubCapabilitiesDao() : WindowActuatorHubCapabilitiesDao
    abstract fun windowActuatorHubDao() : WindowActuatorHubDao
    abstract fun windowActuatorRemoteDao() : WindowActuatorRemoteDao
    abstract fun windowActuatorSystemDao() : WindowActuatorSystemDao
}
