/*
 * Builds AlarmFirmwareUpdateViewModel instances that need a caller-supplied AlarmHub alongside
 * three injected dependencies. An instance is made through create with three providers. get pulls
 * a value from each provider and passes them, with the hub, to newInstance, which calls the
 * constructor. OTAUpdatesViewModelFactory_Impl wraps this class so callers supply only the hub.
 */
package com.brabefen.luna.alarms.ota;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AlarmFirmwareUpdateViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider;

  public final Provider<AlarmRepository> repositoryProvider;

  public AlarmFirmwareUpdateViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider,
      Provider<AlarmRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.deviceOnlineHelperFactoryProvider = deviceOnlineHelperFactoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public AlarmFirmwareUpdateViewModel get(AlarmHub hub) {
    // The providers are queried on every call, so each new ViewModel gets whatever the bindings
    // yield at that moment; the hub is passed through unchanged.
    return newInstance(dispatcherProvider.get(), deviceOnlineHelperFactoryProvider.get(), repositoryProvider.get(), hub);
  }

  public static AlarmFirmwareUpdateViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider,
      Provider<AlarmRepository> repositoryProvider) {
    return new AlarmFirmwareUpdateViewModel_Factory(dispatcherProvider, deviceOnlineHelperFactoryProvider, repositoryProvider);
  }

  // Argument order is dispatcher, helper factory, repository, hub; being static, it lets callers
  // that already hold values skip the providers.
  public static AlarmFirmwareUpdateViewModel newInstance(CoroutineDispatcher dispatcher,
      DeviceOnlineHelper.Factory deviceOnlineHelperFactory, AlarmRepository repository,
      AlarmHub alarmHub) {
    return new AlarmFirmwareUpdateViewModel(dispatcher, deviceOnlineHelperFactory, repository, alarmHub);
  }
}
