/*
 * Creates LockObjectModProvider instances for Dagger from a stored LockRepository provider. Each
 * get call fetches a repository from that provider and hands it to newInstance, which calls the
 * constructor directly, so each get returns a new object. The static create method and the
 * constructor only keep the given provider.
 */
package com.brabefen.luna.model.provider.mod.impl;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LockObjectModProvider_Factory implements Factory<LockObjectModProvider> {
  private final Provider<LockRepository> lockRepositoryProvider;

  public LockObjectModProvider_Factory(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public LockObjectModProvider get() {
    return newInstance(lockRepositoryProvider.get());
  }

  public static LockObjectModProvider_Factory create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new LockObjectModProvider_Factory(lockRepositoryProvider);
  }

  public static LockObjectModProvider newInstance(LockRepository lockRepository) {
    return new LockObjectModProvider(lockRepository);
  }
}
