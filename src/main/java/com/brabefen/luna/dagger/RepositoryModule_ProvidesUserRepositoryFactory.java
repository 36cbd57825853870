/*
 * Supplies a UserRepository by resolving a BrabeFenAPIClientWrapper and calling
 * RepositoryModule.providesUserRepository, with a null check on the result. The scope metadata
 * marks the binding as singleton-scoped.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.UserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesUserRepositoryFactory implements Factory<UserRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesUserRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public UserRepository get() {
    // Each call resolves the wrapper and builds through the module again; this class keeps no
    // repository between calls.
    return providesUserRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesUserRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesUserRepositoryFactory(wrapperProvider);
  }

  public static UserRepository providesUserRepository(BrabeFenAPIClientWrapper wrapper) {
    // Throws NullPointerException if the module returns null, so injection fails at once instead
    // of passing null on.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesUserRepository(wrapper));
  }
}
