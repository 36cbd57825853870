/*
 * Creates LockStaticDataProvider instances for Dagger from a stored LockRepository provider. Each
 * get call asks that provider for a repository and passes it to newInstance, which runs the
 * constructor directly, so each get builds a new object. The static create method and the
 * constructor only store the given provider.
 */
package com.brabefen.luna.model.provider.data.impl;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LockStaticDataProvider_Factory implements Factory<LockStaticDataProvider> {
  private final Provider<LockRepository> lockRepositoryProvider;

  public LockStaticDataProvider_Factory(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public LockStaticDataProvider get() {
    return newInstance(lockRepositoryProvider.get());
  }

  public static LockStaticDataProvider_Factory create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new LockStaticDataProvider_Factory(lockRepositoryProvider);
  }

  public static LockStaticDataProvider newInstance(LockRepository lockRepository) {
    return new LockStaticDataProvider(lockRepository);
  }
}
