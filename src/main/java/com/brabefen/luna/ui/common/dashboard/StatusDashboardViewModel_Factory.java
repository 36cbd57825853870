/*
 * Builds StatusDashboardViewModel from eight providers: saved state, an IO-qualified coroutine
 * dispatcher, the alarm, device resource, favorite, doorbell and lock repositories, and a
 * DeviceOnlineHelper.Factory. The providers are stored at construction. Each get() call resolves
 * all eight in constructor order and forwards them to newInstance, which calls the constructor.
 * Nothing is cached, so every get() yields a new view model.
 */
package com.brabefen.luna.ui.common.dashboard;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.database.dashboard.FavoriteRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StatusDashboardViewModel_Factory implements Factory<StatusDashboardViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  // Receives the IODispatcher-qualified dispatcher named in the class's qualifier metadata. Here
  // it is the second constructor argument, not the last as in the favorites factory.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AlarmRepository> alarmRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  // The view model receives DeviceOnlineHelper.Factory itself rather than a DeviceOnlineHelper, so
  // any helper it needs is obtained through that object later.
  public final Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider;

  public StatusDashboardViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> alarmRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.deviceOnlineHelperFactoryProvider = deviceOnlineHelperFactoryProvider;
  }

  @Override
  public StatusDashboardViewModel get() {
    // Each provider is called once per get(), left to right. If one throws, construction stops
    // before the view model exists and the remaining providers are not called.
    return newInstance(savedStateHandleProvider.get(), dispatcherProvider.get(), alarmRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), favoriteRepositoryProvider.get(), doorbellRepositoryProvider.get(), lockRepositoryProvider.get(), deviceOnlineHelperFactoryProvider.get());
  }

  // Only stores the providers, so no dependency is resolved until get() runs.
  public static StatusDashboardViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> alarmRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider) {
    return new StatusDashboardViewModel_Factory(savedStateHandleProvider, dispatcherProvider, alarmRepositoryProvider, deviceResourceRepositoryProvider, favoriteRepositoryProvider, doorbellRepositoryProvider, lockRepositoryProvider, deviceOnlineHelperFactoryProvider);
  }

  // Parameter order mirrors the constructor, with the dispatcher second. Other code can call this
  // with instances it already holds, bypassing the providers.
  public static StatusDashboardViewModel newInstance(SavedStateHandle savedStateHandle,
      CoroutineDispatcher dispatcher, AlarmRepository alarmRepository,
      DeviceResourceRepository deviceResourceRepository, FavoriteRepository favoriteRepository,
      DoorbellRepository doorbellRepository, LockRepository lockRepository,
      DeviceOnlineHelper.Factory deviceOnlineHelperFactory) {
    return new StatusDashboardViewModel(savedStateHandle, dispatcher, alarmRepository, deviceResourceRepository, favoriteRepository, doorbellRepository, lockRepository, deviceOnlineHelperFactory);
  }
}
