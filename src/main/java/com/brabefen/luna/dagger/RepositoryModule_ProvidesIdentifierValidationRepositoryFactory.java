/*
 * Supplies an IdentifierValidationRepository to the dependency graph. It takes a
 * BrabeFenAPIClientWrapper from its provider and hands it to
 * RepositoryModule.providesIdentifierValidationRepository. get() resolves the wrapper again on
 * each call, and the static helper lets callers that already hold a wrapper skip the factory
 * object.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.IdentifierValidationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesIdentifierValidationRepositoryFactory implements Factory<IdentifierValidationRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesIdentifierValidationRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public IdentifierValidationRepository get() {
    return providesIdentifierValidationRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesIdentifierValidationRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesIdentifierValidationRepositoryFactory(wrapperProvider);
  }

  public static IdentifierValidationRepository providesIdentifierValidationRepository(
      BrabeFenAPIClientWrapper wrapper) {
    // Rejects a null result from the module method with a NullPointerException, so consumers never
    // receive null for this binding.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesIdentifierValidationRepository(wrapper));
  }
}
