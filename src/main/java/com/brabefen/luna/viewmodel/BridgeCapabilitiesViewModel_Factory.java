/*
 * Builds BridgeCapabilitiesViewModel instances for Dagger from three providers: the device
 * properties database, a CoroutineDispatcher and the API client wrapper. Each get call reads all
 * three providers and constructs a new view model. The static helpers allow building either the
 * factory or the view model directly.
 */
package com.brabefen.luna.viewmodel;

import com.brabefen.luna.database.device_properties.DevicePropertiesDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier named here marks which CoroutineDispatcher binding the dispatcher provider must
 * supply. An unqualified dispatcher would not satisfy it.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class BridgeCapabilitiesViewModel_Factory implements Factory<BridgeCapabilitiesViewModel> {
  public final Provider<DevicePropertiesDatabase> databaseProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public BridgeCapabilitiesViewModel_Factory(Provider<DevicePropertiesDatabase> databaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.databaseProvider = databaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public BridgeCapabilitiesViewModel get() {
    // Providers are read in constructor argument order on every call, so this factory holds no
    // view model between calls.
    return newInstance(databaseProvider.get(), dispatcherProvider.get(), wrapperProvider.get());
  }

  public static BridgeCapabilitiesViewModel_Factory create(
      Provider<DevicePropertiesDatabase> databaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new BridgeCapabilitiesViewModel_Factory(databaseProvider, dispatcherProvider, wrapperProvider);
  }

  /**
   * Builds the view model straight from existing dependencies in the same order as get, with no
   * providers involved.
   */
  public static BridgeCapabilitiesViewModel newInstance(
      DevicePropertiesDatabase devicePropertiesDatabase, CoroutineDispatcher dispatcher,
      BrabeFenAPIClientWrapper wrapper) {
    return new BridgeCapabilitiesViewModel(devicePropertiesDatabase, dispatcher, wrapper);
  }
}
