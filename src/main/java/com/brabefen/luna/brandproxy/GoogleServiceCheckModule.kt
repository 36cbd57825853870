/*
 * Hilt module that binds GoogleServiceCheckDelegate to GlobalGoogleServiceCheck in the singleton
 * component, so injecting the interface yields that class.
 */
package com.brabefen.luna.brandproxy

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
abstract class GoogleServiceCheckModule {

    @Binds
    abstract fun bindsGoogleServiceCheckDelegate(
        globalGoogleServiceCheck: GlobalGoogleServiceCheck
    ): GoogleServiceCheckDelegate
}
