/*
 * A Hilt module in the singleton component that supplies camera analytics, the doorbell audio
 * manager and the system Wi-Fi manager.
 */
package com.brabefen.luna.cameras.di

import android.app.Application
import android.net.wifi.WifiManager

import com.brabefen.luna.cameras.analytics.Analytics
import com.brabefen.luna.cameras.analytics.KibanaAnalytics
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.system.videostream.DoorbellAudioManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@InstallIn(SingletonComponent::class)
@Module
object CameraModule {

    /**
     * Singleton-scoped, so one KibanaAnalytics built over the doorbell repository is shared
     * app-wide.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideCameraAnalytics(
        doorbellRepository: DoorbellRepository
    ): Analytics = KibanaAnalytics(doorbellRepository)

    /**
     * Unscoped, so each injection gets a new DoorbellAudioManager.
     */
    @Provides
    @JvmStatic
    fun provideDoorbellAudioManager(
        context: Application
    ): DoorbellAudioManager = DoorbellAudioManager(context)

    /**
     * The !! throws if the system returns no WifiManager.
     */
    @Provides
    @JvmStatic
    fun provideWifiManager(
        context: Application
    ): WifiManager = context.getSystemService(WifiManager::class.java)!!
}
