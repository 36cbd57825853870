/*
 * Builds ISSNewDeviceSetupRepository from its one dependency, the lock capabilities repository.
 * get() asks the held provider for that dependency on every call and passes it to newInstance,
 * which calls the constructor. Each get() therefore yields a new repository.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup;

import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ISSNewDeviceSetupRepository_Factory implements Factory<ISSNewDeviceSetupRepository> {
  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public ISSNewDeviceSetupRepository_Factory(
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
  }

  @Override
  public ISSNewDeviceSetupRepository get() {
    return newInstance(lockCapabilitiesRepositoryProvider.get());
  }

  public static ISSNewDeviceSetupRepository_Factory create(
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    return new ISSNewDeviceSetupRepository_Factory(lockCapabilitiesRepositoryProvider);
  }

  // Static, so a caller that already holds the dependency can build the repository without a
  // provider.
  public static ISSNewDeviceSetupRepository newInstance(
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    return new ISSNewDeviceSetupRepository(lockCapabilitiesRepository);
  }
}
