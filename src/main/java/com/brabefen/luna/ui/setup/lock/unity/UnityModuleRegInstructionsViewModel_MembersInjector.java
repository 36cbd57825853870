/*
 * Fills the lockRepository field of an existing UnityModuleRegInstructionsViewModel from a
 * provider. injectMembers takes one repository per call and passes it to the static
 * injectLockRepository, which assigns the field directly, so the field must be reachable from this
 * package.
 */
package com.brabefen.luna.ui.setup.lock.unity;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnityModuleRegInstructionsViewModel_MembersInjector implements MembersInjector<UnityModuleRegInstructionsViewModel> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public UnityModuleRegInstructionsViewModel_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<UnityModuleRegInstructionsViewModel> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new UnityModuleRegInstructionsViewModel_MembersInjector(lockRepositoryProvider);
  }

  // Takes a new value from the provider on each call. Whether that is the same repository each
  // time depends on the provider's scope.
  @Override
  public void injectMembers(UnityModuleRegInstructionsViewModel instance) {
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  // The annotation records by full name which field this static method writes, so callers that
  // already hold a repository can set it without a provider.
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.unity.UnityModuleRegInstructionsViewModel.lockRepository")
  public static void injectLockRepository(UnityModuleRegInstructionsViewModel instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
