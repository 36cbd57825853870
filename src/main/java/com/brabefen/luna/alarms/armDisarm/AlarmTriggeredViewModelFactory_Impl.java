/*
 * Adapts AlarmTriggeredViewModel_Factory to the AlarmTriggeredViewModelFactory interface, so
 * callers give the AlarmHub and CredentialsResponse when they create the ViewModel, while the
 * wrapped factory supplies the repository, dispatcher and online-helper factory.
 */
package com.brabefen.luna.alarms.armDisarm;

import com.brabefen.luna.alarms.data.dto.CredentialsResponse;
import com.brabefen.luna.alarms.model.AlarmHub;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class AlarmTriggeredViewModelFactory_Impl implements AlarmTriggeredViewModelFactory {
  public final AlarmTriggeredViewModel_Factory delegateFactory;

  public AlarmTriggeredViewModelFactory_Impl(AlarmTriggeredViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AlarmTriggeredViewModel create(AlarmHub alarmHub, CredentialsResponse credentials) {
    return delegateFactory.get(alarmHub, credentials);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, so every get on the result
   * returns that same adapter; they differ only in which Provider type they return, javax.inject
   * or Dagger's own.
   */
  public static javax.inject.Provider<AlarmTriggeredViewModelFactory> create(
      AlarmTriggeredViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmTriggeredViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<AlarmTriggeredViewModelFactory> createFactoryProvider(
      AlarmTriggeredViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmTriggeredViewModelFactory_Impl(delegateFactory));
  }
}
