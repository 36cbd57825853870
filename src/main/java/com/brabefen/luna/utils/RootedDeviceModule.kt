/*
 * Hilt module that binds GlobalRootedDevice as the RootedDeviceHelper in the singleton component.
 * Anything that injects the helper gets that class.
 */
package com.brabefen.luna.utils

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RootedDeviceModule {

    @Binds
    abstract fun bindsRootedDevice(globalRootedDevice: GlobalRootedDevice): RootedDeviceHelper
}
