/*
 * Creates InAppMarketingViewModel from an InAppMarketingRepository provider: get resolves the
 * repository on each call and hands it to newInstance. The static create wraps a provider, and
 * newInstance builds from an already resolved repository.
 */
package com.brabefen.luna.iam;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class InAppMarketingViewModel_Factory implements Factory<InAppMarketingViewModel> {
  public final Provider<InAppMarketingRepository> repositoryProvider;

  public InAppMarketingViewModel_Factory(Provider<InAppMarketingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InAppMarketingViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static InAppMarketingViewModel_Factory create(
      Provider<InAppMarketingRepository> repositoryProvider) {
    return new InAppMarketingViewModel_Factory(repositoryProvider);
  }

  public static InAppMarketingViewModel newInstance(InAppMarketingRepository repository) {
    return new InAppMarketingViewModel(repository);
  }
}
