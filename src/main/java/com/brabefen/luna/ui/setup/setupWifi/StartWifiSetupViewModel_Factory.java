/*
 * Creates StartWifiSetupViewModel from three dependencies supplied by the graph: the view model's
 * SavedStateHandle, a LockRepository and the IODispatcher-qualified CoroutineDispatcher. No
 * argument comes from the caller, so, unlike the module determination factory, it implements
 * Factory. Each get reads every provider again and constructs through newInstance.
 */
package com.brabefen.luna.ui.setup.setupWifi;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class StartWifiSetupViewModel_Factory implements Factory<StartWifiSetupViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public StartWifiSetupViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public StartWifiSetupViewModel get() {
    // The provider order must match the constructor: saved state, then repository, then
    // dispatcher. Nothing is cached here, so every call yields a new view model.
    return newInstance(savedStateHandleProvider.get(), lockRepositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same three providers in the same order.
   */
  public static StartWifiSetupViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new StartWifiSetupViewModel_Factory(savedStateHandleProvider, lockRepositoryProvider, dispatcherProvider);
  }

  public static StartWifiSetupViewModel newInstance(SavedStateHandle savedStateHandle,
      LockRepository lockRepository, CoroutineDispatcher dispatcher) {
    return new StartWifiSetupViewModel(savedStateHandle, lockRepository, dispatcher);
  }
}
