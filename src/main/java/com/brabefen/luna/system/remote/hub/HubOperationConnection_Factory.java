/*
 * Builds HubOperationConnection instances by joining three injected dependencies with two values
 * given on each call: the hub identifier and its dispatcher. The stored providers are read only
 * inside get, so each connection receives whatever instances the providers hand out at that
 * moment. The per-call values pass straight through to newInstance, which runs the constructor.
 * HubOperationConnection_Factory_Impl reaches get through the HubOperationConnection.Factory
 * interface.
 */
package com.brabefen.luna.system.remote.hub;

import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HubOperationConnection_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<RxDataStreamMediator> rxDataStreamMediatorProvider;

  public HubOperationConnection_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.rxDataStreamMediatorProvider = rxDataStreamMediatorProvider;
  }

  /**
   * Each provider's get runs here on every call, not once in the constructor, so whether two
   * connections share a repository or mediator depends only on how those providers are scoped.
   * hubUid and hubUidDispatcher are forwarded without any check.
   */
  public HubOperationConnection get(String hubUid, CoroutineDispatcher hubUidDispatcher) {
    return newInstance(lockRepositoryProvider.get(), windowActuatorSystemRepositoryProvider.get(), rxDataStreamMediatorProvider.get(), hubUid, hubUidDispatcher);
  }

  public static HubOperationConnection_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider) {
    return new HubOperationConnection_Factory(lockRepositoryProvider, windowActuatorSystemRepositoryProvider, rxDataStreamMediatorProvider);
  }

  /**
   * The argument order matches the HubOperationConnection constructor: the three dependencies
   * first, then the hub identifier and its dispatcher. Callers that already hold the dependencies
   * can use this method to skip the providers.
   */
  public static HubOperationConnection newInstance(LockRepository lockRepository,
      WindowActuatorSystemRepository windowActuatorSystemRepository,
      RxDataStreamMediator rxDataStreamMediator, String hubUid,
      CoroutineDispatcher hubUidDispatcher) {
    return new HubOperationConnection(lockRepository, windowActuatorSystemRepository, rxDataStreamMediator, hubUid, hubUidDispatcher);
  }
}
