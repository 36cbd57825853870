/*
 * Builds SubscriptionActivatedViewModel for Dagger from four providers: saved-state handle, device
 * resource repository, lock repository and subscription repository. The constructor and create
 * only store the providers. get resolves all four at call time and passes them to newInstance,
 * which calls the view model constructor in that order and can also be used directly with ready
 * objects.
 */
package com.brabefen.luna.settings.subscriptions.vm;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SubscriptionActivatedViewModel_Factory implements Factory<SubscriptionActivatedViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Stored as a provider, so the repository is requested anew on each get; repeated gets share it
   * only if the component scopes it.
   */
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public SubscriptionActivatedViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  @Override
  public SubscriptionActivatedViewModel get() {
    // Providers are read in constructor order; a failure in any one stops before the view model
    // exists.
    return newInstance(savedStateHandleProvider.get(), deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), subscriptionRepositoryProvider.get());
  }

  public static SubscriptionActivatedViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new SubscriptionActivatedViewModel_Factory(savedStateHandleProvider, deviceResourceRepositoryProvider, lockRepositoryProvider, subscriptionRepositoryProvider);
  }

  /**
   * Order is handle, device resource repository, lock repository, subscription repository; direct
   * callers must match it.
   */
  public static SubscriptionActivatedViewModel newInstance(SavedStateHandle savedStateHandle,
      DeviceResourceRepository deviceResourceRepository, LockRepository lockRepository,
      SubscriptionRepository subscriptionRepository) {
    return new SubscriptionActivatedViewModel(savedStateHandle, deviceResourceRepository, lockRepository, subscriptionRepository);
  }
}
