/*
 * Creates HouseSyncWorker objects from the caller's Context and WorkerParameters, plus a
 * CoroutineDispatcher taken from an injected provider qualified as IODispatcher. get pulls the
 * dispatcher on each call and hands all three values to newInstance, which runs the constructor.
 */
package com.brabefen.luna.database.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HouseSyncWorker_Factory {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public HouseSyncWorker_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public HouseSyncWorker get(Context context, WorkerParameters workerParams) {
    // The provider is queried here rather than in the constructor, so building this factory does
    // not yet require a dispatcher.
    return newInstance(context, workerParams, ioDispatcherProvider.get());
  }

  public static HouseSyncWorker_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new HouseSyncWorker_Factory(ioDispatcherProvider);
  }

  // Skips the provider entirely, so the caller must supply the dispatcher itself.
  public static HouseSyncWorker newInstance(Context context, WorkerParameters workerParams,
      CoroutineDispatcher ioDispatcher) {
    return new HouseSyncWorker(context, workerParams, ioDispatcher);
  }
}
