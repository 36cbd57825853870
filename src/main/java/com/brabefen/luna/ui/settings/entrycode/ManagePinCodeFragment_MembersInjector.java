/*
 * Fills ManagePinCodeFragment's injected field: each injectMembers call takes a LockRepository
 * from the held Provider and assigns it to the fragment's lockRepository field.
 */
package com.brabefen.luna.ui.settings.entrycode;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ManagePinCodeFragment_MembersInjector implements MembersInjector<ManagePinCodeFragment> {
  private final Provider<LockRepository> lockRepositoryProvider;

  public ManagePinCodeFragment_MembersInjector(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<ManagePinCodeFragment> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new ManagePinCodeFragment_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(ManagePinCodeFragment instance) {
    // Calls get() on every injection, so whether fragments share one LockRepository depends on how
    // the provider is scoped.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.entrycode.ManagePinCodeFragment.lockRepository")
  public static void injectLockRepository(ManagePinCodeFragment instance,
      LockRepository lockRepository) {
    // Assigns the field directly, which requires lockRepository to be non-private and visible
    // within this package.
    instance.lockRepository = lockRepository;
  }
}
