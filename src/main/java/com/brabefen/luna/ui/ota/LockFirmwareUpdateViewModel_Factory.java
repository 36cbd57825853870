/*
 * Builds LockFirmwareUpdateViewModel from five providers. Each call to get pulls a value from
 * every provider and passes them to newInstance, which calls the view model constructor in a fixed
 * argument order. create is a static entry that only wraps the providers. The dispatcher provider
 * carries the IODispatcher qualifier recorded in QualifierMetadata, so it supplies that specific
 * CoroutineDispatcher binding.
 */
package com.brabefen.luna.ui.ota;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.datastore.OTAUpgradeDataStoreManager;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.system.remote.remoteDevice.RemoteDeviceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class LockFirmwareUpdateViewModel_Factory implements Factory<LockFirmwareUpdateViewModel> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<RemoteDeviceRepository> remoteDeviceRepositoryProvider;

  public final Provider<OTAUpgradeDataStoreManager> otaUpgradeDataStoreManagerProvider;

  /**
   * Must resolve to the IODispatcher-qualified binding, not to any unqualified
   * CoroutineDispatcher.
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public LockFirmwareUpdateViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<RemoteDeviceRepository> remoteDeviceRepositoryProvider,
      Provider<OTAUpgradeDataStoreManager> otaUpgradeDataStoreManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.remoteDeviceRepositoryProvider = remoteDeviceRepositoryProvider;
    this.otaUpgradeDataStoreManagerProvider = otaUpgradeDataStoreManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LockFirmwareUpdateViewModel get() {
    return newInstance(lockRepositoryProvider.get(), remoteDeviceRepositoryProvider.get(), otaUpgradeDataStoreManagerProvider.get(), ioDispatcherProvider.get(), savedStateHandleProvider.get());
  }

  public static LockFirmwareUpdateViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<RemoteDeviceRepository> remoteDeviceRepositoryProvider,
      Provider<OTAUpgradeDataStoreManager> otaUpgradeDataStoreManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LockFirmwareUpdateViewModel_Factory(lockRepositoryProvider, remoteDeviceRepositoryProvider, otaUpgradeDataStoreManagerProvider, ioDispatcherProvider, savedStateHandleProvider);
  }

  /**
   * Argument order must match the LockFirmwareUpdateViewModel constructor: lockRepository,
   * remoteDeviceRepository, otaUpgradeDataStoreManager, ioDispatcher, then savedStateHandle. It
   * can be called directly with ready-made instances and no providers.
   */
  public static LockFirmwareUpdateViewModel newInstance(LockRepository lockRepository,
      RemoteDeviceRepository remoteDeviceRepository,
      OTAUpgradeDataStoreManager otaUpgradeDataStoreManager, CoroutineDispatcher ioDispatcher,
      SavedStateHandle savedStateHandle) {
    return new LockFirmwareUpdateViewModel(lockRepository, remoteDeviceRepository, otaUpgradeDataStoreManager, ioDispatcher, savedStateHandle);
  }
}
