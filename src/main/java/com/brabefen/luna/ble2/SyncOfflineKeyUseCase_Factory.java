/*
 * Dagger factory that builds SyncOfflineKeyUseCase from a LockRepository provider; the empty
 * ScopeMetadata marks the binding as unscoped.
 */
package com.brabefen.luna.ble2;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SyncOfflineKeyUseCase_Factory implements Factory<SyncOfflineKeyUseCase> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public SyncOfflineKeyUseCase_Factory(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public SyncOfflineKeyUseCase get() {
    // Each get resolves the provider anew and returns a fresh use case, so this factory never
    // shares instances.
    return newInstance(lockRepositoryProvider.get());
  }

  public static SyncOfflineKeyUseCase_Factory create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new SyncOfflineKeyUseCase_Factory(lockRepositoryProvider);
  }

  // Constructs directly from a given repository without going through any provider.
  public static SyncOfflineKeyUseCase newInstance(LockRepository lockRepository) {
    return new SyncOfflineKeyUseCase(lockRepository);
  }
}
