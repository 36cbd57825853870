/*
 * Builds RemoteDeviceRepository from four dependencies, each taken from a provider: the API client
 * wrapper, the data stream mediator, a coroutine scope and a coroutine dispatcher. Unlike the
 * per-call factories in this package, get takes no arguments, so this class implements
 * dagger.internal.Factory and can itself serve as a provider. Every get call resolves all four
 * providers and constructs a new repository. The scope metadata is empty, so this factory adds no
 * caching of its own.
 */
package com.brabefen.luna.system.remote.remoteDevice;

import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata({"com.brabefen.luna.dagger.ApplicationScope", "com.brabefen.luna.dagger.IODispatcher"})
@DaggerGenerated
public final class RemoteDeviceRepository_Factory implements Factory<RemoteDeviceRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<RxDataStreamMediator> rxDataStreamMediatorProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  public final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public RemoteDeviceRepository_Factory(Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.rxDataStreamMediatorProvider = rxDataStreamMediatorProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // No instance is remembered between calls. Two calls produce two repositories, although they may
  // share dependencies if those providers are scoped.
  @Override
  public RemoteDeviceRepository get() {
    return newInstance(apiClientWrapperProvider.get(), rxDataStreamMediatorProvider.get(), coroutineScopeProvider.get(), coroutineDispatcherProvider.get());
  }

  public static RemoteDeviceRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<RxDataStreamMediator> rxDataStreamMediatorProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new RemoteDeviceRepository_Factory(apiClientWrapperProvider, rxDataStreamMediatorProvider, coroutineScopeProvider, coroutineDispatcherProvider);
  }

  // Callers that already hold instances can use this method to skip the providers. The order is
  // client wrapper, mediator, scope, dispatcher, the same order used in create and get.
  public static RemoteDeviceRepository newInstance(
      BrabeFenAPIClientWrapper apiClientWrapper, RxDataStreamMediator rxDataStreamMediator,
      CoroutineScope coroutineScope, CoroutineDispatcher coroutineDispatcher) {
    return new RemoteDeviceRepository(apiClientWrapper, rxDataStreamMediator, coroutineScope, coroutineDispatcher);
  }
}
