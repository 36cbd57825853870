/*
 * Supplies a PartnersRepository built from a BrabeFenAPIClientWrapper and a LockRepository. Both
 * are drawn from providers on each get() call and passed to
 * RepositoryModule.providesPartnersRepository, and the result is checked for null.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.setup.PartnersRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty scope metadata records an unscoped binding, unlike the Singleton-scoped factories beside
 * it.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesPartnersRepositoryFactory implements Factory<PartnersRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public final Provider<LockRepository> repositoryProvider;

  public RepositoryModule_ProvidesPartnersRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<LockRepository> repositoryProvider) {
    this.wrapperProvider = wrapperProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PartnersRepository get() {
    // The wrapper provider is queried before the repository provider because arguments are
    // evaluated left to right. The order also has to match the module method's parameter list.
    return providesPartnersRepository(wrapperProvider.get(), repositoryProvider.get());
  }

  public static RepositoryModule_ProvidesPartnersRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<LockRepository> repositoryProvider) {
    return new RepositoryModule_ProvidesPartnersRepositoryFactory(wrapperProvider, repositoryProvider);
  }

  public static PartnersRepository providesPartnersRepository(BrabeFenAPIClientWrapper wrapper,
      LockRepository repository) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesPartnersRepository(wrapper, repository));
  }
}
