/*
 * Fills the lockRepository field of UnityLostKeyActivity. The factory wraps a provider. Each
 * injectMembers call takes one repository from that provider and assigns it through the static
 * setter.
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
public final class UnityLostKeyActivity_MembersInjector implements MembersInjector<UnityLostKeyActivity> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public UnityLostKeyActivity_MembersInjector(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<UnityLostKeyActivity> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new UnityLostKeyActivity_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(UnityLostKeyActivity instance) {
    // Calls get() again on every injection, so whether activities share one repository depends on
    // the provider's scope.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  /**
   * Static so a caller can assign an already obtained repository without a provider. The field is
   * written directly, so it cannot be private.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.unity.UnityLostKeyActivity.lockRepository")
  public static void injectLockRepository(UnityLostKeyActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
