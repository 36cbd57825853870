/*
 * Builds SendWifiCredentialViewModel instances from three caller values (device, SSID and
 * password) plus four dependencies that the container supplies through providers. get resolves
 * each provider at call time and passes everything to the static newInstance, which calls the
 * view-model constructor. The dispatcher is the one bound under the IODispatcher qualifier named
 * in the class metadata.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import android.app.Application;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class SendWifiCredentialViewModel_Factory {
  /**
   * Provides the Application, which is passed as the first constructor argument.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  /**
   * Resolved once per get call, like the other providers.
   */
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  /**
   * Source of the qualified dispatcher, which is passed last.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public SendWifiCredentialViewModel_Factory(Provider<Application> applicationProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Interleaves resolved and supplied values: application first, then device, ssid and password,
   * then the two repositories and the dispatcher. That order follows the constructor, not the
   * provider fields, so the lock repository comes before the device repository here. Each call
   * produces a new view model.
   */
  public SendWifiCredentialViewModel get(ConnectedDevice connectedDevice, String ssid,
      String password) {
    return newInstance(applicationProvider.get(), connectedDevice, ssid, password, lockRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static counterpart of the constructor; the four providers are taken in the same order as the
   * fields.
   */
  public static SendWifiCredentialViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SendWifiCredentialViewModel_Factory(applicationProvider, lockRepositoryProvider, deviceResourceRepositoryProvider, dispatcherProvider);
  }

  /**
   * Calls the constructor directly with resolved values. The two String parameters, ssid then
   * password, must stay in this order, because the compiler would not catch a swap.
   */
  public static SendWifiCredentialViewModel newInstance(Application application,
      ConnectedDevice connectedDevice, String ssid, String password, LockRepository lockRepository,
      DeviceResourceRepository deviceResourceRepository, CoroutineDispatcher dispatcher) {
    return new SendWifiCredentialViewModel(application, connectedDevice, ssid, password, lockRepository, deviceResourceRepository, dispatcher);
  }
}
