/*
 * Builds SubscriptionStatusViewModel for Dagger from three providers: saved-state handle,
 * subscription repository and lock repository. The constructor and create only store them. get
 * pulls one value from each at call time and passes them to newInstance, which calls the view
 * model constructor in that order and can be used directly with ready objects.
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
public final class SubscriptionStatusViewModel_Factory implements Factory<SubscriptionStatusViewModel> {
  /**
   * Providers are held so values are fetched at each get, not when the factory is made.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public SubscriptionStatusViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public SubscriptionStatusViewModel get() {
    // Read left to right; if a provider throws, no view model is built.
    return newInstance(savedStateHandleProvider.get(), subscriptionRepositoryProvider.get(), lockRepositoryProvider.get());
  }

  public static SubscriptionStatusViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new SubscriptionStatusViewModel_Factory(savedStateHandleProvider, subscriptionRepositoryProvider, lockRepositoryProvider);
  }

  /**
   * Subscription repository comes before lock repository, the reverse of
   * PaymentCheckoutScreenViewModel_Factory.newInstance.
   */
  public static SubscriptionStatusViewModel newInstance(SavedStateHandle savedStateHandle,
      SubscriptionRepository subscriptionRepository, LockRepository lockRepository) {
    return new SubscriptionStatusViewModel(savedStateHandle, subscriptionRepository, lockRepository);
  }
}
