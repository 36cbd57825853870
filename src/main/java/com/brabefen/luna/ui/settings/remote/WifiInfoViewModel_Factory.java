/*
 * Creates WifiInfoViewModel from a LockRepository and a SavedStateHandle, both taken from
 * providers. Unlike the pulse-length factory, it needs no caller-supplied argument, so it
 * implements Factory. Each get reads both providers and passes the values to newInstance, which
 * calls the constructor in the order repository, saved state handle.
 */
package com.brabefen.luna.ui.settings.remote;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WifiInfoViewModel_Factory implements Factory<WifiInfoViewModel> {
  public final Provider<LockRepository> lockRepositoryProvider;

  // Supplies the SavedStateHandle of the view model being created.
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public WifiInfoViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public WifiInfoViewModel get() {
    // Providers are read on every call, so each get builds a new view model.
    return newInstance(lockRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static WifiInfoViewModel_Factory create(Provider<LockRepository> lockRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new WifiInfoViewModel_Factory(lockRepositoryProvider, savedStateHandleProvider);
  }

  public static WifiInfoViewModel newInstance(LockRepository lockRepository,
      SavedStateHandle savedStateHandle) {
    return new WifiInfoViewModel(lockRepository, savedStateHandle);
  }
}
