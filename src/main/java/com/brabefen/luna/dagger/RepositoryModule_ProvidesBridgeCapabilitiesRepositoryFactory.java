/*
 * Supplies BridgeCapabilitiesRepository instances from a DevicePropertiesDatabase and an API
 * client wrapper. Each get() call resolves the database provider first, then the wrapper. It
 * passes both to RepositoryModule.providesBridgeCapabilitiesRepository through the static helper,
 * which turns a null result into a NullPointerException.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.database.device_properties.DevicePropertiesDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty ScopeMetadata marks this binding as unscoped, unlike the Singleton factories beside
 * it. get() adds no caching, so whether instances repeat depends only on the module method.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesBridgeCapabilitiesRepositoryFactory implements Factory<BridgeCapabilitiesRepository> {
  public final Provider<DevicePropertiesDatabase> devicePropertiesDatabaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public RepositoryModule_ProvidesBridgeCapabilitiesRepositoryFactory(
      Provider<DevicePropertiesDatabase> devicePropertiesDatabaseProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.devicePropertiesDatabaseProvider = devicePropertiesDatabaseProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public BridgeCapabilitiesRepository get() {
    // Both providers are queried on every call, so the repository receives whatever instances
    // those providers hand out at that moment.
    return providesBridgeCapabilitiesRepository(devicePropertiesDatabaseProvider.get(), apiClientWrapperProvider.get());
  }

  public static RepositoryModule_ProvidesBridgeCapabilitiesRepositoryFactory create(
      Provider<DevicePropertiesDatabase> devicePropertiesDatabaseProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new RepositoryModule_ProvidesBridgeCapabilitiesRepositoryFactory(devicePropertiesDatabaseProvider, apiClientWrapperProvider);
  }

  public static BridgeCapabilitiesRepository providesBridgeCapabilitiesRepository(
      DevicePropertiesDatabase devicePropertiesDatabase, BrabeFenAPIClientWrapper apiClientWrapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesBridgeCapabilitiesRepository(devicePropertiesDatabase, apiClientWrapper));
  }
}
