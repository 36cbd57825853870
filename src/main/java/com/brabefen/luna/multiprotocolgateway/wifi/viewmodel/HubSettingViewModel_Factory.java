/*
 * Builds HubSettingViewModel instances by joining eight injected dependencies with a device SSID
 * that the caller supplies at creation time. create stores the providers. Each get call asks every
 * provider again and forwards the results, plus the SSID, to newInstance, which calls the
 * constructor in parameter order. The metadata annotation records an IODispatcher qualifier among
 * the dependencies. No value is cached, so repeated get calls build separate view models.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel;

import android.app.Application;

import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.dualLock.usecase.IsLinkedLockUseCase;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class HubSettingViewModel_Factory {
  /**
   * Providers are kept instead of values, so each get call queries them afresh. Whether that
   * yields a shared or a new object depends on the provider's own binding scope.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider;

  public final Provider<RxDataStreamMediator> rxDataStreamMediatorProvider;

  /**
   * Only stores the eight providers. Nothing is resolved until get is called.
   */
  public HubSettingViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    this.applicationProvider = applicationProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.isLinkedLockUseCaseProvider = isLinkedLockUseCaseProvider;
    this.rxDataStreamMediatorProvider = rxDataStreamMediatorProvider;
  }

  /**
   * Providers are resolved left to right, application first and SSID last. If any provider throws,
   * creation stops before the HubSettingViewModel constructor runs. The SSID is passed through
   * with no check here.
   */
  public HubSettingViewModel get(String deviceSSID) {
    return newInstance(applicationProvider.get(), dispatcherProvider.get(), windowActuatorSystemRepositoryProvider.get(), lockRepositoryProvider.get(), houseRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), isLinkedLockUseCaseProvider.get(), rxDataStreamMediatorProvider.get(), deviceSSID);
  }

  /**
   * Static entry point equivalent to the constructor. Provider order must match the parameter
   * list, because all eight parameters are distinct types and are assigned by position.
   */
  public static HubSettingViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    return new HubSettingViewModel_Factory(applicationProvider, dispatcherProvider, windowActuatorSystemRepositoryProvider, lockRepositoryProvider, houseRepositoryProvider, deviceResourceRepositoryProvider, isLinkedLockUseCaseProvider, rxDataStreamMediatorProvider);
  }

  /**
   * Lets code that already holds resolved values build the view model without providers. Argument
   * order mirrors the HubSettingViewModel constructor.
   */
  public static HubSettingViewModel newInstance(Application application,
      CoroutineDispatcher dispatcher,
      WindowActuatorSystemRepository windowActuatorSystemRepository,
      LockRepository lockRepository, HouseRepository houseRepository,
      DeviceResourceRepository deviceResourceRepository,
      IsLinkedLockUseCase isLinkedLockUseCase, RxDataStreamMediator rxDataStreamMediator,
      String deviceSSID) {
    return new HubSettingViewModel(application, dispatcher, windowActuatorSystemRepository, lockRepository, houseRepository, deviceResourceRepository, isLinkedLockUseCase, rxDataStreamMediator, deviceSSID);
  }
}
