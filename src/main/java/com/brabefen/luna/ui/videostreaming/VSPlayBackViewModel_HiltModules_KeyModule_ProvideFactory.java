/*
 * Dagger factory that exposes KeyModule.provide() as a Boolean provider for the view model key
 * set; it has no dependencies, so create() returns one shared instance and get() boxes the result.
 */
package com.brabefen.luna.ui.videostreaming;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VSPlayBackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VSPlayBackViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return VSPlayBackViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built on the first create() call through class initialization, which the JVM makes
   * thread-safe.
   */
  public static final class InstanceHolder {
    public static final VSPlayBackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VSPlayBackViewModel_HiltModules_KeyModule_ProvideFactory();

    public static VSPlayBackViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
