package com.brabefen.luna;

import dagger.hilt.components.SingletonComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in SingletonComponent, so Singleton components can inject Luna through this method.
 */
@OriginatingElement(
    topLevelClass = Luna.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface Luna_GeneratedInjector {
  void injectLuna(Luna luna);
}
