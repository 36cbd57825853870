/*
 * Provides a LockPolicyRepository by resolving a BrabeFenAPIClientWrapper from its provider and
 * calling RepositoryModule.providesLockPolicyRepository with it. The scope metadata marks the
 * binding as singleton-scoped, though this class stores no result of its own.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.LockPolicyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesLockPolicyRepositoryFactory implements Factory<LockPolicyRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesLockPolicyRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public LockPolicyRepository get() {
    // Each call asks the wrapper provider again and invokes the module method again, so reuse of
    // the repository depends on the caller, not on this factory.
    return providesLockPolicyRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesLockPolicyRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesLockPolicyRepositoryFactory(wrapperProvider);
  }

  public static LockPolicyRepository providesLockPolicyRepository(
      BrabeFenAPIClientWrapper wrapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesLockPolicyRepository(wrapper));
  }
}
