/*
 * Supplies LockRepository from four providers: the API client wrapper, the device database, the
 * BridgeRepository and the LockCapabilitiesRepository. get() resolves them in that order and
 * passes the values to RepositoryModule.provideLockRepository, whose result must not be null.
 * RepositoryModule also builds BridgeRepository and LockCapabilitiesRepository from the same
 * wrapper type, so a single get() can reach the wrapper binding through several paths. The factory
 * holds only providers, and caching is left to the component.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.database.devices.DeviceDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideLockRepositoryFactory implements Factory<LockRepository> {
  // All four dependencies are kept as providers, so none is resolved until get() runs.
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public final Provider<DeviceDatabase> databaseProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public RepositoryModule_ProvideLockRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<DeviceDatabase> databaseProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    this.wrapperProvider = wrapperProvider;
    this.databaseProvider = databaseProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
  }

  @Override
  public LockRepository get() {
    // Resolves the four providers on every call and builds a new LockRepository. Under the
    // Singleton scope, the component decides whether that happens more than once.
    return provideLockRepository(wrapperProvider.get(), databaseProvider.get(), bridgeRepositoryProvider.get(), lockCapabilitiesRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideLockRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<DeviceDatabase> databaseProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    return new RepositoryModule_ProvideLockRepositoryFactory(wrapperProvider, databaseProvider, bridgeRepositoryProvider, lockCapabilitiesRepositoryProvider);
  }

  // Static entry that takes four resolved values. A null from the module method throws instead of
  // being returned.
  public static LockRepository provideLockRepository(BrabeFenAPIClientWrapper wrapper,
      DeviceDatabase database, BridgeRepository bridgeRepository,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideLockRepository(wrapper, database, bridgeRepository, lockCapabilitiesRepository));
  }
}
