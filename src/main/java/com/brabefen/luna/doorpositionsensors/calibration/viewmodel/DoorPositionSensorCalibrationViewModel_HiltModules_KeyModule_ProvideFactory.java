/*
 * Dagger factory for KeyModule.provide, which returns that method's result, boxed as a Boolean, on
 * every get. With no dependencies, create returns one shared instance from the nested
 * InstanceHolder. The annotation marks the Boolean with the HiltViewModelMap.KeySet qualifier.
 */
package com.brabefen.luna.doorpositionsensors.calibration.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DoorPositionSensorCalibrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DoorPositionSensorCalibrationViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return DoorPositionSensorCalibrationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM creates INSTANCE when InstanceHolder is first used, once and thread-safely, with no
     * explicit locking.
     */
    public static final DoorPositionSensorCalibrationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DoorPositionSensorCalibrationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DoorPositionSensorCalibrationViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
