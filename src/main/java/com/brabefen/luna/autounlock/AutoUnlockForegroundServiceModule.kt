/*
 * A Hilt module that binds GlobalAutoUnlockForegroundService as the
 * AutoUnlockForegroundServiceDelegate in the singleton component, so requests for the interface
 * receive that class.
 */
package com.brabefen.luna.autounlock

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
abstract class AutoUnlockForegroundServiceModule {

    @Binds
    abstract fun bindsAutoUnlockForegroundService(
        autoUnlockForegroundServiceImpl: GlobalAutoUnlockForegroundService
    ): AutoUnlockForegroundServiceDelegate

}
