/*
 * Creates one LocalTaskManager and one RemoteTaskManager per app, each with its no-argument
 * constructor, so every injector shares those two instances.
 */
package com.brabefen.luna.dagger

import com.brabefen.luna.jobs.LocalTaskManager
import com.brabefen.luna.jobs.RemoteTaskManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module
@InstallIn(SingletonComponent::class)
object JobsModule {

    @Provides
    @Singleton
    @JvmStatic
    fun providesLocalTaskManager(): LocalTaskManager {
        // Built directly rather than by Dagger, so Dagger injects nothing into this manager.
        return LocalTaskManager()
    }

    @Provides
    @Singleton
    @JvmStatic
    fun providesRemoteTaskManager(): RemoteTaskManager {
        return RemoteTaskManager()
    }
}
