/*
 * Builds VsOverviewSubscriptionViewModel for Dagger from three providers: the saved state handle,
 * the lock repository and the subscription repository. create only stores the providers and calls
 * none of them. Each get call pulls one value from every provider, in constructor order, and hands
 * them to newInstance, which calls the constructor directly. Because newInstance is static, code
 * that already holds the three values can build the view model without a factory.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VsOverviewSubscriptionViewModel_Factory implements Factory<VsOverviewSubscriptionViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public VsOverviewSubscriptionViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  @Override
  public VsOverviewSubscriptionViewModel get() {
    // All three providers are asked again on every call. Whether the repositories are shared
    // therefore depends on how their providers are scoped, while the view model returned is new
    // each time.
    return newInstance(savedStateHandleProvider.get(), lockRepositoryProvider.get(), subscriptionRepositoryProvider.get());
  }

  public static VsOverviewSubscriptionViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new VsOverviewSubscriptionViewModel_Factory(savedStateHandleProvider, lockRepositoryProvider, subscriptionRepositoryProvider);
  }

  public static VsOverviewSubscriptionViewModel newInstance(SavedStateHandle savedStateHandle,
      LockRepository lockRepository, SubscriptionRepository subscriptionRepository) {
    return new VsOverviewSubscriptionViewModel(savedStateHandle, lockRepository, subscriptionRepository);
  }
}
