/*
 * Creates AppConsentsViewModel from an InAppMarketingRepository provider: get resolves the
 * provider on each call and passes the result to newInstance. The static create wraps a provider,
 * while newInstance builds directly from a repository that is already resolved.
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
public final class AppConsentsViewModel_Factory implements Factory<AppConsentsViewModel> {
  public final Provider<InAppMarketingRepository> repositoryProvider;

  public AppConsentsViewModel_Factory(Provider<InAppMarketingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AppConsentsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static AppConsentsViewModel_Factory create(
      Provider<InAppMarketingRepository> repositoryProvider) {
    return new AppConsentsViewModel_Factory(repositoryProvider);
  }

  public static AppConsentsViewModel newInstance(InAppMarketingRepository repository) {
    return new AppConsentsViewModel(repository);
  }
}
