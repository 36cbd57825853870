/*
 * Builds LockUpdateViewModel instances that take a Lock at creation time and four further
 * dependencies from providers. The constructor and create only store the providers, and nothing is
 * resolved until get runs. get constructs the view model from the Lock through newInstance. It
 * then fills the four fields through the static setters in LockUpdateViewModel_MembersInjector, so
 * those fields are set only after the view model's constructor has returned.
 */
package com.brabefen.luna.ui.setup.lock;

import com.brabefen.luna.ble2.SyncOfflineKeyUseCase;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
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
    "KotlinInternalInJava",
    "cast"
})
public final class LockUpdateViewModel_Factory {
  // Providers are kept instead of resolved values, so each get call asks for the dependencies
  // again; whether the same instance comes back depends on how each provider is bound.
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<SyncOfflineKeyUseCase> syncOfflineKeyUseCaseProvider;

  public LockUpdateViewModel_Factory(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SyncOfflineKeyUseCase> syncOfflineKeyUseCaseProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.syncOfflineKeyUseCaseProvider = syncOfflineKeyUseCaseProvider;
  }

  public static LockUpdateViewModel_Factory create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SyncOfflineKeyUseCase> syncOfflineKeyUseCaseProvider) {
    return new LockUpdateViewModel_Factory(deviceResourceRepositoryProvider, lockCapabilitiesRepositoryProvider, lockRepositoryProvider, syncOfflineKeyUseCaseProvider);
  }

  // Only runs the constructor; a view model made here alone still has its four injected fields
  // unset.
  public static LockUpdateViewModel newInstance(Lock lock) {
    return new LockUpdateViewModel(lock);
  }

  // Each call makes a new view model and resolves the four providers in a fixed order after
  // construction, so the LockUpdateViewModel constructor cannot rely on any of these fields.
  public LockUpdateViewModel get(Lock lock) {
    LockUpdateViewModel instance = newInstance(lock);
    LockUpdateViewModel_MembersInjector.injectDeviceResourceRepository(instance, deviceResourceRepositoryProvider.get());
    LockUpdateViewModel_MembersInjector.injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
    LockUpdateViewModel_MembersInjector.injectLockRepository(instance, lockRepositoryProvider.get());
    LockUpdateViewModel_MembersInjector.injectSyncOfflineKeyUseCase(instance, syncOfflineKeyUseCaseProvider.get());
    return instance;
  }
}
