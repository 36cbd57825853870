/*
 * Fills the @Inject field of LockInformationDialogFragment for Dagger. Each injectMembers call
 * requests a LockRepository from the provider and writes it straight into the fragment's public
 * lockRepository field.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LockInformationDialogFragment_MembersInjector implements MembersInjector<LockInformationDialogFragment> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public LockInformationDialogFragment_MembersInjector(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<LockInformationDialogFragment> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new LockInformationDialogFragment_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(LockInformationDialogFragment instance) {
    // The provider decides whether this is a shared or a new repository; the injector only assigns
    // it.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  // Static, so a component can set the field directly without an injector instance; the annotation
  // records which field is targeted.
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.LockInformationDialogFragment.lockRepository")
  public static void injectLockRepository(LockInformationDialogFragment instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
