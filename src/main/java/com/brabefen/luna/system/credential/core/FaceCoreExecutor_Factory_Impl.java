/*
 * Exposes FaceCoreExecutor_Factory through the FaceCoreExecutor.Factory interface.
 * create(credentialExecutor) calls the delegate's get with the same argument, so every provider
 * read happens in the delegate.
 */
package com.brabefen.luna.system.credential.core;

import com.brabefen.luna.model.credential.Credential;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class FaceCoreExecutor_Factory_Impl implements FaceCoreExecutor.Factory {
  public final FaceCoreExecutor_Factory delegateFactory;

  public FaceCoreExecutor_Factory_Impl(FaceCoreExecutor_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FaceCoreExecutor create(ExecutorType<Credential> credentialExecutor) {
    return delegateFactory.get(credentialExecutor);
  }

  /**
   * Both static methods wrap a fresh Impl around the given delegate in an InstanceFactory. They
   * differ only in whether a Dagger or a javax.inject Provider type is returned.
   */
  public static Provider<FaceCoreExecutor.Factory> createFactoryProvider(
      FaceCoreExecutor_Factory delegateFactory) {
    return InstanceFactory.create(new FaceCoreExecutor_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<FaceCoreExecutor.Factory> create(
      FaceCoreExecutor_Factory delegateFactory) {
    return InstanceFactory.create(new FaceCoreExecutor_Factory_Impl(delegateFactory));
  }
}
