/*
 * Builds MatterViewModel from two caller-supplied values, a lock id and a ManagedLockConnection,
 * plus five dependencies taken from Dagger providers. get() calls every provider on each
 * invocation and hands the results to newInstance, which calls the constructor in its fixed
 * parameter order. The qualifier metadata records that the coroutine dispatcher input is bound
 * under the IODispatcher qualifier. The class does not implement Factory, whose get() takes no
 * arguments and so could not carry the lock id or connection.
 */
package com.brabefen.luna.ui.settings.matter.viewmodel;

import com.brabefen.luna.ble2.ManagedLockConnection;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.matter.repository.MatterRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class MatterViewModel_Factory {
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<MatterRepository> matterRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  /**
   * Resolved under the IODispatcher qualifier named in the class metadata, so the view model gets
   * that dispatcher and not an unqualified CoroutineDispatcher binding.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public MatterViewModel_Factory(Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<MatterRepository> matterRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.matterRepositoryProvider = matterRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public MatterViewModel get(String lockId, ManagedLockConnection connection) {
    // The order must match newInstance: lockId comes first, the connection sixth and the
    // dispatcher last. Because the providers are called fresh each time, any unscoped dependency
    // is a new object for every view model.
    return newInstance(lockId, deviceResourceRepositoryProvider.get(), matterRepositoryProvider.get(), lockRepositoryProvider.get(), brandedUrlCreatorProvider.get(), connection, dispatcherProvider.get());
  }

  public static MatterViewModel_Factory create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<MatterRepository> matterRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new MatterViewModel_Factory(deviceResourceRepositoryProvider, matterRepositoryProvider, lockRepositoryProvider, brandedUrlCreatorProvider, dispatcherProvider);
  }

  public static MatterViewModel newInstance(String lockId,
      DeviceResourceRepository deviceResourceRepository, MatterRepository matterRepository,
      LockRepository lockRepository, BrandedUrlCreator brandedUrlCreator,
      ManagedLockConnection lockConnection, CoroutineDispatcher dispatcher) {
    return new MatterViewModel(lockId, deviceResourceRepository, matterRepository, lockRepository, brandedUrlCreator, lockConnection, dispatcher);
  }
}
