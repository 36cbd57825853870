/*
 * Implements the KibanaWorker assisted factory by forwarding the context and parameters that
 * WorkManager supplies to KibanaWorker_Factory, which adds the injected API client and builds the
 * worker.
 */
package com.brabefen.luna.scheduled;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class KibanaWorker_AssistedFactory_Impl implements KibanaWorker_AssistedFactory {
  public final KibanaWorker_Factory delegateFactory;

  public KibanaWorker_AssistedFactory_Impl(KibanaWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public KibanaWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  /**
   * Both static methods wrap one new Impl in an InstanceFactory, so the returned provider always
   * gives the same factory object. They differ only in which Provider type they return.
   */
  public static Provider<KibanaWorker_AssistedFactory> createFactoryProvider(
      KibanaWorker_Factory delegateFactory) {
    return InstanceFactory.create(new KibanaWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<KibanaWorker_AssistedFactory> create(
      KibanaWorker_Factory delegateFactory) {
    return InstanceFactory.create(new KibanaWorker_AssistedFactory_Impl(delegateFactory));
  }
}
