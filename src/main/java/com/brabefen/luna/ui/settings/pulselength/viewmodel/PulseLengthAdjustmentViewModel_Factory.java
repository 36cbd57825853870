/*
 * Builds PulseLengthAdjustmentViewModel instances from a Lock that the caller supplies, together
 * with a CoroutineDispatcher and a LockPolicyRepository taken from providers. get reads both
 * providers on every call and passes the three values to newInstance, which calls the constructor
 * in the order dispatcher, lock, repository.
 */
package com.brabefen.luna.ui.settings.pulselength.viewmodel;

import com.brabefen.luna.model.Lock;
import com.brabefen.luna.repository.LockPolicyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PulseLengthAdjustmentViewModel_Factory {
  // The qualifier metadata names IODispatcher, so this provider yields the dispatcher bound under
  // that qualifier.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public PulseLengthAdjustmentViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
  }

  // This class does not implement Factory. The Lock has no binding and must be passed in, which is
  // why PulseLengthAdjustmentViewModelFactory_Impl forwards its argument here.
  public PulseLengthAdjustmentViewModel get(Lock lock) {
    return newInstance(dispatcherProvider.get(), lock, lockPolicyRepositoryProvider.get());
  }

  public static PulseLengthAdjustmentViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider) {
    return new PulseLengthAdjustmentViewModel_Factory(dispatcherProvider, lockPolicyRepositoryProvider);
  }

  public static PulseLengthAdjustmentViewModel newInstance(CoroutineDispatcher dispatcher, Lock lock,
      LockPolicyRepository lockPolicyRepository) {
    return new PulseLengthAdjustmentViewModel(dispatcher, lock, lockPolicyRepository);
  }
}
