/*
 * Builds ScheduleCoreExecutor objects from four injected services and a caller-supplied argument.
 * Unlike the face, fingerprint, palm and RFID factories, the argument here is typed
 * ExecutorType<ScheduleCredential> rather than ExecutorType<Credential>. Each
 * get(credentialExecutor) reads the credential repository, client wrapper, transport-mode use case
 * and data-stream mediator providers once, in that order, and passes everything to newInstance.
 * Because get() takes an argument, the class does not implement Factory.
 */
package com.brabefen.luna.system.credential.core;

import com.brabefen.luna.model.credential.schedule.ScheduleCredential;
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
public final class ScheduleCoreExecutor_Factory {
  /**
   * The providers are kept unread, so every ScheduleCoreExecutor receives the service values
   * current at its own get() call.
   */
  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public final Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider;

  public final Provider<RxDataStreamMediator> rxDataStreamMediatorProvider;

  public ScheduleCoreExecutor_Factory(Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.clientWrapperProvider = clientWrapperProvider;
    this.chooseTransportModeForLockUseCaseProvider = chooseTransportModeForLockUseCaseProvider;
    this.rxDataStreamMediatorProvider = rxDataStreamMediatorProvider;
  }

  /**
   * Only an executor type for ScheduleCredential is accepted, so one built for plain Credential
   * does not compile here. Each call yields a new ScheduleCoreExecutor.
   */
  public ScheduleCoreExecutor get(ExecutorType<ScheduleCredential> credentialExecutor) {
    return newInstance(credentialRepositoryProvider.get(), clientWrapperProvider.get(), chooseTransportModeForLockUseCaseProvider.get(), rxDataStreamMediatorProvider.get(), credentialExecutor);
  }

  /**
   * Static constructor wrapper; none of the providers is read until get() is called.
   */
  public static ScheduleCoreExecutor_Factory create(
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeForLockUseCaseProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    return new ScheduleCoreExecutor_Factory(credentialRepositoryProvider, clientWrapperProvider, chooseTransportModeForLockUseCaseProvider, rxDataStreamMediatorProvider);
  }

  /**
   * Direct construction path, also used by get(). Parameter order matches the ScheduleCoreExecutor
   * constructor, with the schedule executor type last.
   */
  public static ScheduleCoreExecutor newInstance(CredentialRepository credentialRepository,
      BrabeFenAPIClientWrapper clientWrapper,
      ChooseTransportModeForLockUseCase chooseTransportModeForLockUseCase,
      RxDataStreamMediator rxDataStreamMediator,
      ExecutorType<ScheduleCredential> credentialExecutor) {
    return new ScheduleCoreExecutor(credentialRepository, clientWrapper, chooseTransportModeForLockUseCase, rxDataStreamMediator, credentialExecutor);
  }
}
