/*
 * Implements PalmCoreExecutor.Factory by delegating. create(credentialExecutor) passes the
 * argument to PalmCoreExecutor_Factory.get, which resolves the injected services and builds a new
 * executor.
 */
package com.brabefen.luna.system.credential.core;

import com.brabefen.luna.model.credential.Credential;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class PalmCoreExecutor_Factory_Impl implements PalmCoreExecutor.Factory {
  public final PalmCoreExecutor_Factory delegateFactory;

  public PalmCoreExecutor_Factory_Impl(PalmCoreExecutor_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PalmCoreExecutor create(ExecutorType<Credential> credentialExecutor) {
    return delegateFactory.get(credentialExecutor);
  }

  /**
   * Each call wraps a newly made Impl in an InstanceFactory, which then returns that same Impl on
   * every get(). create below does the same but returns a javax.inject Provider.
   */
  public static Provider<PalmCoreExecutor.Factory> createFactoryProvider(
      PalmCoreExecutor_Factory delegateFactory) {
    return InstanceFactory.create(new PalmCoreExecutor_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<PalmCoreExecutor.Factory> create(
      PalmCoreExecutor_Factory delegateFactory) {
    return InstanceFactory.create(new PalmCoreExecutor_Factory_Impl(delegateFactory));
  }
}
