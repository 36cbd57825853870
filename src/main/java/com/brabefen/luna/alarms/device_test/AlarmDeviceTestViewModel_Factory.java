/*
 * Builds AlarmDeviceTestViewModel from three injected providers plus three values given when the
 * view model is requested. It does not implement Dagger's Factory, because get needs the hub,
 * device id and device type as arguments. The @QualifierMetadata names IODispatcher, the qualifier
 * on the dispatcher dependency. AlarmDeviceTestViewModelFactory_Impl holds one instance of this
 * class and calls get for each create.
 */
package com.brabefen.luna.alarms.device_test;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class AlarmDeviceTestViewModel_Factory {
  /**
   * Supplies the dispatcher bound under the IODispatcher qualifier named in the class metadata.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceOnlineHelper.Factory> helperFactoryProvider;

  public final Provider<AlarmRepository> repositoryProvider;

  public AlarmDeviceTestViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceOnlineHelper.Factory> helperFactoryProvider,
      Provider<AlarmRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.helperFactoryProvider = helperFactoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public AlarmDeviceTestViewModel get(AlarmHub alarmHub, String deviceId,
      AAEDeviceType deviceType) {
    // Each provider is read on every call, and the arguments follow the constructor order:
    // dispatcher, helper factory, repository, then the three runtime values.
    return newInstance(dispatcherProvider.get(), helperFactoryProvider.get(), repositoryProvider.get(), alarmHub, deviceId, deviceType);
  }

  public static AlarmDeviceTestViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceOnlineHelper.Factory> helperFactoryProvider,
      Provider<AlarmRepository> repositoryProvider) {
    return new AlarmDeviceTestViewModel_Factory(dispatcherProvider, helperFactoryProvider, repositoryProvider);
  }

  public static AlarmDeviceTestViewModel newInstance(CoroutineDispatcher dispatcher,
      DeviceOnlineHelper.Factory helperFactory, AlarmRepository repository, AlarmHub alarmHub, String deviceId,
      AAEDeviceType deviceType) {
    // The helper factory is passed in as is, leaving the view model to create its
    // DeviceOnlineHelper.
    return new AlarmDeviceTestViewModel(dispatcher, helperFactory, repository, alarmHub, deviceId, deviceType);
  }
}
