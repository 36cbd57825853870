/*
 * Builds AlarmTriggeredViewModel instances by joining three dependencies pulled from providers
 * with the AlarmHub and CredentialsResponse given by the caller. create stores the providers once;
 * get then asks each provider for a value on every call and passes them, with the runtime
 * arguments, to newInstance, which runs the constructor. The dispatcher provider is the one bound
 * under the IODispatcher qualifier.
 */
package com.brabefen.luna.alarms.armDisarm;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.alarms.data.dto.CredentialsResponse;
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
public final class AlarmTriggeredViewModel_Factory {
  public final Provider<AlarmRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider;

  public AlarmTriggeredViewModel_Factory(Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.deviceOnlineHelperFactoryProvider = deviceOnlineHelperFactoryProvider;
  }

  /**
   * Reads every provider afresh on each call, so whether two ViewModels share a repository or
   * helper factory depends on those bindings. The hub and credentials objects are passed by
   * reference without checks, so null or later changes to them reach the ViewModel as they are.
   */
  public AlarmTriggeredViewModel get(AlarmHub alarmHub, CredentialsResponse credentials) {
    return newInstance(repositoryProvider.get(), dispatcherProvider.get(), deviceOnlineHelperFactoryProvider.get(), alarmHub, credentials);
  }

  public static AlarmTriggeredViewModel_Factory create(
      Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider) {
    return new AlarmTriggeredViewModel_Factory(repositoryProvider, dispatcherProvider, deviceOnlineHelperFactoryProvider);
  }

  public static AlarmTriggeredViewModel newInstance(AlarmRepository repository,
      CoroutineDispatcher dispatcher, DeviceOnlineHelper.Factory deviceOnlineHelperFactory,
      AlarmHub alarmHub, CredentialsResponse credentials) {
    return new AlarmTriggeredViewModel(repository, dispatcher, deviceOnlineHelperFactory, alarmHub, credentials);
  }
}
