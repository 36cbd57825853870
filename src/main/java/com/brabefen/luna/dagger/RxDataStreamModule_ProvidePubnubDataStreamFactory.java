/*
 * Supplies an RxDataStream to the dependency graph by passing a NetworkConnectivityObserver, taken
 * from its provider, to the module's providePubnubDataStream on each get(). The static
 * providePubnubDataStream lets callers skip the factory object. checkNotNullFromProvides turns a
 * null return from the module into an exception, so dependents never receive null. The Singleton
 * scope metadata leaves any caching to the component, since this class keeps nothing between
 * calls.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.dataStream.RxDataStream;
import com.brabefen.luna.utils.rx.NetworkConnectivityObserver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.brabefen.luna.network.dataStream.DataStreamProtocol")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RxDataStreamModule_ProvidePubnubDataStreamFactory implements Factory<RxDataStream> {
  public final RxDataStreamModule module;

  public final Provider<NetworkConnectivityObserver> networkConnectivityObserverProvider;

  public RxDataStreamModule_ProvidePubnubDataStreamFactory(RxDataStreamModule module,
      Provider<NetworkConnectivityObserver> networkConnectivityObserverProvider) {
    this.module = module;
    this.networkConnectivityObserverProvider = networkConnectivityObserverProvider;
  }

  @Override
  public RxDataStream get() {
    // The observer is requested again on every call, so the observer's own scope decides whether
    // successive data streams share one instance.
    return providePubnubDataStream(module, networkConnectivityObserverProvider.get());
  }

  public static RxDataStreamModule_ProvidePubnubDataStreamFactory create(RxDataStreamModule module,
      Provider<NetworkConnectivityObserver> networkConnectivityObserverProvider) {
    return new RxDataStreamModule_ProvidePubnubDataStreamFactory(module, networkConnectivityObserverProvider);
  }

  public static RxDataStream providePubnubDataStream(RxDataStreamModule instance,
      NetworkConnectivityObserver networkConnectivityObserver) {
    return Preconditions.checkNotNullFromProvides(instance.providePubnubDataStream(networkConnectivityObserver));
  }
}
