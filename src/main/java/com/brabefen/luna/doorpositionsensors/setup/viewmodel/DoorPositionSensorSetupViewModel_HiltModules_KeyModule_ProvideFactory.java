/*
 * Exposes KeyModule.provide as a Factory of Boolean for the setup view model's key-set entry.
 * create always returns the single InstanceHolder instance. get boxes the constant from provide on
 * each call.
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
public final class DoorPositionSensorSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DoorPositionSensorSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DoorPositionSensorSetupViewModel_HiltModules.KeyModule.provide();
  }

  // The single instance is created when this holder class is first loaded. Java class
  // initialization keeps that creation to once.
  public static final class InstanceHolder {
    public static final DoorPositionSensorSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DoorPositionSensorSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
