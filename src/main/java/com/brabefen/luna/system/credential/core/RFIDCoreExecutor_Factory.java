/*
 * Makes RFIDCoreExecutor objects that combine four injected services with an
 * ExecutorType<Credential> given at call time. On each get(credentialExecutor), the credential
 * repository, client wrapper, transport-mode use case and data-stream mediator providers are each
 * read once, in that order, before newInstance runs. Taking a parameter rules out the Factory
 * interface here; RFIDCoreExecutor_Factory_Impl presents the class as RFIDCoreExecutor.Factory.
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
public final class RFIDCoreExecutor_Factory {
  /**
   * Only providers are held, so each executor built by get() sees the services the bindings yield
   * at that moment, not at factory construction.
   */
  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public final Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider;

  public final Provider<RxDataStreamMediator> rxDataStreamMediatorProvider;

  public RFIDCoreExecutor_Factory(Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.clientWrapperProvider = clientWrapperProvider;
    this.chooseTransportModeForLockUseCaseProvider = chooseTransportModeForLockUseCaseProvider;
    this.rxDataStreamMediatorProvider = rxDataStreamMediatorProvider;
  }

  /**
   * Returns a new RFIDCoreExecutor per call. credentialExecutor goes last to the constructor and
   * is not inspected here.
   */
  public RFIDCoreExecutor get(ExecutorType<Credential> credentialExecutor) {
    return newInstance(credentialRepositoryProvider.get(), clientWrapperProvider.get(), chooseTransportModeForLockUseCaseProvider.get(), rxDataStreamMediatorProvider.get(), credentialExecutor);
  }

  /**
   * Wraps the four providers in a new factory; nothing is resolved yet.
   */
  public static RFIDCoreExecutor_Factory create(
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    return new RFIDCoreExecutor_Factory(credentialRepositoryProvider, clientWrapperProvider, chooseTransportModeForLockUseCaseProvider, rxDataStreamMediatorProvider);
  }

  /**
   * Provider-free construction path that get() also uses. Its argument order must stay aligned
   * with the RFIDCoreExecutor constructor.
   */
  public static RFIDCoreExecutor newInstance(CredentialRepository credentialRepository,
      BrabeFenAPIClientWrapper clientWrapper,
      ChooseTransportModeForLockUseCase chooseTransportModeForLockUseCase,
      RxDataStreamMediator rxDataStreamMediator,
      ExecutorType<Credential> credentialExecutor) {
    return new RFIDCoreExecutor(credentialRepository, clientWrapper, chooseTransportModeForLockUseCase, rxDataStreamMediator, credentialExecutor);
  }
}
