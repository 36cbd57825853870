package com.brabefen.luna.autounlock

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The binding is installed app-wide, so every injection of LockOperationServiceDelegate resolves
 * to GlobalLockOperationService.
 */
@InstallIn(SingletonComponent::class)
@Module
abstract class LockOperationServiceModule {

    /**
     * Binds the global implementation to the lock operation delegate interface
     */
    @Binds
    abstract fun bindsLockOperationService(lockOperationServiceImpl: GlobalLockOperationService): LockOperationServiceDelegate
}
