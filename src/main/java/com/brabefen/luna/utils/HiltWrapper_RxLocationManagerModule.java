/*
 * Installs the bindings of RxLocationManagerModule into Hilt's SingletonComponent by including
 * that module in this wrapper.
 */
package com.brabefen.luna.utils;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@dagger.Module(
    includes = {
        RxLocationManagerModule.class
    }
)
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = RxLocationManagerModule.class
)
public final class HiltWrapper_RxLocationManagerModule {
}
