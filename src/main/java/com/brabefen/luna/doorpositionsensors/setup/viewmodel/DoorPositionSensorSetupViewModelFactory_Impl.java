/*
 * Implements the setup view model's assisted factory by forwarding create's four runtime values to
 * DoorPositionSensorSetupViewModel_Factory.get. Those values are the restaurant guid, restaurant
 * identifier, mode and data store, and get adds the injected dependencies. Each static method
 * wraps one new adapter in an InstanceFactory, giving a provider that always returns that adapter.
 * The two differ only in the declared Provider type.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel;

import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode;
import com.brabefen.luna.doorpositionsensors.utils.DoorPositionSensorDataStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DoorPositionSensorSetupViewModelFactory_Impl implements DoorPositionSensorSetupViewModelFactory {
  public final DoorPositionSensorSetupViewModel_Factory factory;

  public DoorPositionSensorSetupViewModelFactory_Impl(
      DoorPositionSensorSetupViewModel_Factory factory) {
    this.factory = factory;
  }

  @Override
  public DoorPositionSensorSetupViewModel create(String restaurantGuid, String restaurantIdentifier,
      DoorPositionSensorMode mode, DoorPositionSensorDataStore dataStore) {
    // The values are forwarded by position, and get's parameter list has the same order as this
    // method's.
    return factory.get(restaurantGuid, restaurantIdentifier, mode, dataStore);
  }

  public static Provider<DoorPositionSensorSetupViewModelFactory> createFactoryProvider(
      DoorPositionSensorSetupViewModel_Factory factory) {
    return InstanceFactory.create(new DoorPositionSensorSetupViewModelFactory_Impl(factory));
  }

  public static javax.inject.Provider<DoorPositionSensorSetupViewModelFactory> create(
      DoorPositionSensorSetupViewModel_Factory factory) {
    return InstanceFactory.create(new DoorPositionSensorSetupViewModelFactory_Impl(factory));
  }
}
