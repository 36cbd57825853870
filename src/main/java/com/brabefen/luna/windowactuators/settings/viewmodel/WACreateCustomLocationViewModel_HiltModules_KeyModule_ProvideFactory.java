/*
 * Dagger factory for the key-set entry of WACreateCustomLocationViewModel. It is a single shared
 * instance whose get() always returns true.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WACreateCustomLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WACreateCustomLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The singleton lives in InstanceHolder, so the JVM creates it lazily and without races when
    // that class is first loaded.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    // Always returns true, taken from KeyModule.provide().
    return WACreateCustomLocationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final WACreateCustomLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WACreateCustomLocationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WACreateCustomLocationViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
