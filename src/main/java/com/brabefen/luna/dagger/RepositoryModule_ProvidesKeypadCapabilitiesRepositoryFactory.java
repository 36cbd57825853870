/*
 * Builds a KeypadCapabilitiesRepository from a DevicePropertiesDatabase and a
 * BrabeFenAPIClientWrapper, each supplied through its own provider. get() resolves both and passes
 * them to RepositoryModule.providesKeypadCapabilitiesRepository through the static helper, which
 * also guards against a null result.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.database.device_properties.DevicePropertiesDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesKeypadCapabilitiesRepositoryFactory implements Factory<KeypadCapabilitiesRepository> {
  public final Provider<DevicePropertiesDatabase> databaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesKeypadCapabilitiesRepositoryFactory(
      Provider<DevicePropertiesDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.databaseProvider = databaseProvider;
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public KeypadCapabilitiesRepository get() {
    // Java evaluates arguments left to right, so the database provider is queried before the
    // wrapper provider. Both are resolved again on every call, because this class keeps no cached
    // repository.
    return providesKeypadCapabilitiesRepository(databaseProvider.get(), wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesKeypadCapabilitiesRepositoryFactory create(
      Provider<DevicePropertiesDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesKeypadCapabilitiesRepositoryFactory(databaseProvider, wrapperProvider);
  }

  public static KeypadCapabilitiesRepository providesKeypadCapabilitiesRepository(
      DevicePropertiesDatabase database, BrabeFenAPIClientWrapper wrapper) {
    // Argument order must match the module method's signature: database first, then wrapper.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesKeypadCapabilitiesRepository(database, wrapper));
  }
}
