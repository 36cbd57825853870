/*
 * Supplies DoorbellRepository to the injection graph from providers of the API client wrapper and
 * the HouseRepository. get() resolves the wrapper first and then the house repository, and hands
 * both to RepositoryModule.provideDoorbellRepository. A null result is rejected. The factory
 * itself keeps no repository, and caching is left to the component under the Singleton metadata.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.HouseRepository;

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
    "rawtypes"
})
public final class RepositoryModule_ProvideDoorbellRepositoryFactory implements Factory<DoorbellRepository> {
  // These fields are providers, so the wrapper and the house repository are resolved lazily, once
  // per get().
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public RepositoryModule_ProvideDoorbellRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<HouseRepository> houseRepositoryProvider) {
    this.wrapperProvider = wrapperProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
  }

  @Override
  public DoorbellRepository get() {
    // Each call resolves both providers and constructs a new DoorbellRepository from them.
    return provideDoorbellRepository(wrapperProvider.get(), houseRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideDoorbellRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<HouseRepository> houseRepositoryProvider) {
    return new RepositoryModule_ProvideDoorbellRepositoryFactory(wrapperProvider, houseRepositoryProvider);
  }

  // Static path that takes resolved values. checkNotNullFromProvides turns a null module result
  // into a thrown exception.
  public static DoorbellRepository provideDoorbellRepository(BrabeFenAPIClientWrapper wrapper,
      HouseRepository houseRepository) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideDoorbellRepository(wrapper, houseRepository));
  }
}
