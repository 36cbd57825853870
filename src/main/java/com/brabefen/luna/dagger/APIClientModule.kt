package com.brabefen.luna.dagger

import com.brabefen.luna.network.http.BrabeFenAPI
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module
@InstallIn(SingletonComponent::class)
object APIClientModule {

    /**
     * Scoped, so BrabeFenUtils.getBrabeFenAPI() runs at most once per app component.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideBrabeFenApi(): BrabeFenAPI = BrabeFenUtils.getBrabeFenAPI()

    /**
     * The wrapper gets the same BrabeFenAPI instance provided above.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun providesBrabeFenAPIClientWrapper(brabefenAPI: BrabeFenAPI): BrabeFenAPIClientWrapper {
        return BrabeFenAPIClientWrapper(brabefenAPI)
    }
}
