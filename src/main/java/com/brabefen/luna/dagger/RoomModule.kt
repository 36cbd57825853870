/*
 * Builds the app's four Room databases, one per file name, each held as a singleton in the
 * app-wide Hilt graph. Three builders register migration arrays owned by their database classes.
 * PrimaryDatabase registers none.
 */
package com.brabefen.luna.dagger

import android.app.Application
import androidx.room.Room
import com.brabefen.db.PrimaryDatabase
import com.brabefen.luna.database.WindowActuatorDatabase
import com.brabefen.luna.database.device_properties.DevicePropertiesDatabase
import com.brabefen.luna.database.devices.DeviceDatabase
import com.brabefen.luna.database.devices.DeviceDatabaseMigrations
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
@InstallIn(SingletonComponent::class)
object RoomModule {

    @Provides
    @Singleton
    @JvmStatic
    fun providePrimaryDatabase(context: Application): PrimaryDatabase {
        // The name string is the on-disk file. Renaming it makes Room open a different, empty
        // database rather than the existing one.
        return Room.databaseBuilder(context, PrimaryDatabase::class.java, "primary_database")
            .build()
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideDeviceDatabase(context: Application): DeviceDatabase {
        // The spread operator passes each element of the migrations array as a separate vararg
        // argument to addMigrations.
        return Room.databaseBuilder(context, DeviceDatabase::class.java, "devices")
            .addMigrations(*DeviceDatabaseMigrations.migrations)
            .build()
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideDevicePropertiesDatabase(context: Application): DevicePropertiesDatabase {
        // Migrations come from the database class itself. A schema version bump needs a matching
        // entry there.
        return Room.databaseBuilder(context, DevicePropertiesDatabase::class.java, "device_properties")
                .addMigrations(*DevicePropertiesDatabase.migrations)
                .build()
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideWindowActuatorDatabase(context: Application): WindowActuatorDatabase {
        // Each database has its own file name. No two providers may share a name, or they would
        // open the same file with different schemas.
        return Room.databaseBuilder(context, WindowActuatorDatabase::class.java, "window_actuator")
            .addMigrations(*WindowActuatorDatabase.migrations)
                .build()
    }
}
