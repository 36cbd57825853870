package com.brabefen.luna.system.proxy;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Dagger.
 */
@OriginatingElement(
    topLevelClass = DeepLinkProxyActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DeepLinkProxyActivity_GeneratedInjector {
  /**
   * Injects the dependencies into {@link DeepLinkProxyActivity}.
   */
  void injectDeepLinkProxyActivity(DeepLinkProxyActivity deepLinkProxyActivity);
}
