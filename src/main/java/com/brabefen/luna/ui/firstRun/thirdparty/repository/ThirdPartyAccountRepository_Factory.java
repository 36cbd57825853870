/*
 * Builds ThirdPartyAccountRepository instances by taking a BrabeFenAPIClientWrapper from a
 * provider and passing it to the repository constructor. create wraps a provider in a new factory,
 * and get resolves that provider on every call. newInstance holds the constructor call that get
 * and any direct caller share.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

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
    "rawtypes"
})
public final class ThirdPartyAccountRepository_Factory implements Factory<ThirdPartyAccountRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public ThirdPartyAccountRepository_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public ThirdPartyAccountRepository get() {
    // The provider is queried again on each get, so whether the wrapper is shared depends only on
    // that provider's own scope.
    return newInstance(apiClientWrapperProvider.get());
  }

  public static ThirdPartyAccountRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new ThirdPartyAccountRepository_Factory(apiClientWrapperProvider);
  }

  public static ThirdPartyAccountRepository newInstance(
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new ThirdPartyAccountRepository(apiClientWrapper);
  }
}
