/*
 * Fills the injected fields of PulseLengthAdjustmentActivity from two providers. injectMembers
 * reads the LockPolicyRepository provider first, then the LockRepository provider, and assigns
 * each result directly to the matching activity field. The static inject methods let callers set a
 * single field with a value they already hold, without a provider.
 */
package com.brabefen.luna.ui.settings.pulselength;

import com.brabefen.luna.repository.LockPolicyRepository;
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
public final class PulseLengthAdjustmentActivity_MembersInjector implements MembersInjector<PulseLengthAdjustmentActivity> {
  // Read again on every injectMembers call. Whether the same repository comes back depends on how
  // the binding is scoped.
  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public PulseLengthAdjustmentActivity_MembersInjector(
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<PulseLengthAdjustmentActivity> create(
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new PulseLengthAdjustmentActivity_MembersInjector(lockPolicyRepositoryProvider, lockRepositoryProvider);
  }

  @Override
  public void injectMembers(PulseLengthAdjustmentActivity instance) {
    // Providers are read here, when the activity is injected, not when this injector is
    // constructed.
    injectLockPolicyRepository(instance, lockPolicyRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.pulselength.PulseLengthAdjustmentActivity.lockPolicyRepository")
  public static void injectLockPolicyRepository(PulseLengthAdjustmentActivity instance,
      LockPolicyRepository lockPolicyRepository) {
    // This is a plain field assignment from another class, so the activity's lockPolicyRepository
    // field must not be private.
    instance.lockPolicyRepository = lockPolicyRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.pulselength.PulseLengthAdjustmentActivity.lockRepository")
  public static void injectLockRepository(PulseLengthAdjustmentActivity instance,
      LockRepository lockRepository) {
    // Same rule as above: lockRepository on the activity must be reachable from this package.
    instance.lockRepository = lockRepository;
  }
}
