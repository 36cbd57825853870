/*
 * Dagger factory that builds a SubscriptionsRepository around an API client wrapper taken from a
 * provider. The class metadata marks the binding as singleton-scoped, so keeping a single instance
 * is the component's job; each get here constructs a new repository.
 */
package com.brabefen.luna.ui.premium;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SubscriptionsRepository_Factory implements Factory<SubscriptionsRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public SubscriptionsRepository_Factory(Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public SubscriptionsRepository get() {
    // The wrapper is requested from the provider on every call.
    return newInstance(wrapperProvider.get());
  }

  public static SubscriptionsRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new SubscriptionsRepository_Factory(wrapperProvider);
  }

  public static SubscriptionsRepository newInstance(BrabeFenAPIClientWrapper wrapper) {
    return new SubscriptionsRepository(wrapper);
  }
}
