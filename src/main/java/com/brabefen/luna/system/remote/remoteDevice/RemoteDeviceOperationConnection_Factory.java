/*
 * Builds RemoteDeviceOperationConnection instances from an injected repository and coroutine
 * scope, plus a Lock and a dispatcher given on each call. get reads both providers every time and
 * hands everything to newInstance. newInstance takes its arguments in a different order than get:
 * repository, lock, dispatcher, then scope.
 */
package com.brabefen.luna.system.remote.remoteDevice;

import com.brabefen.luna.model.Lock;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata(
    "com.brabefen.luna.dagger.ApplicationScope"
)
@DaggerGenerated
public final class RemoteDeviceOperationConnection_Factory {
  public final Provider<RemoteDeviceRepository> remoteDeviceRepositoryProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  public RemoteDeviceOperationConnection_Factory(
      Provider<RemoteDeviceRepository> remoteDeviceRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.remoteDeviceRepositoryProvider = remoteDeviceRepositoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * The lock comes from the caller rather than from the repository, so when the repository
   * provider is scoped, one repository can back connections for many locks. The parameter named
   * hubUidDispatcher becomes the connection's dispatcher.
   */
  public RemoteDeviceOperationConnection get(Lock lock, CoroutineDispatcher hubUidDispatcher) {
    return newInstance(remoteDeviceRepositoryProvider.get(), lock, hubUidDispatcher, coroutineScopeProvider.get());
  }

  public static RemoteDeviceOperationConnection_Factory create(
      Provider<RemoteDeviceRepository> remoteDeviceRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new RemoteDeviceOperationConnection_Factory(remoteDeviceRepositoryProvider, coroutineScopeProvider);
  }

  public static RemoteDeviceOperationConnection newInstance(
      RemoteDeviceRepository remoteDeviceRepository, Lock lock,
      CoroutineDispatcher hubUidDispatcher, CoroutineScope coroutineScope) {
    return new RemoteDeviceOperationConnection(remoteDeviceRepository, lock, hubUidDispatcher, coroutineScope);
  }
}
