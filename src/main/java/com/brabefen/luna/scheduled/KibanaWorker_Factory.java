/*
 * Builds KibanaWorker by combining the runtime Context and WorkerParameters with a
 * RemoteLoggingApiClient taken from its provider. It does not implement Factory, because two of
 * the constructor's arguments are known only when a worker is created.
 */
package com.brabefen.luna.scheduled;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KibanaWorker_Factory {
  public final Provider<RemoteLoggingApiClient> clientProvider;

  public KibanaWorker_Factory(Provider<RemoteLoggingApiClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public KibanaWorker get(Context context, WorkerParameters params) {
    // The client provider is read on every call, so each worker gets whatever instance that
    // binding yields.
    return newInstance(context, params, clientProvider.get());
  }

  public static KibanaWorker_Factory create(Provider<RemoteLoggingApiClient> clientProvider) {
    return new KibanaWorker_Factory(clientProvider);
  }

  public static KibanaWorker newInstance(Context context, WorkerParameters params,
      RemoteLoggingApiClient remoteLoggingApiClient) {
    return new KibanaWorker(context, params, remoteLoggingApiClient);
  }
}
