/*
 * Factory for SubscriptionRepository. It holds a provider for the API client wrapper, and on each
 * get it resolves that provider and builds a new repository through newInstance. create and the
 * constructor are equivalent ways to obtain the factory, while newInstance lets callers supply the
 * wrapper directly.
 */
package com.brabefen.luna.settings.subscriptions;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SubscriptionRepository_Factory implements Factory<SubscriptionRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public SubscriptionRepository_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public SubscriptionRepository get() {
    // Builds a new repository on every call; this factory itself keeps no instance.
    return newInstance(apiClientWrapperProvider.get());
  }

  public static SubscriptionRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new SubscriptionRepository_Factory(apiClientWrapperProvider);
  }

  public static SubscriptionRepository newInstance(
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new SubscriptionRepository(apiClientWrapper);
  }
}
