/*
 * Supplies DoorbellCapabilitiesRepository instances from a DevicePropertiesDatabase and an API
 * client wrapper, in the same way as the bridge capabilities factory. Each get() call resolves the
 * database provider, then the wrapper, and passes both to
 * RepositoryModule.providesDoorbellCapabilitiesRepository. The static helper turns a null result
 * into a NullPointerException.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.database.device_properties.DevicePropertiesDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.capabilities.DoorbellCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Unscoped binding: ScopeMetadata carries no scope name, and get() adds no caching, so whether
 * instances are reused rests entirely on the module method.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesDoorbellCapabilitiesRepositoryFactory implements Factory<DoorbellCapabilitiesRepository> {
  public final Provider<DevicePropertiesDatabase> devicePropertiesDatabaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  /**
   * Stores the providers unresolved. The database and wrapper are first requested inside get().
   */
  public RepositoryModule_ProvidesDoorbellCapabilitiesRepositoryFactory(
      Provider<DevicePropertiesDatabase> devicePropertiesDatabaseProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.devicePropertiesDatabaseProvider = devicePropertiesDatabaseProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public DoorbellCapabilitiesRepository get() {
    return providesDoorbellCapabilitiesRepository(devicePropertiesDatabaseProvider.get(), apiClientWrapperProvider.get());
  }

  public static RepositoryModule_ProvidesDoorbellCapabilitiesRepositoryFactory create(
      Provider<DevicePropertiesDatabase> devicePropertiesDatabaseProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new RepositoryModule_ProvidesDoorbellCapabilitiesRepositoryFactory(devicePropertiesDatabaseProvider, apiClientWrapperProvider);
  }

  /**
   * Can be called directly when both dependencies are already at hand, and is still subject to the
   * not-null check.
   */
  public static DoorbellCapabilitiesRepository providesDoorbellCapabilitiesRepository(
      DevicePropertiesDatabase devicePropertiesDatabase,
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesDoorbellCapabilitiesRepository(devicePropertiesDatabase, apiClientWrapper));
  }
}
