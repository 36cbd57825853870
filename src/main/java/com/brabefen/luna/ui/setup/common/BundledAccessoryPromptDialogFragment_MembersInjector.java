/*
 * Sets the doorbell and lock repository fields of a BundledAccessoryPromptDialogFragment.
 * injectMembers takes one value from each provider, doorbell first, and writes it through the
 * matching static method, which assigns the public field directly. The lock repository must be in
 * place before the fragment's onCreate runs, since that method reads it for bridge hosts.
 */
package com.brabefen.luna.ui.setup.common;

import com.brabefen.luna.repository.DoorbellRepository;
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
    "KotlinInternalInJava",
    "cast"
})
public final class BundledAccessoryPromptDialogFragment_MembersInjector implements MembersInjector<BundledAccessoryPromptDialogFragment> {
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  // Stores both providers; nothing is fetched until injectMembers runs.
  public BundledAccessoryPromptDialogFragment_MembersInjector(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<BundledAccessoryPromptDialogFragment> create(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new BundledAccessoryPromptDialogFragment_MembersInjector(doorbellRepositoryProvider, lockRepositoryProvider);
  }

  @Override
  public void injectMembers(BundledAccessoryPromptDialogFragment instance) {
    // Each call asks the providers again. If the bindings are unscoped, injecting the same
    // fragment twice can replace its fields with other instances.
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.common.BundledAccessoryPromptDialogFragment.doorbellRepository")
  public static void injectDoorbellRepository(BundledAccessoryPromptDialogFragment instance,
      DoorbellRepository doorbellRepository) {
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.common.BundledAccessoryPromptDialogFragment.lockRepository")
  public static void injectLockRepository(BundledAccessoryPromptDialogFragment instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
