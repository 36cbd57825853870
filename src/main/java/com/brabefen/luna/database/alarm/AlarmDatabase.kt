/*
 * Room database at schema version 8 that holds the alarm, credentials, access-schedule and
 * geofence tables and exposes one DAO for each. Schema upgrades come from two sources: the
 * autoMigrations listed in the annotation, and the handwritten migrations array. The array
 * supplies only the 5 to 6 step, because that step rewrites row data rather than just the schema.
 * That step encrypts the geofence coordinates into r1 and zeroes the plain columns. The later 6 to
 * 7 auto-migration then drops those plain columns, so the data must have been copied first.
 */
package com.brabefen.luna.database.alarm

import android.content.ContentValues
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteColumn
import androidx.room.DeleteTable
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceDao
import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceEntity
import com.brabefen.luna.database.Converters
import com.brabefen.luna.database.security.authentication.EncryptionServices
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Contains the DAOs for the Alarms tables and handles table creation and migration.
 */

@Database(
    entities = [
        AlarmEntity::class,
        AlarmUserCredentialsEntity::class,
        AlarmAccessScheduleEntity::class,
        AlarmGeoFenceEntity::class
    ],
    version = 8,
    autoMigrations = [
        AutoMigration(from = 2, to = 3, spec = AlarmDatabase.AlarmDbMigrationSpec::class),
        AutoMigration(from = 3, to = 4, spec = AlarmDatabase.AlarmDbMigrationSpecRemoveColumnWifiPassword::class),
        AutoMigration(from = 4, to = 5),
        AutoMigration(from = 6, to = 7, spec = AlarmDatabase.AlarmDbMigrationSpecRemoveColumnLatLong::class),
        AutoMigration(from = 7, to = 8)
    ]
)
@TypeConverters(Converters::class)
abstract class AlarmDatabase : RoomDatabase() {

    /**
     * Room generates the implementations of these abstract DAO accessors.
     */
    abstract fun alarmDao(): AlarmDao

    abstract fun alarmUserCredentialsDao(): AlarmUserCredentialsDao

    abstract fun alarmUserAccessScheduleDao(): AlarmAccessScheduleDao

    abstract fun alarmGeoFenceDao(): AlarmGeoFenceDao

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(Converters::class.java)
        const val DATABASE_NAME = "alarm_database"

        /**
         * A getter, so each read builds a new array holding the single handwritten migration.
         */
        val migrations: Array<Migration>
            get() = arrayOf(migration5To6)

        // Moves the plain latitude/longitude columns into the encrypted `r1` column
        private val migration5To6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {

                try {
                    // The column is added NOT NULL with default '' so existing rows stay valid
                    // before they are filled in below.
                    database.execSQL("ALTER TABLE AlarmGeoFenceEntity ADD COLUMN `r1` TEXT NOT NULL DEFAULT ''")

                    // Reads every geofence row; each row is rewritten by its alarmId inside the
                    // loop.
                    val cursor =
                        database.query("SELECT alarmId, latitude, longitude FROM AlarmGeoFenceEntity")
                    cursor.use {
                        while (cursor.moveToNext()) {
                            val alarmIdIndex = cursor.getColumnIndex("alarmId")
                            // Rows are skipped only when the alarmId column index cannot be found.
                            if (alarmIdIndex >= 0) {
                                val alarmId = cursor.getString(alarmIdIndex)
                                // A missing coordinate column falls back to 0.0. For example,
                                // latitude 51.5 with no longitude column encrypts the text
                                // "51.5,0.0".
                                val latitude = if (cursor.getColumnIndex("latitude") >= 0) {
                                    cursor.getDouble(cursor.getColumnIndex("latitude"))
                                } else {
                                    0.0
                                }
                                val longitude =
                                    if (cursor.getColumnIndex("longitude") >= 0) {
                                        cursor.getDouble(cursor.getColumnIndex("longitude"))
                                    } else {
                                        0.0
                                    }

                                val encryptedLocation = EncryptionServices.encrypt("$latitude,$longitude")

                                val values = ContentValues()
                                values.put("r1", encryptedLocation)
                                // Zeroing the plain columns leaves the readable coordinates only
                                // in encrypted form until 6 to 7 removes those columns.
                                values.put("latitude", 0.0)
                                values.put("longitude", 0.0)

                                // Updates every row with the same alarmId, putting the encrypted
                                // text in r1.
                                database.update(
                                    "AlarmGeoFenceEntity",
                                    5,
                                    values,
                                    "alarmId = ?",
                                    arrayOf(alarmId.toString())
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, from the ALTER, the query or encryption, is logged and
                    // swallowed, so migrate returns normally. Rows not yet reached keep their
                    // plain coordinates.
                    LOG.error("Error Upon Alarm Location Migration", e)
                }
            }
        }
    }

    /**
     * Used by the 2 to 3 auto-migration to drop the CredentialsResponseEntity table.
     */
    @DeleteTable(tableName = "CredentialsResponseEntity")
    class AlarmDbMigrationSpec : AutoMigrationSpec

    /**
     * Used by the 3 to 4 auto-migration to drop AlarmEntity.wifiPassword.
     */
    @DeleteColumn(tableName = "AlarmEntity", columnName = "wifiPassword")
    class AlarmDbMigrationSpecRemoveColumnWifiPassword : AutoMigrationSpec

    /**
     * Used by the 6 to 7 auto-migration to drop latitude and longitude, which were already moved
     * into r1 by the 5 to 6 migration.
     */
    @DeleteColumn.Entries(
        value = [
            DeleteColumn(
                tableName = "AlarmGeoFenceEntity",
                columnName = "latitude"
            ), DeleteColumn(tableName = "AlarmGeoFenceEntity", columnName = "longitude")
        ]
    )
    class AlarmDbMigrationSpecRemoveColumnLatLong : AutoMigrationSpec
}
