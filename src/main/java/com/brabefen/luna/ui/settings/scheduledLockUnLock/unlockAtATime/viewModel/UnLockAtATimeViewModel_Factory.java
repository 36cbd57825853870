/*
 * Builds UnLockAtATimeViewModel by combining three injected dependencies with a lock id that the
 * caller supplies. The providers are stored at construction and read only when get runs, so each
 * call asks each provider again and constructs a new view model. The static newInstance is the one
 * place the constructor is invoked. The qualifier metadata records that the dispatcher is the
 * binding marked IODispatcher.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.viewModel;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.data.ScheduledActionRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class UnLockAtATimeViewModel_Factory {
  /**
   * Resolves to the dispatcher bound under the IODispatcher qualifier named in the class's
   * qualifier metadata.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<ScheduledActionRepository> scheduledActionRepositoryProvider;

  public UnLockAtATimeViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<ScheduledActionRepository> scheduledActionRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.scheduledActionRepositoryProvider = scheduledActionRepositoryProvider;
  }

  /**
   * Arguments are fetched in constructor order with lockId last. This class caches nothing, so
   * whether two view models share a repository depends only on how that repository is bound.
   */
  public UnLockAtATimeViewModel get(String lockId) {
    return newInstance(dispatcherProvider.get(), lockRepositoryProvider.get(), scheduledActionRepositoryProvider.get(), lockId);
  }

  /**
   * Static equivalent of the constructor; it stores the providers without querying them.
   */
  public static UnLockAtATimeViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<ScheduledActionRepository> scheduledActionRepositoryProvider) {
    return new UnLockAtATimeViewModel_Factory(dispatcherProvider, lockRepositoryProvider, scheduledActionRepositoryProvider);
  }

  public static UnLockAtATimeViewModel newInstance(CoroutineDispatcher dispatcher,
      LockRepository lockRepository, ScheduledActionRepository scheduledActionRepository,
      String lockId) {
    return new UnLockAtATimeViewModel(dispatcher, lockRepository, scheduledActionRepository, lockId);
  }
}
