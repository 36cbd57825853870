/*
 * Wires alarm storage and data access into the app-wide Hilt graph. Two Room databases,
 * alarm_database and geofence_db, are each built once from the Application. Each DAO provider then
 * pulls its DAO from the matching database, so Hilt builds the database before any DAO that
 * depends on it. The repository combines alarm DAOs with the network client and house repository.
 */
package com.brabefen.luna.alarms.di

import android.app.Application
import androidx.room.Room
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceDao
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceDao
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceDatabase
import com.brabefen.luna.database.alarm.AlarmAccessScheduleDao
import com.brabefen.luna.database.alarm.AlarmDao
import com.brabefen.luna.database.alarm.AlarmDatabase
import com.brabefen.luna.database.alarm.AlarmUserCredentialsDao
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.HouseRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object AlarmModule {

    /**
     * Binds every unqualified CoroutineDispatcher request in the singleton graph to the IO pool,
     * so injected work runs off the main thread.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideDispatcher(): CoroutineDispatcher =
        Dispatchers.IO

    /**
     * Upgrades run the AlarmDatabase.migrations chain. Starting from version 7 with no matching
     * path, Room drops and recreates the tables instead of throwing, so alarm data stored at that
     * version is lost.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideAlarmDatabase(
        context: Application,
    ): AlarmDatabase = Room
        .databaseBuilder(
            context,
            AlarmDatabase::class.java,
            "alarm_database",
        )
        .addMigrations(*AlarmDatabase.migrations)
        .fallbackToDestructiveMigrationFrom(7)
        .build()

    @Provides
    @Singleton
    @JvmStatic
    fun provideAlarmDao(
        database: AlarmDatabase,
    ): AlarmDao =
        database.alarmDao()

    @Provides
    @Singleton
    @JvmStatic
    fun provideUserCredentialsDao(
        database: AlarmDatabase,
    ): AlarmUserCredentialsDao =
        database.alarmUserCredentialsDao()

    @Provides
    @Singleton
    @JvmStatic
    fun provideAlarmUserScheduleDao(
        database: AlarmDatabase
    ): AlarmAccessScheduleDao =
        database.alarmUserAccessScheduleDao()

    @Provides
    @Singleton
    @JvmStatic
    fun provideAlarmGeoFenceDao(
        database: AlarmDatabase
    ): AlarmGeoFenceDao =
        database.alarmGeoFenceDao()

    @Provides
    @Singleton
    @JvmStatic
    fun provideGeoFenceDao(
        database: GeoFenceDatabase,
    ): GeoFenceDao =
        database.geoFenceDao()

    /**
     * Takes the three DAOs straight from the database rather than receiving the provided DAO
     * bindings as parameters.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideAlarmRepository(
        alarmDatabase: AlarmDatabase,
        brabefenAPI: BrabeFenAPIClientWrapper,
        houseRepository: HouseRepository
    ): AlarmRepository = AlarmRepositoryImpl(
        dao = alarmDatabase.alarmDao(),
        userDao = alarmDatabase.alarmUserCredentialsDao(),
        fenceDao = alarmDatabase.alarmGeoFenceDao(),
        brabefenAPI = brabefenAPI,
        houseRepository = houseRepository
    )

    /**
     * The callback is attached before build, so Room invokes it on the database's create or open
     * events.
     */
    @Provides
    @Singleton
    fun provideGeoFenceDatabase(
        context: Application
    ): GeoFenceDatabase = Room
        .databaseBuilder(
            context,
            GeoFenceDatabase::class.java,
            "geofence_db"
        )
        .addCallback(GeoFenceDatabase.callback)
        .build()

}
