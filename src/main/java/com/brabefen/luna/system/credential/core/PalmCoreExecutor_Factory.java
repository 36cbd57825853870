/*
 * Creates PalmCoreExecutor objects from four injected services and a caller-supplied
 * ExecutorType<Credential>. Each get(credentialExecutor) asks the credential repository, client
 * wrapper, transport-mode use case and data-stream mediator providers for one value apiece, in
 * that order, and passes all five values to newInstance. The run-time argument keeps the class
 * from implementing Factory; PalmCoreExecutor_Factory_Impl supplies the PalmCoreExecutor.Factory
 * interface on top of it.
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
public final class PalmCoreExecutor_Factory {
  /**
   * These providers are stored unread, so resolving the repository and other services is deferred
   * to each get() call.
   */
  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public final Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider;

  public final Provider<RxDataStreamMediator> rxDataStreamMediatorProvider;

  public PalmCoreExecutor_Factory(Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.clientWrapperProvider = clientWrapperProvider;
    this.chooseTransportModeForLockUseCaseProvider = chooseTransportModeForLockUseCaseProvider;
    this.rxDataStreamMediatorProvider = rxDataStreamMediatorProvider;
  }

  /**
   * Every call builds a separate PalmCoreExecutor; the credentialExecutor argument is passed
   * through as is, including null.
   */
  public PalmCoreExecutor get(ExecutorType<Credential> credentialExecutor) {
    return newInstance(credentialRepositoryProvider.get(), clientWrapperProvider.get(), chooseTransportModeForLockUseCaseProvider.get(), rxDataStreamMediatorProvider.get(), credentialExecutor);
  }

  /**
   * Static factory for wiring code; it stores the providers without reading them.
   */
  public static PalmCoreExecutor_Factory create(
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    return new PalmCoreExecutor_Factory(credentialRepositoryProvider, clientWrapperProvider, chooseTransportModeForLockUseCaseProvider, rxDataStreamMediatorProvider);
  }

  /**
   * Builds the executor from ready values without providers. The parameter order matches what
   * get() passes and what the PalmCoreExecutor constructor takes.
   */
  public static PalmCoreExecutor newInstance(CredentialRepository credentialRepository,
      BrabeFenAPIClientWrapper clientWrapper,
      ChooseTransportModeForLockUseCase chooseTransportModeForLockUseCase,
      RxDataStreamMediator rxDataStreamMediator,
      ExecutorType<Credential> credentialExecutor) {
    return new PalmCoreExecutor(credentialRepository, clientWrapper, chooseTransportModeForLockUseCase, rxDataStreamMediator, credentialExecutor);
  }
}
