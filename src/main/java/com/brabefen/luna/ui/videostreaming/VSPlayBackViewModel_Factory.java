/*
 * Dagger factory that builds VSPlayBackViewModel from four providers: the video streaming
 * repository, the lock repository, a coroutine dispatcher and the SavedStateHandle.
 * QualifierMetadata records the IODispatcher qualifier on one of the injected values. Every get()
 * call resolves each provider and passes the values to newInstance in constructor order, so this
 * factory caches no view model.
 */
package com.brabefen.luna.ui.videostreaming;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata({"com.brabefen.luna.dagger.IODispatcher"})
@DaggerGenerated
public final class VSPlayBackViewModel_Factory implements Factory<VSPlayBackViewModel> {
  public final Provider<VideoStreamingRepository> repositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  // Stores providers rather than values, so dependencies are looked up only when get() runs.
  public VSPlayBackViewModel_Factory(Provider<VideoStreamingRepository> repositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VSPlayBackViewModel get() {
    return newInstance(repositoryProvider.get(), lockRepositoryProvider.get(), dispatcherProvider.get(), savedStateHandleProvider.get());
  }

  public static VSPlayBackViewModel_Factory create(
      Provider<VideoStreamingRepository> repositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VSPlayBackViewModel_Factory(repositoryProvider, lockRepositoryProvider, dispatcherProvider, savedStateHandleProvider);
  }

  // Static path for callers that already hold all four values; arguments follow the constructor
  // order.
  public static VSPlayBackViewModel newInstance(VideoStreamingRepository repository,
      LockRepository lockRepository, CoroutineDispatcher dispatcher,
      SavedStateHandle savedStateHandle) {
    return new VSPlayBackViewModel(repository, lockRepository, dispatcher, savedStateHandle);
  }
}
