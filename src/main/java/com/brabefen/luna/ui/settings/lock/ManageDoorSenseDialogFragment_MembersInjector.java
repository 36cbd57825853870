/*
 * Dagger members injector that fills ManageDoorSenseDialogFragment's lockRepository field. create
 * wraps a LockRepository provider, and injectMembers pulls one instance from it per fragment
 * through the static injectLockRepository. This must run before onCreate, which reads the
 * repository.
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
public final class ManageDoorSenseDialogFragment_MembersInjector implements MembersInjector<ManageDoorSenseDialogFragment> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public ManageDoorSenseDialogFragment_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<ManageDoorSenseDialogFragment> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new ManageDoorSenseDialogFragment_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(ManageDoorSenseDialogFragment instance) {
    // A new get() call is made for each injected instance, so the provider's scoping decides
    // whether fragments share a repository.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.ManageDoorSenseDialogFragment.lockRepository")
  public static void injectLockRepository(ManageDoorSenseDialogFragment instance,
      LockRepository lockRepository) {
    // The field is public, so it can be set directly from outside the class.
    instance.lockRepository = lockRepository;
  }
}
