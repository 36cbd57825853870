/*
 * Builds UnityModuleRegInstructionsViewModel objects from a lock id and a clear flag given on each
 * call, plus an IO dispatcher and a LockRepository taken from providers held since construction.
 * get reads both providers each time and hands all four values to newInstance, which calls the
 * view model constructor in its fixed argument order.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import com.brabefen.luna.repository.LockRepository;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnityModuleRegInstructionsViewModel_Factory {
  // Supplies the dispatcher marked with the IODispatcher qualifier named in the class annotation,
  // and is read again on every get.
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

  // The argument order (id, flag, dispatcher, repository) must match the view model constructor,
  // and get relies on this order.
  public static UnityModuleRegInstructionsViewModel newInstance(String lockId,
      boolean clearExistingEntryCode, CoroutineDispatcher ioDispatcher, LockRepository repository) {
    return new UnityModuleRegInstructionsViewModel(lockId, clearExistingEntryCode, ioDispatcher, repository);
  }

  public UnityModuleRegInstructionsViewModel get(String lockId, boolean clearExistingEntryCode) {
    // The repository goes to the constructor, so the view model can use it in its initializers.
    return newInstance(lockId, clearExistingEntryCode, ioDispatcherProvider.get(), lockRepositoryProvider.get());
  }
}
