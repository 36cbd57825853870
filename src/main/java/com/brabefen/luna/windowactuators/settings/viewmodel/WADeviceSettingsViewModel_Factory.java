/*
 * Builds WADeviceSettingsViewModel instances from two runtime values, a house id and a system id,
 * plus nine injected dependencies. The constructor only stores one provider per dependency, and
 * nothing is resolved until get is called. get asks each provider for a value and hands everything
 * to newInstance, which calls the view-model constructor. Because get takes arguments, the class
 * does not implement Factory, and callers reach it through the WADeviceSettingsViewModelFactory
 * adapter. The qualifier metadata records that the dispatcher dependency is the
 * IODispatcher-qualified binding.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.ui.settings.dualLock.usecase.IsLinkedLockUseCase;
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class WADeviceSettingsViewModel_Factory {
  /**
   * Each provider field is read only inside get, so one factory can serve many view models.
   * Whether those view models share a repository instance depends on how each provider was bound.
   */
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider;

  public final Provider<WindowActuatorRemoteRepository> windowActuatorRemoteRepositoryProvider;

  public final Provider<WindowActuatorActuatorRepository> windowActuatorActuatorRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  /**
   * Stores the providers without calling them, so building the factory resolves nothing and puts
   * no ordering demands on the dependency graph. The constructor does not check its arguments, so
   * a null provider would only surface later, inside get.
   */
  public WADeviceSettingsViewModel_Factory(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider,
      Provider<WindowActuatorRemoteRepository> windowActuatorRemoteRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> windowActuatorActuatorRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.windowActuatorHubRepositoryProvider = windowActuatorHubRepositoryProvider;
    this.windowActuatorRemoteRepositoryProvider = windowActuatorRemoteRepositoryProvider;
    this.windowActuatorActuatorRepositoryProvider = windowActuatorActuatorRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.isLinkedLockUseCaseProvider = isLinkedLockUseCaseProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  /**
   * Resolves all nine providers on every call and places houseId and systemId between ioDispatcher
   * and isLinkedLockUseCase, which matches the view-model constructor's parameter order. The two
   * ids are passed through untouched, including null or empty values. For example, get("h1", "s7")
   * yields a view model built with those two ids plus whatever each provider returns at that
   * moment.
   */
  public WADeviceSettingsViewModel get(String houseId, String systemId) {
    return newInstance(houseRepositoryProvider.get(), windowActuatorSystemRepositoryProvider.get(), windowActuatorHubRepositoryProvider.get(), windowActuatorRemoteRepositoryProvider.get(), windowActuatorActuatorRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), ioDispatcherProvider.get(), houseId, systemId, isLinkedLockUseCaseProvider.get(), brandedUrlCreatorProvider.get());
  }

  /**
   * Same as calling the constructor with the same nine providers in the same order.
   */
  public static WADeviceSettingsViewModel_Factory create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider,
      Provider<WindowActuatorRemoteRepository> windowActuatorRemoteRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> windowActuatorActuatorRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new WADeviceSettingsViewModel_Factory(houseRepositoryProvider, windowActuatorSystemRepositoryProvider, windowActuatorHubRepositoryProvider, windowActuatorRemoteRepositoryProvider, windowActuatorActuatorRepositoryProvider, deviceResourceRepositoryProvider, ioDispatcherProvider, isLinkedLockUseCaseProvider, brandedUrlCreatorProvider);
  }

  /**
   * Takes resolved dependencies rather than providers, so the view model can be built with no
   * provider involved. The argument order matches the view-model constructor exactly, so any
   * change to that constructor must be mirrored here.
   */
  public static WADeviceSettingsViewModel newInstance(HouseRepository houseRepository,
      WindowActuatorSystemRepository windowActuatorSystemRepository,
      WindowActuatorHubRepository windowActuatorHubRepository,
      WindowActuatorRemoteRepository windowActuatorRemoteRepository,
      WindowActuatorActuatorRepository windowActuatorActuatorRepository,
      DeviceResourceRepository deviceResourceRepository, CoroutineDispatcher ioDispatcher,
      String houseId, String systemId, IsLinkedLockUseCase isLinkedLockUseCase,
      BrandedUrlCreator brandedUrlCreator) {
    return new WADeviceSettingsViewModel(houseRepository, windowActuatorSystemRepository, windowActuatorHubRepository, windowActuatorRemoteRepository, windowActuatorActuatorRepository, deviceResourceRepository, ioDispatcher, houseId, systemId, isLinkedLockUseCase, brandedUrlCreator);
  }
}
