/*
 * Builds FaceCoreExecutor objects from four injected services plus one run-time argument, an
 * ExecutorType<Credential>. get() needs that argument, so the class has no Factory interface;
 * FaceCoreExecutor_Factory_Impl exposes it as FaceCoreExecutor.Factory. Each
 * get(credentialExecutor) reads the credential repository, client wrapper, transport-mode use case
 * and data-stream mediator providers once, in that order. The result is always a new executor.
 */
package com.brabefen.luna.system.credential.core;

import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FaceCoreExecutor_Factory {
  /**
   * Provider order here is repository, wrapper, transport use case, mediator.
   * ExecutorManager_Factory puts the use case before the wrapper, so get() and newInstance must
   * keep this file's own order.
   */
  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public final Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider;

  public final Provider<RxDataStreamMediator> rxDataStreamMediatorProvider;

  public FaceCoreExecutor_Factory(Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.clientWrapperProvider = clientWrapperProvider;
    this.chooseTransportModeForLockUseCaseProvider = chooseTransportModeForLockUseCaseProvider;
    this.rxDataStreamMediatorProvider = rxDataStreamMediatorProvider;
  }

  /**
   * The credentialExecutor argument is forwarded untouched as the last constructor argument, and
   * no null check happens on it here.
   */
  public FaceCoreExecutor get(ExecutorType<Credential> credentialExecutor) {
    return newInstance(credentialRepositoryProvider.get(), clientWrapperProvider.get(), chooseTransportModeForLockUseCaseProvider.get(), rxDataStreamMediatorProvider.get(), credentialExecutor);
  }

  /**
   * Only stores the four providers; none is read until get() is called.
   */
  public static FaceCoreExecutor_Factory create(
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    return new FaceCoreExecutor_Factory(credentialRepositoryProvider, clientWrapperProvider, chooseTransportModeForLockUseCaseProvider, rxDataStreamMediatorProvider);
  }

  /**
   * Callers holding all five values can skip the providers and build the executor directly, which
   * is also the path get() takes.
   */
  public static FaceCoreExecutor newInstance(CredentialRepository credentialRepository,
      BrabeFenAPIClientWrapper clientWrapper,
      ChooseTransportModeForLockUseCase chooseTransportModeForLockUseCase,
      RxDataStreamMediator rxDataStreamMediator,
      ExecutorType<Credential> credentialExecutor) {
    return new FaceCoreExecutor(credentialRepository, clientWrapper, chooseTransportModeForLockUseCase, rxDataStreamMediator, credentialExecutor);
  }
}
