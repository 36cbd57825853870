/*
 * Dagger factory that builds a SubscriptionViewModel from a coroutine dispatcher and a
 * SubscriptionsRepository. It holds both providers and queries them on every get, so each call
 * constructs a new view model from whatever instances the providers return. create and newInstance
 * are static entry points, one for the dependency graph and one for direct construction.
 */
package com.brabefen.luna.ui.premium;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  // Bound under the IODispatcher qualifier recorded in the class metadata.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<SubscriptionsRepository> repositoryProvider;

  public SubscriptionViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SubscriptionsRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // The dispatcher is fetched before the repository, matching the constructor's argument order.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static SubscriptionViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SubscriptionsRepository> repositoryProvider) {
    return new SubscriptionViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  public static SubscriptionViewModel newInstance(CoroutineDispatcher dispatcher,
      SubscriptionsRepository repository) {
    return new SubscriptionViewModel(dispatcher, repository);
  }
}
