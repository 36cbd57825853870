/*
 * Fills the lockRepository field of AUAdvancedSettingsActivity from a Dagger provider. Each
 * injectMembers call takes a value from the provider and writes it through the static setter.
 * Other code can call that setter directly to set the field.
 */
package com.brabefen.luna.autounlock.ui;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AUAdvancedSettingsActivity_MembersInjector implements MembersInjector<AUAdvancedSettingsActivity> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public AUAdvancedSettingsActivity_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<AUAdvancedSettingsActivity> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new AUAdvancedSettingsActivity_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(AUAdvancedSettingsActivity instance) {
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.autounlock.ui.AUAdvancedSettingsActivity.lockRepository")
  public static void injectLockRepository(AUAdvancedSettingsActivity instance,
      LockRepository lockRepository) {
    // The repository is written as given with no null check. onCreate uses this field to look up
    // the lock.
    instance.lockRepository = lockRepository;
  }
}
