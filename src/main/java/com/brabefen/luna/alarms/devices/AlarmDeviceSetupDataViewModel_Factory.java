/*
 * Creates AlarmDeviceSetupDataViewModel instances for Dagger from four providers: saved state, a
 * DeviceOnlineHelper factory, the alarm repository, and a coroutine dispatcher qualified as
 * IODispatcher. create wraps the providers in a new factory. get pulls one value from each
 * provider and passes them to newInstance, which calls the constructor directly in the same
 * argument order.
 */
package com.brabefen.luna.alarms.devices;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlarmDeviceSetupDataViewModel_Factory implements Factory<AlarmDeviceSetupDataViewModel> {
  public final Provider<SavedStateHandle> handleProvider;

  public final Provider<DeviceOnlineHelper.Factory> factoryProvider;

  public final Provider<AlarmRepository> repositoryProvider;

  // Supplies the dispatcher under the IODispatcher qualifier recorded in the class annotation.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AlarmDeviceSetupDataViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<DeviceOnlineHelper.Factory> factoryProvider,
      Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.handleProvider = handleProvider;
    this.factoryProvider = factoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AlarmDeviceSetupDataViewModel get() {
    // Every get reads all four providers again, so each call returns a new view model; the
    // argument order must match newInstance.
    return newInstance(handleProvider.get(), factoryProvider.get(), repositoryProvider.get(), dispatcherProvider.get());
  }

  public static AlarmDeviceSetupDataViewModel_Factory create(
      Provider<SavedStateHandle> handleProvider,
      Provider<DeviceOnlineHelper.Factory> factoryProvider,
      Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AlarmDeviceSetupDataViewModel_Factory(handleProvider, factoryProvider, repositoryProvider, dispatcherProvider);
  }

  // Static path that bypasses the providers, for callers that already hold the four dependencies.
  public static AlarmDeviceSetupDataViewModel newInstance(SavedStateHandle handle,
      DeviceOnlineHelper.Factory factory, AlarmRepository repository,
      CoroutineDispatcher dispatcher) {
    return new AlarmDeviceSetupDataViewModel(handle, factory, repository, dispatcher);
  }
}
