/*
 * Supplies CredentialRepository instances that depend on a LockCapabilitiesRepository and an API
 * client wrapper. Each get() call pulls the capabilities repository first and the wrapper second.
 * RepositoryModule.providesCredentialRepository then builds the result, and Preconditions rejects
 * null.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata names Singleton, but this class holds only providers and calls the module
 * method again on every get().
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesCredentialRepositoryFactory implements Factory<CredentialRepository> {
  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  /**
   * Parameter order matters: create() and the constructor expect the capabilities provider first
   * and the wrapper provider second. Passing them swapped fails to compile, since their types
   * differ.
   */
  public RepositoryModule_ProvidesCredentialRepositoryFactory(
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public CredentialRepository get() {
    return providesCredentialRepository(lockCapabilitiesRepositoryProvider.get(), apiClientWrapperProvider.get());
  }

  public static RepositoryModule_ProvidesCredentialRepositoryFactory create(
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new RepositoryModule_ProvidesCredentialRepositoryFactory(lockCapabilitiesRepositoryProvider, apiClientWrapperProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null, rather than returning null to
   * the injection site.
   */
  public static CredentialRepository providesCredentialRepository(
      LockCapabilitiesRepository lockCapabilitiesRepository,
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesCredentialRepository(lockCapabilitiesRepository, apiClientWrapper));
  }
}
