/*
 * Builds HandleErrorViewModel from three injected providers plus three values that the caller
 * supplies: the device, the SSID and the error. get fetches a DeviceResourceRepository, a
 * LockRepository and a CoroutineDispatcher on each call and interleaves them with the caller's
 * values in the order newInstance expects. The only qualifier recorded in the metadata is
 * com.brabefen.luna.dagger.IODispatcher.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiConfigurationError;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class HandleErrorViewModel_Factory {
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public HandleErrorViewModel_Factory(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public HandleErrorViewModel get(ConnectedDevice installDevice, String ssid,
      WifiConfigurationError error) {
    // The order differs from get's own parameters: the two repositories, then device and ssid,
    // then the dispatcher, and the error last.
    return newInstance(deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), installDevice, ssid, dispatcherProvider.get(), error);
  }

  public static HandleErrorViewModel_Factory create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new HandleErrorViewModel_Factory(deviceResourceRepositoryProvider, lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * The parameter order must match the HandleErrorViewModel constructor, because ssid and error
   * are passed through as given.
   */
  public static HandleErrorViewModel newInstance(
      DeviceResourceRepository deviceResourceRepository, LockRepository lockRepository,
      ConnectedDevice installDevice, String ssid, CoroutineDispatcher dispatcher,
      WifiConfigurationError error) {
    return new HandleErrorViewModel(deviceResourceRepository, lockRepository, installDevice, ssid, dispatcher, error);
  }
}
