/*
 * Builds EntryCodeSequenceDriverV2 objects by combining four injected services with five values
 * the caller supplies for each driver. The static create only stores the four providers. Each get
 * call resolves every provider again and passes the results, together with the caller's arguments,
 * to newInstance. newInstance runs the driver constructor with everything already resolved, so it
 * can also be called without this factory.
 */
package com.brabefen.luna.system.credential.entrycode;

import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase;
import com.brabefen.luna.system.credential.CredentialCommandPair;
import com.brabefen.luna.system.credential.transportMode.TransportMode;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Deque;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EntryCodeSequenceDriverV2_Factory {
  public final Provider<RxDataStreamMediator> mediatorProvider;

  public final Provider<ChooseTransportModeForLockUseCase> chooseTransportModeProvider;

  public final Provider<CredentialRepository> repositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public EntryCodeSequenceDriverV2_Factory(Provider<RxDataStreamMediator> mediatorProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeProvider,
      Provider<CredentialRepository> repositoryProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.mediatorProvider = mediatorProvider;
    this.chooseTransportModeProvider = chooseTransportModeProvider;
    this.repositoryProvider = repositoryProvider;
    this.wrapperProvider = wrapperProvider;
  }

  // Each call invokes get on all four providers. Whether two drivers share a service therefore
  // depends on how those providers are scoped. The queue is passed by reference, so the driver
  // works on the same Deque object the caller holds.
  public EntryCodeSequenceDriverV2 get(Lock lock, EntryCodeUser entryCodeUser,
      Deque<CredentialCommandPair> queue, boolean enableMultiClaim, TransportMode transportMode) {
    return newInstance(mediatorProvider.get(), chooseTransportModeProvider.get(), repositoryProvider.get(), wrapperProvider.get(), lock, entryCodeUser, queue, enableMultiClaim, transportMode);
  }

  public static EntryCodeSequenceDriverV2_Factory create(
      Provider<RxDataStreamMediator> mediatorProvider,
      Provider<ChooseTransportModeForLockUseCase> chooseTransportModeProvider,
      Provider<CredentialRepository> repositoryProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new EntryCodeSequenceDriverV2_Factory(mediatorProvider, chooseTransportModeProvider, repositoryProvider, wrapperProvider);
  }

  // Argument order must match the EntryCodeSequenceDriverV2 constructor exactly. Three of the
  // arguments are the Lock, the queue and the boolean flag, and the Lock and queue could be
  // swapped without a type error only if their types changed.
  public static EntryCodeSequenceDriverV2 newInstance(RxDataStreamMediator mediator,
      ChooseTransportModeForLockUseCase chooseTransportModeForLockUseCase,
      CredentialRepository repository, BrabeFenAPIClientWrapper apiClientWrapper, Lock lock,
      EntryCodeUser entryCodeUser, Deque<CredentialCommandPair> queue, boolean enableMultiClaim,
      TransportMode transportMode) {
    return new EntryCodeSequenceDriverV2(mediator, chooseTransportModeForLockUseCase, repository, apiClientWrapper, lock, entryCodeUser, queue, enableMultiClaim, transportMode);
  }
}
