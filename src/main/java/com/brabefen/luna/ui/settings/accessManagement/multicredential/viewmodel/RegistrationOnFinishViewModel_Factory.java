/*
 * Builds RegistrationOnFinishViewModel instances by keeping one Provider per constructor
 * dependency and resolving all three on every get() call. create wraps existing providers in a new
 * factory, and newInstance is the one place that calls the constructor. The dispatcher is resolved
 * under the IODispatcher qualifier named in the class annotations.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository;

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
public final class RegistrationOnFinishViewModel_Factory implements Factory<RegistrationOnFinishViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AccessControlRepository> accessControlRepositoryProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public RegistrationOnFinishViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AccessControlRepository> accessControlRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.accessControlRepositoryProvider = accessControlRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RegistrationOnFinishViewModel get() {
    // Resolution follows constructor order: dispatcher, then access control repository, then saved
    // state handle. An exception from any provider stops construction.
    return newInstance(dispatcherProvider.get(), accessControlRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static RegistrationOnFinishViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AccessControlRepository> accessControlRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RegistrationOnFinishViewModel_Factory(dispatcherProvider, accessControlRepositoryProvider, savedStateHandleProvider);
  }

  // The dispatcher comes first here, unlike CredentialListViewModel_Factory where it is the fourth
  // argument, so callers must follow this signature exactly.
  public static RegistrationOnFinishViewModel newInstance(CoroutineDispatcher dispatcher,
      AccessControlRepository accessControlRepository, SavedStateHandle savedStateHandle) {
    return new RegistrationOnFinishViewModel(dispatcher, accessControlRepository, savedStateHandle);
  }
}
