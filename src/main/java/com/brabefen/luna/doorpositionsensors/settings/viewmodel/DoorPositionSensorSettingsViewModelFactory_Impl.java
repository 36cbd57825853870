/*
 * Adapts the settings view model's assisted factory interface onto
 * DoorPositionSensorSettingsViewModel_Factory. create passes the sensor id to factory.get, and get
 * supplies the injected dependencies. Each static method wraps one new adapter in an
 * InstanceFactory, so the provider it returns always hands out that same adapter.
 */
package com.brabefen.luna.doorpositionsensors.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DoorPositionSensorSettingsViewModelFactory_Impl implements DoorPositionSensorSettingsViewModelFactory {
  public final DoorPositionSensorSettingsViewModel_Factory factory;

  public DoorPositionSensorSettingsViewModelFactory_Impl(
      DoorPositionSensorSettingsViewModel_Factory factory) {
    this.factory = factory;
  }

  @Override
  public DoorPositionSensorSettingsViewModel create(String dpsId) {
    return factory.get(dpsId);
  }

  // The two static builders produce the same kind of provider. They differ only in the declared
  // Provider type: the dagger.internal one here, and the javax.inject one below.
  public static Provider<DoorPositionSensorSettingsViewModelFactory> createFactoryProvider(
      DoorPositionSensorSettingsViewModel_Factory factory) {
    return InstanceFactory.create(new DoorPositionSensorSettingsViewModelFactory_Impl(factory));
  }

  public static javax.inject.Provider<DoorPositionSensorSettingsViewModelFactory> create(
      DoorPositionSensorSettingsViewModel_Factory factory) {
    return InstanceFactory.create(new DoorPositionSensorSettingsViewModelFactory_Impl(factory));
  }
}
