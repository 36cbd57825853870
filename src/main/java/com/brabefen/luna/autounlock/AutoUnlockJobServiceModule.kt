/*
 * A Hilt module that binds GlobalAutoUnlockJobService as the AutoUnlockJobServiceDelegate
 * implementation in the singleton component.
 */
package com.brabefen.luna.autounlock

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
abstract class AutoUnlockJobServiceModule {

    @Binds
    abstract fun bindsAutoUnlockJobService(
        autoUnlockJobServiceImpl: GlobalAutoUnlockJobService
    ): AutoUnlockJobServiceDelegate

}
