/*
 * Room database holding the four geofence tables and handing out GeoFenceDao. On first creation it
 * copies each alarm geofence from the alarm database into its own tables. For each old fence it
 * looks up the alarm to find its house, writes a fence row and an alarm action row, then deletes
 * the old fence.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.brabefen.luna.Luna
import com.brabefen.luna.alarms.di.AlarmModule
import com.brabefen.luna.database.Converters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Room generates the version 1 to 2 migration from the exported schemas, which needs exportSchema
 * to stay true.
 */
@Database(
    entities = [
        GeoFenceEntity::class,
        AlarmGeoFenceActionEntity::class,
        DoorbellModeGeoFenceActionEntity::class,
        PrivacyModeGeoFenceActionEntity::class
    ],
    version = 2,
    exportSchema = true,
    autoMigrations = [
        AutoMigration(from = 1, to = 2, )
    ]
)
@TypeConverters(Converters::class)
abstract class GeoFenceDatabase : RoomDatabase() {

    abstract fun geoFenceDao(): GeoFenceDao

    companion object {

        val LOG: Logger = LoggerFactory.getLogger("GeoFenceDatabase")

        const val DATABASE_NAME = "geofence_db"

        /**
         * onCreate fires only when the database file is first created, not on later opens or
         * migrations, so the copy runs once.
         */
        val callback = object : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                // The copy runs on an IO coroutine, so onCreate returns before it finishes and
                // early reads may not see copied rows.
                CoroutineScope(Dispatchers.IO).launch {
                    val converters = Converters()
                    val app = Luna.getApp()
                    val alarmDatabase = AlarmModule.provideAlarmDatabase(app)
                    val fences = alarmDatabase.alarmGeoFenceDao().getAllAlarmGeoFences()
                    LOG.info("old fences: $fences")

                    for (fence in fences) {
                        // Each fence gets its own transaction, so its two rows commit together or
                        // not at all.
                        db.beginTransaction()
                        val alarm = alarmDatabase.alarmDao().getAlarmByAlarmId(fence.alarmId)
                        // With no matching alarm there is no houseId, so nothing is written and
                        // the transaction ends without being marked successful.
                        alarm?.let {
                            db.insert(
                                table = "GeoFenceEntity",
                                conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE,
                                values = ContentValues(2).apply {
                                    put("houseId", it.houseId)
                                    put("r1", converters.alarmLocationToString(fence.location))
                                }
                            )

                            db.insert(
                                table = "AlarmGeoFenceActionEntity",
                                conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE,
                                values = ContentValues(5).apply {
                                    put("houseId", it.houseId)
                                    put("alarmId", fence.alarmId)
                                    put("areas", converters.stringListToString(fence.areas))
                                    put("armReminder", fence.armReminder)
                                    put("disarmReminder", fence.disarmReminder)
                                }
                            )

                            db.setTransactionSuccessful()
                            LOG.info("Migrated old alarm geofence to new db!: $fence")
                        }
                        // The old fence is deleted even when its alarm was missing, so unmatched
                        // fences are discarded.
                        db.endTransaction()
                        // Always drop old data
                        alarmDatabase.alarmGeoFenceDao().deleteAlarmGeoFenceById(fence.alarmId)
                    }
                }
            }
        }

    }
}
