/*
 * Builds CloudVideoActivityViewModel for Dagger from three providers: the saved-state handle, the
 * subscription repository and the lock repository. The constructor and create only store the
 * providers. Each get call pulls one value from every provider and passes them to newInstance,
 * which calls the view model constructor and can also be used directly with ready objects.
 */
package com.brabefen.luna.settings.subscriptions.vm;

import androidx.lifecycle.SavedStateHandle;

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
public final class CloudVideoActivityViewModel_Factory implements Factory<CloudVideoActivityViewModel> {
  /**
   * Providers, not values, are stored so dependencies are resolved at each get rather than when
   * the factory is built.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public CloudVideoActivityViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public CloudVideoActivityViewModel get() {
    // Providers are read left to right, so one that throws stops the build before the view model
    // is constructed.
    return newInstance(savedStateHandleProvider.get(), subscriptionRepositoryProvider.get(), lockRepositoryProvider.get());
  }

  public static CloudVideoActivityViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new CloudVideoActivityViewModel_Factory(savedStateHandleProvider, subscriptionRepositoryProvider, lockRepositoryProvider);
  }

  public static CloudVideoActivityViewModel newInstance(SavedStateHandle savedStateHandle,
      SubscriptionRepository subscriptionRepository, LockRepository lockRepository) {
    return new CloudVideoActivityViewModel(savedStateHandle, subscriptionRepository, lockRepository);
  }
}
