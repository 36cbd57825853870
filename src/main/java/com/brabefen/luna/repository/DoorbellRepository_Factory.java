/*
 * Builds DoorbellRepository objects for injection from a BrabeFenAPIClientWrapper provider and a
 * HouseRepository provider. get() resolves both, wrapper first, and passes them to newInstance,
 * which calls the constructor. Nothing is cached, so each call yields a new repository. The
 * metadata records no scope or qualifier.
 */
package com.brabefen.luna.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DoorbellRepository_Factory implements Factory<DoorbellRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public DoorbellRepository_Factory(Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<HouseRepository> houseRepositoryProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
  }

  @Override
  public DoorbellRepository get() {
    return newInstance(apiClientWrapperProvider.get(), houseRepositoryProvider.get());
  }

  public static DoorbellRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<HouseRepository> houseRepositoryProvider) {
    return new DoorbellRepository_Factory(apiClientWrapperProvider, houseRepositoryProvider);
  }

  /**
   * Static, so a repository can be built from objects already in hand without going through
   * providers; its argument order matches the DoorbellRepository constructor it calls.
   */
  public static DoorbellRepository newInstance(BrabeFenAPIClientWrapper apiClientWrapper,
      HouseRepository houseRepository) {
    return new DoorbellRepository(apiClientWrapper, houseRepository);
  }
}
