/*
 * Provides the key-set marker for ModuleNotFoundViewModel as one stateless, shared
 * Factory<Boolean>. The value always traces back to KeyModule.provide, which returns true.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ModuleNotFoundViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Boxes the result of provide, which is true on every call.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single shared instance; no factory is allocated per call.
   */
  public static ModuleNotFoundViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ModuleNotFoundViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder is initialized once by the JVM, on the first getInstance call, and that creates
   * INSTANCE.
   */
  public static final class InstanceHolder {
    public static final ModuleNotFoundViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModuleNotFoundViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ModuleNotFoundViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
