/*
 * Hilt entry point installed in the service component, whose single method injects lockRepository
 * and delegate into a LockOperationService instance.
 */
package com.brabefen.luna.autounlock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LockOperationService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface LockOperationService_GeneratedInjector {
  void injectLockOperationService(LockOperationService lockOperationService);
}
