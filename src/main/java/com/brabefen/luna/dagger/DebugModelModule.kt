/*
 * Builds one DebugModeManager for the whole app from the Application and RemoteConfigDelegate that
 * the singleton component supplies.
 */
package com.brabefen.luna.dagger

import android.app.Application

import com.brabefen.luna.brandproxy.RemoteConfigDelegate
import com.brabefen.luna.system.debug.DebugModeManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module
@InstallIn(SingletonComponent::class)
object DebugModelModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideDebugModeManager(
        application: Application,
        remoteConfigDelegate: RemoteConfigDelegate,
    ): DebugModeManager {
        // Scoped as @Singleton, so every consumer shares this one manager and any state it keeps.
        return DebugModeManager(application, remoteConfigDelegate)
    }
}
