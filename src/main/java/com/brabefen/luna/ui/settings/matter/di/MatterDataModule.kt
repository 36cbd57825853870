/*
 * Hilt module installed in the singleton component, binding MatterRepository to a
 * MatterRepositoryImpl built around the injected BrabeFenAPIClientWrapper.
 */
package com.brabefen.luna.ui.settings.matter.di

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.settings.matter.repository.MatterRepository
import com.brabefen.luna.ui.settings.matter.repository.MatterRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
@InstallIn(SingletonComponent::class)
object MatterDataModule {
    /**
     * Singleton scope means every injection point in the app component shares one repository
     * instance.
     */
    @Singleton
    @Provides
    @JvmStatic
    fun provideMatterRepository(
        brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
    ): MatterRepository = MatterRepositoryImpl(brabeFenAPIClientWrapper)
}
