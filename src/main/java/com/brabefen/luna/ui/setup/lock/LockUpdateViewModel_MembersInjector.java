/*
 * Fills the four dependency fields of a LockUpdateViewModel that already exists. injectMembers
 * resolves one value from each stored provider and passes it to the matching static setter.
 * LockUpdateViewModel_Factory.get also calls these static setters directly after it constructs the
 * instance itself. Each setter writes the field straight away and checks nothing, so a null value
 * is stored as given.
 */
package com.brabefen.luna.ui.setup.lock;

import com.brabefen.luna.ble2.SyncOfflineKeyUseCase;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LockUpdateViewModel_MembersInjector implements MembersInjector<LockUpdateViewModel> {
  // Kept for the injector's whole life; each injectMembers call calls get again, so injecting
  // repeatedly may assign a different instance depending on the binding.
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<SyncOfflineKeyUseCase> syncOfflineKeyUseCaseProvider;

  public LockUpdateViewModel_MembersInjector(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SyncOfflineKeyUseCase> syncOfflineKeyUseCaseProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.syncOfflineKeyUseCaseProvider = syncOfflineKeyUseCaseProvider;
  }

  public static MembersInjector<LockUpdateViewModel> create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SyncOfflineKeyUseCase> syncOfflineKeyUseCaseProvider) {
    return new LockUpdateViewModel_MembersInjector(deviceResourceRepositoryProvider, lockCapabilitiesRepositoryProvider, lockRepositoryProvider, syncOfflineKeyUseCaseProvider);
  }

  // Overwrites all four fields on each call, in the order device resources, lock capabilities,
  // lock repository, offline key sync. If one provider throws, the fields before it are already
  // assigned and the ones after it keep their old values.
  @Override
  public void injectMembers(LockUpdateViewModel instance) {
    injectDeviceResourceRepository(instance, deviceResourceRepositoryProvider.get());
    injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectSyncOfflineKeyUseCase(instance, syncOfflineKeyUseCaseProvider.get());
  }

  // The signature string records which LockUpdateViewModel field this setter writes. Because the
  // write happens from another class, that field cannot be private.
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.LockUpdateViewModel.deviceResourceRepository")
  public static void injectDeviceResourceRepository(LockUpdateViewModel instance,
      DeviceResourceRepository deviceResourceRepository) {
    instance.deviceResourceRepository = deviceResourceRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.LockUpdateViewModel.lockCapabilitiesRepository")
  public static void injectLockCapabilitiesRepository(LockUpdateViewModel instance,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    instance.lockCapabilitiesRepository = lockCapabilitiesRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.LockUpdateViewModel.lockRepository")
  public static void injectLockRepository(LockUpdateViewModel instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.LockUpdateViewModel.syncOfflineKeyUseCase")
  public static void injectSyncOfflineKeyUseCase(LockUpdateViewModel instance,
      SyncOfflineKeyUseCase syncOfflineKeyUseCase) {
    instance.syncOfflineKeyUseCase = syncOfflineKeyUseCase;
  }
}
