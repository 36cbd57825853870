/*
 * Builds ScanBluetoothDevicesViewModel for Dagger. get() asks the provider for a dispatcher on
 * every call and passes it to newInstance, so each call yields a new ViewModel. create() only
 * wraps the provider. newInstance lets callers construct the ViewModel with a dispatcher they
 * already hold.
 */
package com.brabefen.luna.alarms.hub_setup.bluetooth_scanning;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Records that the injected dispatcher is the one bound under the IODispatcher qualifier, so the
 * provider must come from that binding.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class ScanBluetoothDevicesViewModel_Factory implements Factory<ScanBluetoothDevicesViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ScanBluetoothDevicesViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ScanBluetoothDevicesViewModel get() {
    // The dispatcher is resolved at call time, not when the factory is made.
    return newInstance(dispatcherProvider.get());
  }

  public static ScanBluetoothDevicesViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ScanBluetoothDevicesViewModel_Factory(dispatcherProvider);
  }

  public static ScanBluetoothDevicesViewModel newInstance(CoroutineDispatcher dispatcher) {
    return new ScanBluetoothDevicesViewModel(dispatcher);
  }
}
