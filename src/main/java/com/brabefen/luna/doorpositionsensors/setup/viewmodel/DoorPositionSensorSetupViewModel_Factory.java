/*
 * Builds DoorPositionSensorSetupViewModel instances from five injected providers and four values
 * given at creation time. The constructor stores the providers. Each get call draws a value from
 * every provider and passes all nine arguments to newInstance, which calls the view model
 * constructor. The qualifier metadata records the IODispatcher qualifier among the injected
 * dependencies.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel;

import com.brabefen.luna.brandproxy.MacAddressAsByteBufferDelegate;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode;
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorSetupRepository;
import com.brabefen.luna.doorpositionsensors.utils.DoorPositionSensorDataStore;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DoorPositionSensorSetupViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DoorPositionSensorSetupRepository> setupRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  // Supplies the MAC address delegate. get passes it as the last constructor argument, after the
  // runtime values rather than alongside the other dependencies.
  public final Provider<MacAddressAsByteBufferDelegate> macAddressDelegateProvider;

  public DoorPositionSensorSetupViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DoorPositionSensorSetupRepository> setupRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<MacAddressAsByteBufferDelegate> macAddressDelegateProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.setupRepositoryProvider = setupRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.macAddressDelegateProvider = macAddressDelegateProvider;
  }

  // Java evaluates the arguments left to right. The providers are therefore read in the order
  // dispatcher, setup repository, device resource repository, lock repository, and finally the MAC
  // delegate. None of the runtime values is checked, so a null mode or data store reaches the
  // constructor as given.
  public DoorPositionSensorSetupViewModel get(String restaurantGuid, String restaurantIdentifier,
      DoorPositionSensorMode mode, DoorPositionSensorDataStore dataStore) {
    return newInstance(dispatcherProvider.get(), setupRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), restaurantGuid, restaurantIdentifier, mode, dataStore, macAddressDelegateProvider.get());
  }

  // A static alternative to the constructor that takes the same five providers in the same order.
  public static DoorPositionSensorSetupViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DoorPositionSensorSetupRepository> setupRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<MacAddressAsByteBufferDelegate> macAddressDelegateProvider) {
    return new DoorPositionSensorSetupViewModel_Factory(dispatcherProvider, setupRepositoryProvider, deviceResourceRepositoryProvider, lockRepositoryProvider, macAddressDelegateProvider);
  }

  // The constructor order is interleaved: four dependencies first, then guid, identifier, mode and
  // data store, then the delegate. restaurantGuid and restaurantIdentifier are both strings, so
  // swapping them would still compile.
  public static DoorPositionSensorSetupViewModel newInstance(CoroutineDispatcher dispatcher,
      DoorPositionSensorSetupRepository setupRepository,
      DeviceResourceRepository deviceResourceRepository, LockRepository lockRepository,
      String restaurantGuid, String restaurantIdentifier, DoorPositionSensorMode mode,
      DoorPositionSensorDataStore dataStore, MacAddressAsByteBufferDelegate macAddressDelegate) {
    return new DoorPositionSensorSetupViewModel(dispatcher, setupRepository, deviceResourceRepository, lockRepository, restaurantGuid, restaurantIdentifier, mode, dataStore, macAddressDelegate);
  }
}
