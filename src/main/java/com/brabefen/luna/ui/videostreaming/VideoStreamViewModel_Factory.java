/*
 * Dagger factory that builds VideoStreamViewModel from five providers: the video streaming
 * repository, the lock repository, a coroutine dispatcher, a network connection listener and the
 * SavedStateHandle. QualifierMetadata records the IODispatcher qualifier on one of the injected
 * values. The constructor and create() only store the providers; get() resolves all of them and
 * calls newInstance, so each call yields a new view model.
 */
package com.brabefen.luna.ui.videostreaming;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.utils.NetworkConnectionListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata({"com.brabefen.luna.dagger.IODispatcher"})
@DaggerGenerated
public final class VideoStreamViewModel_Factory implements Factory<VideoStreamViewModel> {
  public final Provider<VideoStreamingRepository> repositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<NetworkConnectionListener> networkConnectionListenerProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  // Providers are kept unresolved so that no dependency is created before the first get().
  public VideoStreamViewModel_Factory(Provider<VideoStreamingRepository> repositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<NetworkConnectionListener> networkConnectionListenerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.networkConnectionListenerProvider = networkConnectionListenerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VideoStreamViewModel get() {
    // Values are passed in constructor order; the repository, lock repository, dispatcher, network
    // listener and saved-state handle all differ in type, so a misordering would fail to compile.
    return newInstance(repositoryProvider.get(), lockRepositoryProvider.get(), dispatcherProvider.get(), networkConnectionListenerProvider.get(), savedStateHandleProvider.get());
  }

  public static VideoStreamViewModel_Factory create(
      Provider<VideoStreamingRepository> repositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<NetworkConnectionListener> networkConnectionListenerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VideoStreamViewModel_Factory(repositoryProvider, lockRepositoryProvider, dispatcherProvider, networkConnectionListenerProvider, savedStateHandleProvider);
  }

  // Static path for callers that already hold all five values; it builds the view model directly
  // with the same argument order as the constructor.
  public static VideoStreamViewModel newInstance(VideoStreamingRepository repository,
      LockRepository lockRepository, CoroutineDispatcher dispatcher,
      NetworkConnectionListener networkConnectionListener, SavedStateHandle savedStateHandle) {
    return new VideoStreamViewModel(repository, lockRepository, dispatcher, networkConnectionListener, savedStateHandle);
  }
}
