/*
 * Hilt module in the singleton component that binds GlobalTokenRegistrationWork as the
 * TokenRegistrationWorkerDelegate, so any injection of the interface receives that implementation.
 */
package com.brabefen.luna.system.notifications

import androidx.compose.runtime.internal.StabilityInferred
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@StabilityInferred(parameters = 1)
@InstallIn(SingletonComponent::class)
abstract class TokenRegistrationWorkerModule {

    @Binds
    abstract fun bindsTokenRegistrationWorkerDelegate(
        globalTokenRegistrationWork: GlobalTokenRegistrationWork
    ): TokenRegistrationWorkerDelegate
}
