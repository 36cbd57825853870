/*
 * Builds WindowAccessLevelViewModel instances from two caller-supplied strings plus a house
 * repository, a window actuator system repository and an IO coroutine dispatcher taken from Dagger
 * providers. The providers are stored at construction and queried again on every get call, so each
 * view model receives whatever those providers return at that moment. newInstance holds the
 * constructor call itself, and create is the static entry that wires the factory together with its
 * three providers.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.viewmodel;

import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records that the dispatcher dependency is the one bound under the
 * IODispatcher qualifier.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WindowAccessLevelViewModel_Factory {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public WindowAccessLevelViewModel_Factory(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public WindowAccessLevelViewModel get(String windowSystemId, String zoneId) {
    // Provider lookups happen here rather than in the constructor, so nothing is resolved until a
    // view model is actually requested.
    return newInstance(windowSystemId, zoneId, houseRepositoryProvider.get(), windowActuatorSystemRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static WindowAccessLevelViewModel_Factory create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new WindowAccessLevelViewModel_Factory(houseRepositoryProvider, windowActuatorSystemRepositoryProvider, ioDispatcherProvider);
  }

  public static WindowAccessLevelViewModel newInstance(String windowSystemId, String zoneId,
      HouseRepository houseRepository, WindowActuatorSystemRepository windowActuatorSystemRepository,
      CoroutineDispatcher ioDispatcher) {
    return new WindowAccessLevelViewModel(windowSystemId, zoneId, houseRepository, windowActuatorSystemRepository, ioDispatcher);
  }
}
