/*
 * Creates CredentialRepository objects for injection from two providers, one for a
 * LockCapabilitiesRepository and one for a BrabeFenAPIClientWrapper. get() resolves them in that
 * order and hands them to newInstance, which calls the constructor, so a new repository comes back
 * on every call. The empty metadata records no scope and no qualifier.
 */
package com.brabefen.luna.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CredentialRepository_Factory implements Factory<CredentialRepository> {
  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public CredentialRepository_Factory(
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public CredentialRepository get() {
    // Java evaluates these arguments left to right, so the capabilities repository is resolved
    // before the API wrapper; if obtaining it throws, the wrapper provider is never asked.
    return newInstance(lockCapabilitiesRepositoryProvider.get(), apiClientWrapperProvider.get());
  }

  public static CredentialRepository_Factory create(
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new CredentialRepository_Factory(lockCapabilitiesRepositoryProvider, apiClientWrapperProvider);
  }

  public static CredentialRepository newInstance(
      LockCapabilitiesRepository lockCapabilitiesRepository,
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new CredentialRepository(lockCapabilitiesRepository, apiClientWrapper);
  }
}
