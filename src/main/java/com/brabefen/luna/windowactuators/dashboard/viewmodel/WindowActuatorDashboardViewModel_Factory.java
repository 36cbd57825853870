/*
 * Builds WindowActuatorDashboardViewModel instances for Dagger. The factory holds one Provider for
 * each constructor argument. Each get() call pulls a value from every provider and passes them, in
 * the same order, to newInstance, which calls the view model constructor directly. create() is the
 * static way to wire the thirteen providers in. newInstance can also be called alone when the
 * caller already holds the objects. The factory keeps no state beyond the providers and caches
 * nothing, so whether get() hands out shared or fresh dependencies is up to each Provider.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel;

import android.app.Application;

import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper;
import com.brabefen.luna.utils.BrabeFenDateFormat;
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata names IODispatcher, which marks that the CoroutineDispatcher argument
 * must be the one bound under that qualifier rather than any dispatcher. The scope metadata
 * carries no scope, so the view model binding is unscoped.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class WindowActuatorDashboardViewModel_Factory implements Factory<WindowActuatorDashboardViewModel> {
  public final Provider<Application> applicationProvider;

  /**
   * Supplies the dispatcher qualified by IODispatcher. get() passes it as the view model's second
   * constructor argument.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider;

  public final Provider<WindowActuatorSystemRepository> systemRepositoryProvider;

  public final Provider<WindowActuatorGroupRepository> groupRepositoryProvider;

  public final Provider<WindowActuatorHubRepository> hubRepositoryProvider;

  public final Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider;

  public final Provider<WindowActuatorRemoteRepository> remoteRepositoryProvider;

  public final Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider;

  public final Provider<WindowActuatorOtaRepository> otaRepositoryProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BrabeFenDateFormat> dateFormatProvider;

  /**
   * Only stores the providers and calls none of them. Nothing is resolved until get(), so building
   * the factory cannot fail because a dependency is missing. The parameter order here must match
   * create() and newInstance().
   */
  public WindowActuatorDashboardViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider,
      Provider<WindowActuatorGroupRepository> groupRepositoryProvider,
      Provider<WindowActuatorHubRepository> hubRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider,
      Provider<WindowActuatorRemoteRepository> remoteRepositoryProvider,
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorOtaRepository> otaRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrabeFenDateFormat> dateFormatProvider) {
    this.applicationProvider = applicationProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.deviceOnlineHelperFactoryProvider = deviceOnlineHelperFactoryProvider;
    this.systemRepositoryProvider = systemRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.hubRepositoryProvider = hubRepositoryProvider;
    this.actuatorRepositoryProvider = actuatorRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dateFormatProvider = dateFormatProvider;
  }

  @Override
  public WindowActuatorDashboardViewModel get() {
    // Providers are called left to right in constructor order. Each call may create or look up an
    // object. If any provider throws, construction stops before the view model exists, and the
    // providers to its right are never called.
    return newInstance(applicationProvider.get(), dispatcherProvider.get(), deviceOnlineHelperFactoryProvider.get(), systemRepositoryProvider.get(), groupRepositoryProvider.get(), hubRepositoryProvider.get(), actuatorRepositoryProvider.get(), remoteRepositoryProvider.get(), settingsRepositoryProvider.get(), otaRepositoryProvider.get(), houseRepositoryProvider.get(), lockRepositoryProvider.get(), dateFormatProvider.get());
  }

  public static WindowActuatorDashboardViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider,
      Provider<WindowActuatorGroupRepository> groupRepositoryProvider,
      Provider<WindowActuatorHubRepository> hubRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider,
      Provider<WindowActuatorRemoteRepository> remoteRepositoryProvider,
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorOtaRepository> otaRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrabeFenDateFormat> dateFormatProvider) {
    // Same as calling the constructor. Gives callers a static way to build the factory with the
    // same thirteen providers in the same order.
    return new WindowActuatorDashboardViewModel_Factory(applicationProvider, dispatcherProvider, deviceOnlineHelperFactoryProvider, systemRepositoryProvider, groupRepositoryProvider, hubRepositoryProvider, actuatorRepositoryProvider, remoteRepositoryProvider, settingsRepositoryProvider, otaRepositoryProvider, houseRepositoryProvider, lockRepositoryProvider, dateFormatProvider);
  }

  public static WindowActuatorDashboardViewModel newInstance(Application application,
      CoroutineDispatcher dispatcher,
      DeviceOnlineHelper.Factory deviceOnlineHelperFactory,
      WindowActuatorSystemRepository systemRepository,
      WindowActuatorGroupRepository groupRepository, WindowActuatorHubRepository hubRepository,
      WindowActuatorActuatorRepository actuatorRepository,
      WindowActuatorRemoteRepository remoteRepository,
      WindowActuatorSettingsRepository settingsRepository,
      WindowActuatorOtaRepository otaRepository, HouseRepository houseRepository,
      LockRepository lockRepository, BrabeFenDateFormat dateFormat) {
    // The argument order must match the view model constructor exactly. Most parameters have
    // distinct types, so a swap usually fails to compile, but keep the three lists in step when
    // adding a dependency.
    return new WindowActuatorDashboardViewModel(application, dispatcher, deviceOnlineHelperFactory, systemRepository, groupRepository, hubRepository, actuatorRepository, remoteRepository, settingsRepository, otaRepository, houseRepository, lockRepository, dateFormat);
  }
}
