/*
 * Builds LockTamperNotificationsViewModel from a policy repository and a SavedStateHandle. Each
 * get call asks both providers for a value and passes them to newInstance, the only place the
 * constructor is called, so every call returns a new view model. The empty qualifier metadata
 * means neither dependency is qualified.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.viewModel;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.LockPolicyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LockTamperNotificationsViewModel_Factory implements Factory<LockTamperNotificationsViewModel> {
  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public LockTamperNotificationsViewModel_Factory(
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LockTamperNotificationsViewModel get() {
    // Arguments are fetched in constructor order. Nothing is cached here, so whether view models
    // share a repository depends only on that repository's binding.
    return newInstance(lockPolicyRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static LockTamperNotificationsViewModel_Factory create(
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Stores the providers without querying them; nothing is resolved until get is called.
    return new LockTamperNotificationsViewModel_Factory(lockPolicyRepositoryProvider, savedStateHandleProvider);
  }

  public static LockTamperNotificationsViewModel newInstance(
      LockPolicyRepository lockPolicyRepository, SavedStateHandle savedStateHandle) {
    return new LockTamperNotificationsViewModel(lockPolicyRepository, savedStateHandle);
  }
}
