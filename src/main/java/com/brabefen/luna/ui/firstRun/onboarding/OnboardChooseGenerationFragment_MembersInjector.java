/*
 * Performs field injection for OnboardChooseGenerationFragment. injectMembers draws one
 * LockRepository from the supplied Provider and stores it in the fragment's public lockRepository
 * field. create is a static factory for the same injector, and injectLockRepository sets the field
 * directly from an instance the caller already holds.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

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
public final class OnboardChooseGenerationFragment_MembersInjector implements MembersInjector<OnboardChooseGenerationFragment> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public OnboardChooseGenerationFragment_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider) {
    // The provider is kept rather than resolved here, so no repository is obtained until
    // injectMembers runs.
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<OnboardChooseGenerationFragment> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new OnboardChooseGenerationFragment_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(OnboardChooseGenerationFragment instance) {
    // Provider.get is called on every injection, so whether fragments share one repository depends
    // on how the provider is bound.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  // The annotation names the target field by its full path; it must match the field in
  // OnboardChooseGenerationFragment.
  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.onboarding.OnboardChooseGenerationFragment.lockRepository")
  public static void injectLockRepository(OnboardChooseGenerationFragment instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
