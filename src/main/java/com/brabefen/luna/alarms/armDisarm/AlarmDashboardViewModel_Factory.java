/*
 * Builds AlarmDashboardViewModel instances by joining three dependencies pulled from providers
 * with the alarm id and hub id given by the caller. create stores the providers once; get then
 * asks each provider for a value on every call and passes them, with the runtime arguments, to
 * newInstance, which runs the constructor. The dispatcher provider is the one bound under the
 * IODispatcher qualifier.
 */
package com.brabefen.luna.alarms.armDisarm;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class AlarmDashboardViewModel_Factory {
  public final Provider<AlarmRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider;

  public AlarmDashboardViewModel_Factory(Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.deviceOnlineHelperFactoryProvider = deviceOnlineHelperFactoryProvider;
  }

  /**
   * Reads every provider afresh on each call, so whether two ViewModels share a repository or
   * helper factory depends on those bindings. alarmId and hubId pass straight through unchanged,
   * so a null alarmId reaches the constructor as null.
   */
  public AlarmDashboardViewModel get(String alarmId, int hubId) {
    return newInstance(repositoryProvider.get(), dispatcherProvider.get(), deviceOnlineHelperFactoryProvider.get(), alarmId, hubId);
  }

  public static AlarmDashboardViewModel_Factory create(
      Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider) {
    return new AlarmDashboardViewModel_Factory(repositoryProvider, dispatcherProvider, deviceOnlineHelperFactoryProvider);
  }

  public static AlarmDashboardViewModel newInstance(AlarmRepository repository,
      CoroutineDispatcher dispatcher, DeviceOnlineHelper.Factory deviceOnlineHelperFactory,
      String alarmId, int hubId) {
    return new AlarmDashboardViewModel(repository, dispatcher, deviceOnlineHelperFactory, alarmId, hubId);
  }
}
