/*
 * Builds StatusDashboardFavoritesViewModel from four providers: the saved-state handle, the device
 * resource repository, the favorite repository and a coroutine dispatcher. Each get() reads every
 * provider once, in constructor order, and hands the values to newInstance, which calls the
 * constructor. The qualifier metadata shows that the dispatcher carries the IODispatcher
 * qualifier.
 */
package com.brabefen.luna.ui.common.dashboard;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.database.dashboard.FavoriteRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;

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
public final class StatusDashboardFavoritesViewModel_Factory implements Factory<StatusDashboardFavoritesViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<FavoriteRepository> favoriteRepositoryProvider;

  // Bound to the IODispatcher-qualified dispatcher, as the qualifier metadata on the class
  // records.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public StatusDashboardFavoritesViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public StatusDashboardFavoritesViewModel get() {
    // Arguments are evaluated left to right in constructor order, so a provider that throws stops
    // construction before the later providers are asked. The SavedStateHandle comes from the
    // ViewModelComponent creating this view model.
    return newInstance(savedStateHandleProvider.get(), deviceResourceRepositoryProvider.get(), favoriteRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static StatusDashboardFavoritesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new StatusDashboardFavoritesViewModel_Factory(savedStateHandleProvider, deviceResourceRepositoryProvider, favoriteRepositoryProvider, dispatcherProvider);
  }

  // Construction path for callers that already hold all four dependencies, skipping the providers.
  public static StatusDashboardFavoritesViewModel newInstance(SavedStateHandle savedStateHandle,
      DeviceResourceRepository deviceResourceRepository, FavoriteRepository favoriteRepository,
      CoroutineDispatcher dispatcher) {
    return new StatusDashboardFavoritesViewModel(savedStateHandle, deviceResourceRepository, favoriteRepository, dispatcher);
  }
}
