/*
 * Supplies the Boolean that KeyModule contributes for the single-device view model key, and that
 * value is always true. get boxes the result of provide, which forwards to KeyModule.provide.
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
public final class WindowActuatorSetupSingleDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Hands back the shared instance from InstanceHolder; since the factory keeps no state, one
  // object serves every caller.
  public static WindowActuatorSetupSingleDeviceViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return WindowActuatorSetupSingleDeviceViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is built when this holder class is first initialized, which is the first call to
  // instance(), and the JVM guarantees that happens once.
  public static final class InstanceHolder {
    public static final WindowActuatorSetupSingleDeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WindowActuatorSetupSingleDeviceViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WindowActuatorSetupSingleDeviceViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
