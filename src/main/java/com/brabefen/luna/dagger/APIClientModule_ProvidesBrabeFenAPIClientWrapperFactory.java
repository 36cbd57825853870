/*
 * Dagger factory that builds a BrabeFenAPIClientWrapper from a BrabeFenAPI. It takes the API from
 * an injected provider and passes it to APIClientModule's static method.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPI;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
    "KotlinInternalInJava"
})
public final class APIClientModule_ProvidesBrabeFenAPIClientWrapperFactory implements Factory<BrabeFenAPIClientWrapper> {
  // Read on each get(), so every wrapper is built from whatever API object the provider yields at
  // that moment.
  public final Provider<BrabeFenAPI> apiProvider;

  public APIClientModule_ProvidesBrabeFenAPIClientWrapperFactory(
      Provider<BrabeFenAPI> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BrabeFenAPIClientWrapper get() {
    // The API is fetched before the module is called, so any failure in getting it stops the
    // wrapper from being built.
    return providesBrabeFenAPIClientWrapper(apiProvider.get());
  }

  public static APIClientModule_ProvidesBrabeFenAPIClientWrapperFactory create(
      Provider<BrabeFenAPI> apiProvider) {
    // Builds a new factory on each call, unlike the stateless factories that share one holder
    // instance, because each one keeps its own provider.
    return new APIClientModule_ProvidesBrabeFenAPIClientWrapperFactory(apiProvider);
  }

  public static BrabeFenAPIClientWrapper providesBrabeFenAPIClientWrapper(
      BrabeFenAPI api) {
    // Throws NullPointerException if the module returns null for the wrapper.
    return Preconditions.checkNotNullFromProvides(APIClientModule.providesBrabeFenAPIClientWrapper(api));
  }
}
