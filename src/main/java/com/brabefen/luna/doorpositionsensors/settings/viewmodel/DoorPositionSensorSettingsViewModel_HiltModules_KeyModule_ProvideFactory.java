/*
 * Exposes KeyModule.provide as a Factory of Boolean, so the key-set entry can be requested like
 * any other provider. create always returns the single instance held by InstanceHolder. get boxes
 * the constant from provide on every call.
 */
package com.brabefen.luna.doorpositionsensors.settings.viewmodel;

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
public final class DoorPositionSensorSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DoorPositionSensorSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DoorPositionSensorSettingsViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder delays creating the single instance until create first touches it. Java
  // class initialization makes that creation happen once, even across threads.
  public static final class InstanceHolder {
    public static final DoorPositionSensorSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DoorPositionSensorSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
