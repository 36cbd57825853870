/*
 * Room database with one table, built from the DeviceResources entity at schema version 1, whose
 * DAO is returned by deviceResourceDao.
 */
package com.brabefen.luna.database.deviceResources

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [DeviceResources::class], version = 1)
abstract class DeviceResourceDataBase : RoomDatabase() {

    abstract fun deviceResourceDao(): DeviceResourcesDao

    companion object {
        /**
         * A plain val in the companion object, so callers read it as
         * DeviceResourceDataBase.databaseName without an instance.
         */
        val databaseName = "DeviceResourceDataBase"
    }
}
