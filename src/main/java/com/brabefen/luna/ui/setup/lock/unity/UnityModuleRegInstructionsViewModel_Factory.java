package com.brabefen.luna.ui.setup.lock.unity;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds the instructions view model from a lock id and flag passed on each call. The IO
 * dispatcher and lock repository come from providers.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnityModuleRegInstructionsViewModel_Factory {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public UnityModuleRegInstructionsViewModel_Factory(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static UnityModuleRegInstructionsViewModel_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new UnityModuleRegInstructionsViewModel_Factory(ioDispatcherProvider, lockRepositoryProvider);
  }

  public static UnityModuleRegInstructionsViewModel newInstance(String lockId,
      boolean clearExistingEntryCode, CoroutineDispatcher ioDispatcher) {
    return new UnityModuleRegInstructionsViewModel(lockId, clearExistingEntryCode, ioDispatcher);
  }

  public UnityModuleRegInstructionsViewModel get(String lockId, boolean clearExistingEntryCode) {
    // The repository is assigned to a field after the constructor returns, so the view model
    // cannot use it in its constructor or initializers.
    UnityModuleRegInstructionsViewModel instance = newInstance(lockId, clearExistingEntryCode, ioDispatcherProvider.get());
    UnityModuleRegInstructionsViewModel_MembersInjector.injectLockRepository(instance, lockRepositoryProvider.get());
    return instance;
  }
}
