/*
 * Builds ExecutorManager objects that need one run-time value, a Lock, besides four injected
 * services. Because get() takes the lock as an argument, the class does not implement Dagger's
 * Factory interface; ExecutorManager_Factory_Impl wraps it to offer ExecutorManager.Factory
 * instead. On each get(lock), the credential repository, transport-mode use case, client wrapper
 * and data-stream mediator providers are each read once. Their values are then passed, together
 * with the lock, to newInstance.
 */
package com.brabefen.luna.system.credential;

import com.brabefen.luna.model.Lock;
import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.CredentialRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ExecutorManager_Factory {
  /**
   * The four providers are kept instead of their values, so every ExecutorManager gets whatever
   * the bindings yield at the moment get(lock) runs.
   */
  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public final Provider<RxDataStreamMediator> rxDataStreamMediatorProvider;

  public ExecutorManager_Factory(Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.chooseTransportModeForLockUseCaseProvider = chooseTransportModeForLockUseCaseProvider;
    this.clientWrapperProvider = clientWrapperProvider;
    this.rxDataStreamMediatorProvider = rxDataStreamMediatorProvider;
  }

  /**
   * The lock is passed through as given, as the last constructor argument. No check is made here,
   * so a null lock reaches the ExecutorManager constructor unchanged.
   */
  public ExecutorManager get(Lock lock) {
    return newInstance(credentialRepositoryProvider.get(), chooseTransportModeForLockUseCaseProvider.get(), clientWrapperProvider.get(), rxDataStreamMediatorProvider.get(), lock);
  }

  public static ExecutorManager_Factory create(
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    return new ExecutorManager_Factory(credentialRepositoryProvider, chooseTransportModeForLockUseCaseProvider, clientWrapperProvider, rxDataStreamMediatorProvider);
  }

  /**
   * Parameter order, with the use case before the client wrapper, must match the ExecutorManager
   * constructor. The executor factories in the core package use a different order.
   */
  public static ExecutorManager newInstance(CredentialRepository credentialRepository,
      ChooseTransportModeForLockUseCase chooseTransportModeForLockUseCase,
      BrabeFenAPIClientWrapper clientWrapper, RxDataStreamMediator rxDataStreamMediator,
      Lock lock) {
    return new ExecutorManager(credentialRepository, chooseTransportModeForLockUseCase, clientWrapper, rxDataStreamMediator, lock);
  }
}
