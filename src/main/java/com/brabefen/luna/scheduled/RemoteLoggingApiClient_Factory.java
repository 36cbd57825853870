/*
 * Supplies RemoteLoggingApiClient to Dagger by reading the RemoteLoggingApi provider and passing
 * the result to the constructor.
 */
package com.brabefen.luna.scheduled;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope is only recorded here. get itself builds a new client on every call, so
 * sharing one instance is left to whatever holds this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RemoteLoggingApiClient_Factory implements Factory<RemoteLoggingApiClient> {
  public final Provider<RemoteLoggingApiClient.RemoteLoggingApi> apiProvider;

  public RemoteLoggingApiClient_Factory(
      Provider<RemoteLoggingApiClient.RemoteLoggingApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteLoggingApiClient get() {
    return newInstance(apiProvider.get());
  }

  public static RemoteLoggingApiClient_Factory create(
      Provider<RemoteLoggingApiClient.RemoteLoggingApi> apiProvider) {
    return new RemoteLoggingApiClient_Factory(apiProvider);
  }

  public static RemoteLoggingApiClient newInstance(
      RemoteLoggingApiClient.RemoteLoggingApi api) {
    return new RemoteLoggingApiClient(api);
  }
}
