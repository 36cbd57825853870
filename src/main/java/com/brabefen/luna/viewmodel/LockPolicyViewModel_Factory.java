/*
 * Builds LockPolicyViewModel instances from a lockId given at call time plus three dependencies
 * taken from providers: the dispatcher qualified as IODispatcher, the policy repository and the
 * lock repository. It does not implement Factory because get needs the lockId, and
 * LockPolicyViewModelFactory_Impl is the caller that supplies it.
 */
package com.brabefen.luna.viewmodel;

import com.brabefen.luna.repository.LockPolicyRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class LockPolicyViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<LockPolicyRepository> policyRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public LockPolicyViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockPolicyRepository> policyRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.policyRepositoryProvider = policyRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  /**
   * Every call resolves each provider anew, so whether view models share a repository depends on
   * that repository's own scope; lockId goes first, matching the constructor's parameter order.
   */
  public LockPolicyViewModel get(String lockId) {
    return newInstance(lockId, dispatcherProvider.get(), policyRepositoryProvider.get(), lockRepositoryProvider.get());
  }

  public static LockPolicyViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockPolicyRepository> policyRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new LockPolicyViewModel_Factory(dispatcherProvider, policyRepositoryProvider, lockRepositoryProvider);
  }

  /**
   * Static and provider-free; get() routes through here after resolving its providers, so this is
   * the one place in this class that calls the constructor.
   */
  public static LockPolicyViewModel newInstance(String lockId, CoroutineDispatcher dispatcher,
      LockPolicyRepository policyRepository, LockRepository lockRepository) {
    return new LockPolicyViewModel(lockId, dispatcher, policyRepository, lockRepository);
  }
}
