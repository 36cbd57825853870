/*
 * Builds TokenRegistrationWorker from the runtime context and parameters plus a delegate drawn
 * from its provider.
 */
package com.brabefen.luna.system.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TokenRegistrationWorker_Factory {
  public final Provider<TokenRegistrationWorkerDelegate> delegateProvider;

  public TokenRegistrationWorker_Factory(Provider<TokenRegistrationWorkerDelegate> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  /**
   * Draws a delegate from the provider on each call, so whether workers share a delegate depends
   * on that provider's scope.
   */
  public TokenRegistrationWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, delegateProvider.get());
  }

  public static TokenRegistrationWorker_Factory create(
      Provider<TokenRegistrationWorkerDelegate> delegateProvider) {
    return new TokenRegistrationWorker_Factory(delegateProvider);
  }

  public static TokenRegistrationWorker newInstance(Context appContext,
      WorkerParameters workerParams, TokenRegistrationWorkerDelegate delegate) {
    return new TokenRegistrationWorker(appContext, workerParams, delegate);
  }
}
