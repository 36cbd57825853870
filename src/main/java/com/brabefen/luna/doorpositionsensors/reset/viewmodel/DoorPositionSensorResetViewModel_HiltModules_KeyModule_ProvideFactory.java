/*
 * Supplies the constant key-set entry for DoorPositionSensorResetViewModel as a Dagger Factory;
 * get and provide both return KeyModule.provide(), which is always true.
 */
package com.brabefen.luna.doorpositionsensors.reset.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DoorPositionSensorResetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DoorPositionSensorResetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DoorPositionSensorResetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when InstanceHolder is first loaded, so create() returns one shared,
   * stateless factory without any locking.
   */
  public static final class InstanceHolder {
    public static final DoorPositionSensorResetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DoorPositionSensorResetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
