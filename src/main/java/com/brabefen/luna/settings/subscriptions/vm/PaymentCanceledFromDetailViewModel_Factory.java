/*
 * Builds PaymentCanceledFromDetailViewModel for Dagger from two providers, the saved-state handle
 * and the subscription repository. The constructor and create only store them. get resolves both
 * at call time and hands them to newInstance, which calls the view model constructor in that order
 * and can also be used on its own with ready objects.
 */
package com.brabefen.luna.settings.subscriptions.vm;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.settings.subscriptions.SubscriptionRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PaymentCanceledFromDetailViewModel_Factory implements Factory<PaymentCanceledFromDetailViewModel> {
  /**
   * Kept as a provider so each get fetches a current handle instead of one captured at
   * construction.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public PaymentCanceledFromDetailViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  @Override
  public PaymentCanceledFromDetailViewModel get() {
    // If either provider throws, no view model is created.
    return newInstance(savedStateHandleProvider.get(), subscriptionRepositoryProvider.get());
  }

  public static PaymentCanceledFromDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new PaymentCanceledFromDetailViewModel_Factory(savedStateHandleProvider, subscriptionRepositoryProvider);
  }

  public static PaymentCanceledFromDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      SubscriptionRepository subscriptionRepository) {
    return new PaymentCanceledFromDetailViewModel(savedStateHandle, subscriptionRepository);
  }
}
