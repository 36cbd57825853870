/*
 * Supplies RemoteLoggingApiClient.RemoteLoggingApi to the injection graph from a provider of the
 * Named-qualified OkHttpClient. The Singleton scope metadata leaves caching to the component,
 * because this factory builds a new Retrofit proxy on every get().
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.scheduled.RemoteLoggingApiClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteLoggingAPIModule_ProvideRemoteLoggingClientFactory implements Factory<RemoteLoggingApiClient.RemoteLoggingApi> {
  // This holds the provider, not the client, so the client is not built until get() asks for it.
  public final Provider<OkHttpClient> okHttpClientProvider;

  public RemoteLoggingAPIModule_ProvideRemoteLoggingClientFactory(
      Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public RemoteLoggingApiClient.RemoteLoggingApi get() {
    // The client is read from its provider on each call. The module's result must pass a null
    // check before it is returned.
    return provideRemoteLoggingClient(okHttpClientProvider.get());
  }

  public static RemoteLoggingAPIModule_ProvideRemoteLoggingClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RemoteLoggingAPIModule_ProvideRemoteLoggingClientFactory(okHttpClientProvider);
  }

  public static RemoteLoggingApiClient.RemoteLoggingApi provideRemoteLoggingClient(
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(RemoteLoggingAPIModule.provideRemoteLoggingClient(okHttpClient));
  }
}
