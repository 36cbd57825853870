/*
 * Supplies Hilt singletons for the dashboard: one Room database, a favorite repository and the
 * DAO. The repository and the DAO provider both take the DAO from that same database, so they
 * share one database instance in the singleton component.
 */
package com.brabefen.luna.ui.common.dashboard.di

import android.app.Application
import androidx.room.Room
import com.brabefen.luna.database.dashboard.DashboardDao
import com.brabefen.luna.database.dashboard.DashboardDatabase
import com.brabefen.luna.database.dashboard.FavoriteRepository
import com.brabefen.luna.database.dashboard.FavoriteRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
@InstallIn(SingletonComponent::class)
object DashboardModule {

    @JvmStatic
    @Provides
    @Singleton
    fun provideDashboardDatabase(context: Application): DashboardDatabase {
        // Opens the database file named dashboard_database and registers
        // DashboardDatabase.migration, so Room can apply it when it opens an older schema.
        return Room.databaseBuilder(
            context,
            DashboardDatabase::class.java,
            "dashboard_database"
        ).addMigrations(
            DashboardDatabase.migration
        )
        .build()
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideDashboardRepository(dashboardDatabase: DashboardDatabase): FavoriteRepository {
        return FavoriteRepositoryImpl(dashboardDatabase.dashboardDao())
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideFavoritesDao(database: DashboardDatabase): DashboardDao {
        return database.dashboardDao()
    }
}
