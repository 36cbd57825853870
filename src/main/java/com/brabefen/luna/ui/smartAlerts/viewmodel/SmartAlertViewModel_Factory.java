/*
 * Builds SmartAlertViewModel from six dependencies, each held as a provider. get() resolves every
 * provider and hands the values to newInstance(), which passes them to the constructor in a fixed
 * order. create() just wraps the providers in a new factory.
 */
package com.brabefen.luna.ui.smartAlerts.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.system.common.IsRemoteDeviceAvailableUseCase;
import com.brabefen.luna.ui.smartAlerts.repository.SmartAlertRepository;
import com.brabefen.luna.utils.NetworkConnectionListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class SmartAlertViewModel_Factory implements Factory<SmartAlertViewModel> {
  public final Provider<NetworkConnectionListener> networkConnectionListenerProvider;

  public final Provider<IsRemoteDeviceAvailableUseCase> isRemoteDeviceAvailableUseCaseProvider;

  public final Provider<SmartAlertRepository> smartAlertRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  /**
   * Supplies the dispatcher bound under the IODispatcher qualifier, so SmartAlertViewModel
   * receives that specific dispatcher.
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Supplies the saved-state handle of the view model being created, so each instance gets its own
   * state.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public SmartAlertViewModel_Factory(
      Provider<NetworkConnectionListener> networkConnectionListenerProvider,
      Provider<IsRemoteDeviceAvailableUseCase> isRemoteDeviceAvailableUseCaseProvider,
      Provider<SmartAlertRepository> smartAlertRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.networkConnectionListenerProvider = networkConnectionListenerProvider;
    this.isRemoteDeviceAvailableUseCaseProvider = isRemoteDeviceAvailableUseCaseProvider;
    this.smartAlertRepositoryProvider = smartAlertRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SmartAlertViewModel get() {
    // Calls each provider once per get(), in constructor order. A new view model is made every
    // time, while whether its dependencies are new or shared depends on each provider's scope.
    return newInstance(networkConnectionListenerProvider.get(), isRemoteDeviceAvailableUseCaseProvider.get(), smartAlertRepositoryProvider.get(), lockRepositoryProvider.get(), ioDispatcherProvider.get(), savedStateHandleProvider.get());
  }

  public static SmartAlertViewModel_Factory create(
      Provider<NetworkConnectionListener> networkConnectionListenerProvider,
      Provider<IsRemoteDeviceAvailableUseCase> isRemoteDeviceAvailableUseCaseProvider,
      Provider<SmartAlertRepository> smartAlertRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SmartAlertViewModel_Factory(networkConnectionListenerProvider, isRemoteDeviceAvailableUseCaseProvider, smartAlertRepositoryProvider, lockRepositoryProvider, ioDispatcherProvider, savedStateHandleProvider);
  }

  /**
   * Argument order mirrors the SmartAlertViewModel constructor. Adding or reordering a dependency
   * means changing the fields, constructor, create(), get() and this method together.
   */
  public static SmartAlertViewModel newInstance(NetworkConnectionListener networkConnectionListener,
      IsRemoteDeviceAvailableUseCase isRemoteDeviceAvailableUseCase,
      SmartAlertRepository smartAlertRepository, LockRepository lockRepository,
      CoroutineDispatcher ioDispatcher, SavedStateHandle savedStateHandle) {
    return new SmartAlertViewModel(networkConnectionListener, isRemoteDeviceAvailableUseCase, smartAlertRepository, lockRepository, ioDispatcher, savedStateHandle);
  }
}
