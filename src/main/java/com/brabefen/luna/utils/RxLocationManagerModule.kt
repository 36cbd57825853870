/*
 * Hilt module that binds GlobalRxLocationManager to RxLocationManagerDelegate in the singleton
 * component. Injecting the delegate yields that class.
 */
package com.brabefen.luna.utils

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RxLocationManagerModule {

    @Binds
    abstract fun bindsRxLocationManager(rxLocationManagerImpl: GlobalRxLocationManager): RxLocationManagerDelegate
}
