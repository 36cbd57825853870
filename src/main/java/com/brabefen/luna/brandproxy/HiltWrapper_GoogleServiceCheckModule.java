/*
 * Installs the bindings of GoogleServiceCheckModule into Hilt's SingletonComponent by including
 * that module in an empty wrapper module.
 */
package com.brabefen.luna.brandproxy;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@dagger.Module(
  includes = {
    GoogleServiceCheckModule.class
  }
)
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = GoogleServiceCheckModule.class
)
public final class HiltWrapper_GoogleServiceCheckModule {
}
