/*
 * Presents RFIDCoreExecutor_Factory as RFIDCoreExecutor.Factory. create(credentialExecutor)
 * forwards the argument to the delegate's get, so the adapter holds no state beyond the delegate.
 */
package com.brabefen.luna.system.credential.core;

import com.brabefen.luna.model.credential.Credential;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class RFIDCoreExecutor_Factory_Impl implements RFIDCoreExecutor.Factory {
  public final RFIDCoreExecutor_Factory delegateFactory;

  public RFIDCoreExecutor_Factory_Impl(RFIDCoreExecutor_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RFIDCoreExecutor create(ExecutorType<Credential> credentialExecutor) {
    return delegateFactory.get(credentialExecutor);
  }

  /**
   * Wraps a fresh Impl in an InstanceFactory, whose get() always returns that one Impl. create
   * below differs only in returning a javax.inject Provider.
   */
  public static Provider<RFIDCoreExecutor.Factory> createFactoryProvider(
      RFIDCoreExecutor_Factory delegateFactory) {
    return InstanceFactory.create(new RFIDCoreExecutor_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<RFIDCoreExecutor.Factory> create(
      RFIDCoreExecutor_Factory delegateFactory) {
    return InstanceFactory.create(new RFIDCoreExecutor_Factory_Impl(delegateFactory));
  }
}
