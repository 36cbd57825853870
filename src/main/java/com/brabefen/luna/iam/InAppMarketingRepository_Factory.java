/*
 * Creates InAppMarketingRepository from a provider of the API client wrapper. get resolves the
 * provider on each call, so without a scope each call yields a new repository. newInstance builds
 * one directly from an already resolved wrapper.
 */
package com.brabefen.luna.iam;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class InAppMarketingRepository_Factory implements Factory<InAppMarketingRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public InAppMarketingRepository_Factory(Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public InAppMarketingRepository get() {
    // The same wrapper provider also serves any other binding that depends on it.
    return newInstance(wrapperProvider.get());
  }

  public static InAppMarketingRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new InAppMarketingRepository_Factory(wrapperProvider);
  }

  public static InAppMarketingRepository newInstance(BrabeFenAPIClientWrapper wrapper) {
    return new InAppMarketingRepository(wrapper);
  }
}
