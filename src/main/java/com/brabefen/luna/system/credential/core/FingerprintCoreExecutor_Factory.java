/*
 * Produces FingerprintCoreExecutor objects, combining four injected services with an
 * ExecutorType<Credential> supplied by the caller. get(credentialExecutor) resolves the credential
 * repository, client wrapper, transport-mode use case and data-stream mediator providers, one read
 * each and in that order, then hands them with the argument to newInstance. Since get() takes a
 * parameter, the class implements no Factory interface; FingerprintCoreExecutor_Factory_Impl
 * exposes it through FingerprintCoreExecutor.Factory instead.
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
public final class FingerprintCoreExecutor_Factory {
  /**
   * Providers, not resolved services, are held, so each new executor receives the values the
   * bindings return at the time of its own get() call.
   */
  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public final Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider;

  public final Provider<RxDataStreamMediator> rxDataStreamMediatorProvider;

  public FingerprintCoreExecutor_Factory(
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.clientWrapperProvider = clientWrapperProvider;
    this.chooseTransportModeForLockUseCaseProvider = chooseTransportModeForLockUseCaseProvider;
    this.rxDataStreamMediatorProvider = rxDataStreamMediatorProvider;
  }

  /**
   * A new FingerprintCoreExecutor is constructed on every call, and credentialExecutor is passed
   * along unchanged, in last position.
   */
  public FingerprintCoreExecutor get(ExecutorType<Credential> credentialExecutor) {
    return newInstance(credentialRepositoryProvider.get(), clientWrapperProvider.get(), chooseTransportModeForLockUseCaseProvider.get(), rxDataStreamMediatorProvider.get(), credentialExecutor);
  }

  /**
   * Static constructor wrapper; none of the providers is read until get() is called.
   */
  public static FingerprintCoreExecutor_Factory create(
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    return new FingerprintCoreExecutor_Factory(credentialRepositoryProvider, clientWrapperProvider, chooseTransportModeForLockUseCaseProvider, rxDataStreamMediatorProvider);
  }

  /**
   * Argument order (repository, wrapper, use case, mediator, executor type) mirrors the
   * FingerprintCoreExecutor constructor, and get() supplies its values in exactly this order.
   */
  public static FingerprintCoreExecutor newInstance(CredentialRepository credentialRepository,
      BrabeFenAPIClientWrapper clientWrapper,
      ChooseTransportModeForLockUseCase chooseTransportModeForLockUseCase,
      RxDataStreamMediator rxDataStreamMediator,
      ExecutorType<Credential> credentialExecutor) {
    return new FingerprintCoreExecutor(credentialRepository, clientWrapper, chooseTransportModeForLockUseCase, rxDataStreamMediator, credentialExecutor);
  }
}
