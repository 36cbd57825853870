/*
 * Exposes KeyModule.provide as a Factory of Boolean for the scan view model's key-set entry.
 * create always returns the single InstanceHolder instance. get boxes the constant result of
 * provide on each call.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DoorPositionSensorScanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DoorPositionSensorScanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DoorPositionSensorScanViewModel_HiltModules.KeyModule.provide();
  }

  // The holder creates the single instance on first use. Java class initialization guarantees this
  // happens once.
  public static final class InstanceHolder {
    public static final DoorPositionSensorScanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DoorPositionSensorScanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
