/*
 * Registers one app-wide DotRepository with Hilt, built as a DotRepositoryImpl around the injected
 * BrabeFenAPIClientWrapper, so every injection point shares the same instance.
 */
package com.brabefen.luna.dot.di

import com.brabefen.luna.dot.data.DotRepository
import com.brabefen.luna.dot.data.DotRepositoryImpl
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(
    SingletonComponent::class
)
object DotDataModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideDotRepository(
        brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
    ): DotRepository {
        return DotRepositoryImpl(
            brabeFenAPIClientWrapper
        )
    }
}
