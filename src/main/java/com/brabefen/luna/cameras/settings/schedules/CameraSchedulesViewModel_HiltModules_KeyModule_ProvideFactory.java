/*
 * Supplies the key-set marker for CameraSchedulesViewModel as a Factory<Boolean>. get() boxes
 * provide(), which forwards to the module method, so the result is always true. create() returns
 * one shared instance from InstanceHolder, since the factory has no fields.
 */
package com.brabefen.luna.cameras.settings.schedules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CameraSchedulesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing converts the primitive true into the Boolean that Factory requires.
    return provide();
  }

  public static CameraSchedulesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return CameraSchedulesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created once, when this holder class first initialises on a create() or instance()
   * call.
   */
  public static final class InstanceHolder {
    public static final CameraSchedulesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CameraSchedulesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static CameraSchedulesViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
