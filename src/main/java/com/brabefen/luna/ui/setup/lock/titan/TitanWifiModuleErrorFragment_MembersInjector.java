/*
 * Dagger MembersInjector that sets TitanWifiModuleErrorFragment's lockRepository field from a
 * single Provider. injectMembers delegates to the static helper, which can also be called on its
 * own.
 */
package com.brabefen.luna.ui.setup.lock.titan;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class TitanWifiModuleErrorFragment_MembersInjector implements MembersInjector<TitanWifiModuleErrorFragment> {
  /**
   * Queried on every injectMembers call, so instance reuse depends on the provider's binding.
   */
  public final Provider<LockRepository> lockRepositoryProvider;

  public TitanWifiModuleErrorFragment_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<TitanWifiModuleErrorFragment> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new TitanWifiModuleErrorFragment_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(TitanWifiModuleErrorFragment instance) {
    // The provider is read at injection time; an exception from it leaves the field unset.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.titan.TitanWifiModuleErrorFragment.lockRepository")
  public static void injectLockRepository(TitanWifiModuleErrorFragment instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
