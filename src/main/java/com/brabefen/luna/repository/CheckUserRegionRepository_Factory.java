/*
 * Creates CheckUserRegionRepository objects for injection, taking their one dependency, a
 * BrabeFenAPIClientWrapper, from a provider. Each get() call asks the provider anew and passes the
 * result to newInstance, which runs the constructor, so this class reuses no repository. With
 * empty scope and qualifier metadata, it records neither a scope nor a qualifier.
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
public final class CheckUserRegionRepository_Factory implements Factory<CheckUserRegionRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public CheckUserRegionRepository_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public CheckUserRegionRepository get() {
    return newInstance(apiClientWrapperProvider.get());
  }

  public static CheckUserRegionRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new CheckUserRegionRepository_Factory(apiClientWrapperProvider);
  }

  public static CheckUserRegionRepository newInstance(
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new CheckUserRegionRepository(apiClientWrapper);
  }
}
