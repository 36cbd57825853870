/*
 * Wraps MacAddressAsByteBufferModule in an empty Dagger module marked InstallIn
 * SingletonComponent, so its bindings join the application-wide component.
 */
package com.brabefen.luna.brandproxy;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@dagger.Module(
  includes = {
    MacAddressAsByteBufferModule.class
  }
)
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = MacAddressAsByteBufferModule.class
)
public final class HiltWrapper_MacAddressAsByteBufferModule {
}
