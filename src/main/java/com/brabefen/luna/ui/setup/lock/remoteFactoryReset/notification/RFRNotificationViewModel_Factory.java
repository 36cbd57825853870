/*
 * Builds RFRNotificationViewModel instances for Dagger from two providers, one for the
 * RemoteFactoryResetRepository and one for the CoroutineDispatcher. create wraps the providers
 * once, and each get call pulls a value from both and hands them to newInstance, which calls the
 * constructor directly; no view model is cached here.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.notification;

import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.repository.RemoteFactoryResetRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RFRNotificationViewModel_Factory implements Factory<RFRNotificationViewModel> {
  public final Provider<RemoteFactoryResetRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public RFRNotificationViewModel_Factory(Provider<RemoteFactoryResetRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public RFRNotificationViewModel get() {
    // Both providers are queried on every call, so each get builds a new view model; whether the
    // repository or dispatcher behind it is shared depends on their own bindings.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static RFRNotificationViewModel_Factory create(
      Provider<RemoteFactoryResetRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RFRNotificationViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static RFRNotificationViewModel newInstance(RemoteFactoryResetRepository repository,
      CoroutineDispatcher dispatcher) {
    return new RFRNotificationViewModel(repository, dispatcher);
  }
}
