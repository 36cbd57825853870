/*
 * Installs the bindings of TokenRegistrationWorkerModule into the Hilt singleton component by
 * including that module here.
 */
package com.brabefen.luna.system.notifications;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@dagger.Module(
  includes = TokenRegistrationWorkerModule.class
)
@InstallIn({SingletonComponent.class})
@OriginatingElement(
    topLevelClass = TokenRegistrationWorkerModule.class
)
public final class HiltWrapper_TokenRegistrationWorkerModule {
}
