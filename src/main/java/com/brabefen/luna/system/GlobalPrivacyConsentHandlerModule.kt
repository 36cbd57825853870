/*
 * Tells Hilt, at singleton scope, to supply GlobalPrivacyConsentHandlerService wherever a
 * PrivacyConsentInitiatorDelegate is injected.
 */
package com.brabefen.luna.system

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class GlobalPrivacyConsentHandlerModule {
    @Binds
    abstract fun bindsGlobalInitServiceDelegate(
        globalPrivacyConsentHandlerService: GlobalPrivacyConsentHandlerService
    ): PrivacyConsentInitiatorDelegate
}
