/*
 * Builds DotSettingsViewModel instances by combining a caller-supplied MAC address with a
 * DotRepository, a CoroutineDispatcher and a DeviceResourceRepository taken from providers. It
 * does not implement Factory because the MAC address is an assisted argument only known at
 * runtime; DotSettingsViewModelFactory_Impl calls get with it. The qualifier metadata records that
 * the dispatcher is the one bound under the IODispatcher qualifier, not just any dispatcher.
 */
package com.brabefen.luna.dot.settings.viewmodel;

import com.brabefen.luna.dot.data.DotRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DotSettingsViewModel_Factory {
  public final Provider<DotRepository> dotRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public DotSettingsViewModel_Factory(Provider<DotRepository> dotRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider) {
    this.dotRepositoryProvider = dotRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
  }

  /**
   * All three providers are read on every call, so an unscoped binding yields a new instance for
   * each view model; the MAC address is passed through unchanged as the second constructor
   * argument.
   */
  public DotSettingsViewModel get(String macAddress) {
    return newInstance(dotRepositoryProvider.get(), macAddress, dispatcherProvider.get(), deviceResourceRepositoryProvider.get());
  }

  public static DotSettingsViewModel_Factory create(
      Provider<DotRepository> dotRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider) {
    return new DotSettingsViewModel_Factory(dotRepositoryProvider, dispatcherProvider, deviceResourceRepositoryProvider);
  }

  /**
   * Static so a view model can be built directly from already resolved dependencies without a
   * factory instance.
   */
  public static DotSettingsViewModel newInstance(DotRepository dotRepository, String macAddress,
      CoroutineDispatcher dispatcher, DeviceResourceRepository deviceResourceRepository) {
    return new DotSettingsViewModel(dotRepository, macAddress, dispatcher, deviceResourceRepository);
  }
}
