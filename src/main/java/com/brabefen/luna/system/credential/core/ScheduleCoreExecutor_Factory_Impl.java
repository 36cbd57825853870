/*
 * Adapts ScheduleCoreExecutor.Factory to a ScheduleCoreExecutor_Factory delegate: create hands the
 * executor type to the delegate's get, which adds the remaining dependencies. The two static
 * methods wrap one new instance in an InstanceFactory, so every lookup through the returned
 * provider yields that same factory object.
 */
package com.brabefen.luna.system.credential.core;

import com.brabefen.luna.model.credential.schedule.ScheduleCredential;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScheduleCoreExecutor_Factory_Impl implements ScheduleCoreExecutor.Factory {
  public final ScheduleCoreExecutor_Factory delegateFactory;

  public ScheduleCoreExecutor_Factory_Impl(ScheduleCoreExecutor_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ScheduleCoreExecutor create(ExecutorType<ScheduleCredential> scheduleExecutorType) {
    return delegateFactory.get(scheduleExecutorType);
  }

  public static javax.inject.Provider<ScheduleCoreExecutor.Factory> create(
      ScheduleCoreExecutor_Factory delegateFactory) {
    return InstanceFactory.create(new ScheduleCoreExecutor_Factory_Impl(delegateFactory));
  }

  // Same as create above; only the returned Provider type differs, dagger.internal rather than
  // javax.inject.
  public static Provider<ScheduleCoreExecutor.Factory> createFactoryProvider(
      ScheduleCoreExecutor_Factory delegateFactory) {
    return InstanceFactory.create(new ScheduleCoreExecutor_Factory_Impl(delegateFactory));
  }
}
