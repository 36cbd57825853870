/*
 * Fills the injected field of UnitySettingsActivity. create wraps a LockRepository provider, and
 * each injectMembers call takes an instance from it and assigns it to the activity. onCreate then
 * uses that repository to load the lock.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class UnitySettingsActivity_MembersInjector implements MembersInjector<UnitySettingsActivity> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public UnitySettingsActivity_MembersInjector(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<UnitySettingsActivity> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new UnitySettingsActivity_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(UnitySettingsActivity instance) {
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so lockRepository must not be private.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.unity.UnitySettingsActivity.lockRepository")
  public static void injectLockRepository(UnitySettingsActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
