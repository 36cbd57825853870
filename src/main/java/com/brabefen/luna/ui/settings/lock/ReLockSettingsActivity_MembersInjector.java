/*
 * Dagger members injector that sets ReLockSettingsActivity's lockRepository field. create builds
 * it around a LockRepository provider, and each injectMembers call takes one instance from that
 * provider. It then hands the instance to the static injectLockRepository, which writes the public
 * field.
 */
package com.brabefen.luna.ui.settings.lock;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ReLockSettingsActivity_MembersInjector implements MembersInjector<ReLockSettingsActivity> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public ReLockSettingsActivity_MembersInjector(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<ReLockSettingsActivity> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new ReLockSettingsActivity_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(ReLockSettingsActivity instance) {
    // The provider is queried on each injection, not once at construction.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.ReLockSettingsActivity.lockRepository")
  public static void injectLockRepository(ReLockSettingsActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
