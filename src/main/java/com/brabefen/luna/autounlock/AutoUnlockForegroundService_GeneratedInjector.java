/*
 * Declares the Hilt entry point, installed in the service component, that takes an
 * AutoUnlockForegroundService instance so its injected fields can be filled.
 */
package com.brabefen.luna.autounlock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AutoUnlockForegroundService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface AutoUnlockForegroundService_GeneratedInjector {
  void injectAutoUnlockForegroundService(
      AutoUnlockForegroundService autoUnlockForegroundService);
}
