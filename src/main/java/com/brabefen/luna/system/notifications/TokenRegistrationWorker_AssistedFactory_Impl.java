/*
 * Implements the assisted worker factory by forwarding the context and parameters to
 * TokenRegistrationWorker_Factory, which supplies the injected delegate.
 */
package com.brabefen.luna.system.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class TokenRegistrationWorker_AssistedFactory_Impl implements TokenRegistrationWorker_AssistedFactory {
  public final TokenRegistrationWorker_Factory workerFactory;

  public TokenRegistrationWorker_AssistedFactory_Impl(TokenRegistrationWorker_Factory workerFactory) {
    this.workerFactory = workerFactory;
  }

  @Override
  public TokenRegistrationWorker create(Context appContext, WorkerParameters workerParams) {
    return workerFactory.get(appContext, workerParams);
  }

  /**
   * Both static methods wrap one new implementation in an InstanceFactory, so the resulting
   * provider returns that same object on every get(). The two differ only in the Provider type
   * they return.
   */
  public static javax.inject.Provider<TokenRegistrationWorker_AssistedFactory> create(
      TokenRegistrationWorker_Factory workerFactory) {
    return InstanceFactory.create(new TokenRegistrationWorker_AssistedFactory_Impl(workerFactory));
  }

  public static Provider<TokenRegistrationWorker_AssistedFactory> createFactoryProvider(
      TokenRegistrationWorker_Factory workerFactory) {
    return InstanceFactory.create(new TokenRegistrationWorker_AssistedFactory_Impl(workerFactory));
  }
}
