/*
 * Lets callers obtain FingerprintCoreExecutor instances through the
 * FingerprintCoreExecutor.Factory interface. Each create(credentialExecutor) forwards to the
 * wrapped FingerprintCoreExecutor_Factory, which reads the providers and builds the executor.
 */
package com.brabefen.luna.system.credential.core;

import com.brabefen.luna.model.credential.Credential;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class FingerprintCoreExecutor_Factory_Impl implements FingerprintCoreExecutor.Factory {
  public final FingerprintCoreExecutor_Factory delegateFactory;

  public FingerprintCoreExecutor_Factory_Impl(FingerprintCoreExecutor_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FingerprintCoreExecutor create(ExecutorType<Credential> credentialExecutor) {
    return delegateFactory.get(credentialExecutor);
  }

  /**
   * Returns the adapter as a Dagger Provider. The InstanceFactory keeps the single Impl made here
   * and returns it on every get().
   */
  public static Provider<FingerprintCoreExecutor.Factory> createFactoryProvider(
      FingerprintCoreExecutor_Factory delegateFactory) {
    return InstanceFactory.create(new FingerprintCoreExecutor_Factory_Impl(delegateFactory));
  }

  /**
   * Same adapter as createFactoryProvider, typed as a javax.inject Provider for callers that use
   * that interface.
   */
  public static javax.inject.Provider<FingerprintCoreExecutor.Factory> create(
      FingerprintCoreExecutor_Factory delegateFactory) {
    return InstanceFactory.create(new FingerprintCoreExecutor_Factory_Impl(delegateFactory));
  }
}
