/*
 * Supplies an RxDataStream under the DataStreamProtocol qualifier. It calls provideMqttDataStream
 * on an RxDataStreamModule instance with a NetworkConnectivityObserver and a
 * UserCredentialsRepository resolved from providers. Unlike the other qualified stream factory,
 * this one rejects a null result.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.dataStream.RxDataStream;
import com.brabefen.luna.repository.credentials.UserCredentialsRepository;
import com.brabefen.luna.utils.rx.NetworkConnectivityObserver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Shares the DataStreamProtocol qualifier with the other RxDataStream factory, so consumers must
 * pick between them by the qualifier's value.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.brabefen.luna.network.dataStream.DataStreamProtocol")
@DaggerGenerated
public final class RxDataStreamModule_ProvideMqttDataStreamFactory implements Factory<RxDataStream> {
  /**
   * Held as an instance because provideMqttDataStream is a non-static module method.
   */
  public final RxDataStreamModule module;

  public final Provider<NetworkConnectivityObserver> observerProvider;

  public final Provider<UserCredentialsRepository> credentialsRepositoryProvider;

  public RxDataStreamModule_ProvideMqttDataStreamFactory(RxDataStreamModule module,
      Provider<NetworkConnectivityObserver> observerProvider,
      Provider<UserCredentialsRepository> credentialsRepositoryProvider) {
    this.module = module;
    this.observerProvider = observerProvider;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
  }

  @Override
  public RxDataStream get() {
    // The observer provider is resolved before the credentials provider, and both are resolved
    // before the module method runs.
    return provideMqttDataStream(module, observerProvider.get(), credentialsRepositoryProvider.get());
  }

  public static RxDataStreamModule_ProvideMqttDataStreamFactory create(RxDataStreamModule module,
      Provider<NetworkConnectivityObserver> observerProvider,
      Provider<UserCredentialsRepository> credentialsRepositoryProvider) {
    return new RxDataStreamModule_ProvideMqttDataStreamFactory(module, observerProvider, credentialsRepositoryProvider);
  }

  public static RxDataStream provideMqttDataStream(RxDataStreamModule instance,
      NetworkConnectivityObserver observer, UserCredentialsRepository credentialsRepository) {
    // checkNotNullFromProvides throws a NullPointerException on a null stream, in contrast to the
    // @Nullable stream factory, which passes null through.
    return Preconditions.checkNotNullFromProvides(instance.provideMqttDataStream(observer, credentialsRepository));
  }
}
