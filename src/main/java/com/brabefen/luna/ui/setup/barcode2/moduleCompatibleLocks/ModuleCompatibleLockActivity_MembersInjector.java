/*
 * Fills ModuleCompatibleLockActivity's lockRepository field. It pulls a LockRepository from the
 * provider given at construction and assigns it directly to the field, so that field must stay
 * non-private.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ModuleCompatibleLockActivity_MembersInjector implements MembersInjector<ModuleCompatibleLockActivity> {
  /**
   * Asked once per injectMembers call; whether each call returns a new repository depends on how
   * the provider is scoped.
   */
  public final Provider<LockRepository> lockRepositoryProvider;

  public ModuleCompatibleLockActivity_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<ModuleCompatibleLockActivity> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new ModuleCompatibleLockActivity_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(ModuleCompatibleLockActivity instance) {
    // Each injection asks the provider again instead of reusing an earlier value.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks.ModuleCompatibleLockActivity.lockRepository")
  public static void injectLockRepository(ModuleCompatibleLockActivity instance,
      LockRepository lockRepository) {
    // Plain field write with no null check; whatever the provider returned is stored as is.
    instance.lockRepository = lockRepository;
  }
}
