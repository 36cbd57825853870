/*
 * Declares the Room database that holds six entity tables, with one DAO accessor for each. It is
 * at schema version 1, with schema export turned on. Room generates the implementation, and
 * DATABASE_NAME is the file name passed when building it.
 */
package com.brabefen.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.brabefen.db.constants.Converters
import com.brabefen.db.dao.BridgeCapabilitiesDao
import com.brabefen.db.dao.BridgeEntityDao
import com.brabefen.db.dao.HouseDao
import com.brabefen.db.dao.ImageInfoDao
import com.brabefen.db.dao.LockCapabilitiesDao
import com.brabefen.db.dao.UserDao
import com.brabefen.db.entities.BridgeCapabilitiesEntity
import com.brabefen.db.entities.BridgeEntity
import com.brabefen.db.entities.HouseEntity
import com.brabefen.db.entities.ImageInfoEntity
import com.brabefen.db.entities.LockCapabilitiesEntity
import com.brabefen.db.entities.UserEntity

/**
 * Adding, removing or changing an entity needs a higher version and a migration, or Room refuses
 * to open an existing database unless its builder allows destructive fallback.
 */
@Database(
    entities = [
        HouseEntity::class,
        ImageInfoEntity::class,
        LockCapabilitiesEntity::class,
        UserEntity::class,
        BridgeCapabilitiesEntity::class,
        BridgeEntity::class
    ],
    exportSchema = true,
    version = 1
)
/**
 * Registering Converters here applies it to every entity and DAO in this database.
 */
@TypeConverters(Converters::class)
abstract class PrimaryDatabase : RoomDatabase() {

    abstract fun houseDao(): HouseDao
    abstract fun imageInfoDao(): ImageInfoDao
    abstract fun lockCapabilitiesDao(): LockCapabilitiesDao
    abstract fun userDao(): UserDao
    abstract fun bridgeCapabilitiesDao(): BridgeCapabilitiesDao
    abstract fun bridgeEntityDao(): BridgeEntityDao

    companion object {
        const val DATABASE_NAME = "primary_database"
    }
}
