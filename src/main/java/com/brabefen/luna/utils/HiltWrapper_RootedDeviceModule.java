/*
 * Includes RootedDeviceModule in a Dagger module installed into the application-wide
 * SingletonComponent, so its bindings are available everywhere.
 */
package com.brabefen.luna.utils;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@dagger.Module(
    includes = {
        RootedDeviceModule.class
    }
)
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = RootedDeviceModule.class
)
public final class HiltWrapper_RootedDeviceModule {
}
