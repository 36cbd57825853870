/*
 * Supplies the Boolean map value that KeyModule contributes for the multi-device view model key,
 * and that value is always true. get and the static provide both delegate to KeyModule.provide.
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
public final class WindowActuatorSetupMultiDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Returns the one shared object held by InstanceHolder instead of allocating a new one; the
  // factory keeps no state, so every caller can use the same object.
  public static WindowActuatorSetupMultiDeviceViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return WindowActuatorSetupMultiDeviceViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder class means INSTANCE is created the first time instance() is called, under
  // the JVM's class-initialization guarantees.
  public static final class InstanceHolder {
    public static final WindowActuatorSetupMultiDeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WindowActuatorSetupMultiDeviceViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WindowActuatorSetupMultiDeviceViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
