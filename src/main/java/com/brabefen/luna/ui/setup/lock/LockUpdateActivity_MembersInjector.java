/*
 * Fills the two injected fields of a LockUpdateActivity, its lock repository and lock capabilities
 * repository, from providers given at construction. injectMembers fetches one value from each
 * provider, lock repository first, and passes each to a static setter that assigns the matching
 * field directly. The annotation on each setter records the exact field it writes.
 */
package com.brabefen.luna.ui.setup.lock;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LockUpdateActivity_MembersInjector implements MembersInjector<LockUpdateActivity> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  /**
   * Only the providers are kept; nothing is fetched until injectMembers runs.
   */
  public LockUpdateActivity_MembersInjector(Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
  }

  public static MembersInjector<LockUpdateActivity> create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    return new LockUpdateActivity_MembersInjector(lockRepositoryProvider, lockCapabilitiesRepositoryProvider);
  }

  @Override
  public void injectMembers(LockUpdateActivity instance) {
    // Both providers are asked again on every call, so re-injecting an activity overwrites its
    // fields with whatever the providers return then.
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.LockUpdateActivity.lockRepository")
  public static void injectLockRepository(LockUpdateActivity instance,
      LockRepository lockRepository) {
    // Direct assignment with no null check, which requires the field to be visible from this
    // package.
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.LockUpdateActivity.lockCapabilitiesRepository")
  public static void injectLockCapabilitiesRepository(LockUpdateActivity instance,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    instance.lockCapabilitiesRepository = lockCapabilitiesRepository;
  }
}
