/*
 * Dagger factory for the true marker that KeyModule binds under WASetupDeviceLocationViewModel's
 * class key. Having no state, it is shared as a single instance held in InstanceHolder and handed
 * out by every create(). get() returns provide(), which forwards to KeyModule.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WASetupDeviceLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WASetupDeviceLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return WASetupDeviceLocationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Java class initialization creates this once, when the holder is first accessed.
     */
    public static final WASetupDeviceLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WASetupDeviceLocationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WASetupDeviceLocationViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
