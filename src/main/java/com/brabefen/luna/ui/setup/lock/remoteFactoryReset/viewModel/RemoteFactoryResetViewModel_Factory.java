/*
 * Builds RemoteFactoryResetViewModel instances by combining three injected providers with two
 * values supplied at call time. get resolves each provider on every call and passes the results,
 * followed by s and list, to the view model constructor.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.repository.RemoteFactoryResetRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.ArrayList;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteFactoryResetViewModel_Factory {
  // Dispatcher provider, qualified by the IODispatcher annotation named in the class metadata.
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<RemoteFactoryResetRepository> remoteFactoryResetRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public RemoteFactoryResetViewModel_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<RemoteFactoryResetRepository> remoteFactoryResetRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.remoteFactoryResetRepositoryProvider = remoteFactoryResetRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  // Each call asks every provider for a fresh value, so whether view models share a repository
  // depends entirely on how those providers are scoped.
  public RemoteFactoryResetViewModel get(String s, ArrayList<String> list) {
    return newInstance(ioDispatcherProvider.get(), remoteFactoryResetRepositoryProvider.get(), lockRepositoryProvider.get(), s, list);
  }

  public static RemoteFactoryResetViewModel_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<RemoteFactoryResetRepository> remoteFactoryResetRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new RemoteFactoryResetViewModel_Factory(ioDispatcherProvider, remoteFactoryResetRepositoryProvider, lockRepositoryProvider);
  }

  // Argument order must match the view model constructor exactly: the dispatcher, then the two
  // repositories, then s, then list.
  public static RemoteFactoryResetViewModel newInstance(CoroutineDispatcher ioDispatcher,
      RemoteFactoryResetRepository remoteFactoryResetRepository,
      LockRepository lockRepository, String s, ArrayList<String> list) {
    return new RemoteFactoryResetViewModel(ioDispatcher, remoteFactoryResetRepository, lockRepository, s, list);
  }
}
