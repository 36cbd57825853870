/*
 * Supplies ISSNewDeviceSetupRepository instances whose only dependency is a
 * LockCapabilitiesRepository. Each get() call resolves that repository from its provider and
 * passes it to RepositoryModule.providesISSNewDeviceSetupRepository. The static helper throws
 * NullPointerException if the module returns null.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata says Singleton, yet get() holds no instance of its own and calls the module
 * method each time.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesISSNewDeviceSetupRepositoryFactory implements Factory<ISSNewDeviceSetupRepository> {
  /**
   * Held as a provider rather than a resolved object, so constructing this factory does not yet
   * require the lock capabilities repository.
   */
  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public RepositoryModule_ProvidesISSNewDeviceSetupRepositoryFactory(
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
  }

  @Override
  public ISSNewDeviceSetupRepository get() {
    return providesISSNewDeviceSetupRepository(lockCapabilitiesRepositoryProvider.get());
  }

  public static RepositoryModule_ProvidesISSNewDeviceSetupRepositoryFactory create(
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    return new RepositoryModule_ProvidesISSNewDeviceSetupRepositoryFactory(lockCapabilitiesRepositoryProvider);
  }

  public static ISSNewDeviceSetupRepository providesISSNewDeviceSetupRepository(
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesISSNewDeviceSetupRepository(lockCapabilitiesRepository));
  }
}
