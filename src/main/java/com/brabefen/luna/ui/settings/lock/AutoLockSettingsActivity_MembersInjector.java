/*
 * Fills the injected lockRepository field of an AutoLockSettingsActivity. injectMembers pulls a
 * LockRepository from the stored provider and hands it to the static injectLockRepository, which
 * writes the field directly. That field therefore cannot be private.
 */
package com.brabefen.luna.ui.settings.lock;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AutoLockSettingsActivity_MembersInjector implements MembersInjector<AutoLockSettingsActivity> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public AutoLockSettingsActivity_MembersInjector(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<AutoLockSettingsActivity> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new AutoLockSettingsActivity_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(AutoLockSettingsActivity instance) {
    // The provider is looked up on each injection, so two activities share one repository only if
    // its binding is scoped.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.AutoLockSettingsActivity.lockRepository")
  public static void injectLockRepository(AutoLockSettingsActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
