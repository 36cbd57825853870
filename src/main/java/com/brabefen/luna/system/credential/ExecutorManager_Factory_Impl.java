/*
 * Adapts ExecutorManager_Factory to the ExecutorManager.Factory interface, so that callers can ask
 * for one manager per Lock. create(lock) forwards to the delegate's get(lock), where all provider
 * reads happen.
 */
package com.brabefen.luna.system.credential;

import com.brabefen.luna.model.Lock;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class ExecutorManager_Factory_Impl implements ExecutorManager.Factory {
  public final ExecutorManager_Factory delegateFactory;

  public ExecutorManager_Factory_Impl(ExecutorManager_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ExecutorManager create(Lock lock) {
    return delegateFactory.get(lock);
  }

  /**
   * createFactoryProvider and create differ only in the Provider type they return. Each call wraps
   * a new Impl in an InstanceFactory, whose get() hands back that same Impl every time.
   */
  public static Provider<ExecutorManager.Factory> createFactoryProvider(
      ExecutorManager_Factory delegateFactory) {
    return InstanceFactory.create(new ExecutorManager_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<ExecutorManager.Factory> create(
      ExecutorManager_Factory delegateFactory) {
    return InstanceFactory.create(new ExecutorManager_Factory_Impl(delegateFactory));
  }
}
