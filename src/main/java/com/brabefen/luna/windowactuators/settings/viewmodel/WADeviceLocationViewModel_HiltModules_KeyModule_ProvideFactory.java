/*
 * Dagger factory for the key-set entry of WADeviceLocationViewModel. It is a stateless singleton
 * whose get() always returns true.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WADeviceLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WADeviceLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The instance is held in InstanceHolder, so the JVM creates it lazily and safely across
    // threads when that class is first loaded.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    // Delegates to KeyModule.provide(), so this always returns true.
    return WADeviceLocationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final WADeviceLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WADeviceLocationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WADeviceLocationViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
