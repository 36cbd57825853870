/*
 * Builds WindowAccessScheduleViewModel instances from two caller-supplied ids plus four injected
 * dependencies. The constructor stores providers rather than values. The get method resolves each
 * provider at the moment it is called, then passes everything to newInstance, which calls the view
 * model constructor directly.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.viewmodel;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
public final class WindowAccessScheduleViewModel_Factory {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  /**
   * Supplies the dispatcher bound under the IODispatcher qualifier named in the class annotation.
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public WindowAccessScheduleViewModel_Factory(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.windowActuatorRepositoryProvider = windowActuatorRepositoryProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static WindowAccessScheduleViewModel_Factory create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new WindowAccessScheduleViewModel_Factory(houseRepositoryProvider, windowActuatorRepositoryProvider, apiClientWrapperProvider, ioDispatcherProvider);
  }

  /**
   * Argument order matches the view model constructor: the two String ids first, then house
   * repository, window actuator repository, API client wrapper and dispatcher. Swapping
   * profileUserId and systemId on either side would still compile but would hand the view model
   * the wrong ids.
   */
  public static WindowAccessScheduleViewModel newInstance(String profileUserId, String systemId,
      HouseRepository houseRepository, WindowActuatorSystemRepository windowActuatorRepository,
      BrabeFenAPIClientWrapper apiClientWrapper, CoroutineDispatcher ioDispatcher) {
    return new WindowAccessScheduleViewModel(profileUserId, systemId, houseRepository, windowActuatorRepository, apiClientWrapper, ioDispatcher);
  }

  public WindowAccessScheduleViewModel get(String profileUserId, String systemId) {
    // Calls each provider's get here, so whether a fresh or shared dependency arrives depends on
    // how that binding is scoped in the graph.
    return newInstance(profileUserId, systemId, houseRepositoryProvider.get(), windowActuatorRepositoryProvider.get(), apiClientWrapperProvider.get(), ioDispatcherProvider.get());
  }
}
