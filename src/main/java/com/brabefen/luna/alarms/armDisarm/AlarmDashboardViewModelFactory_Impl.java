/*
 * Adapts AlarmDashboardViewModel_Factory to the AlarmDashboardViewModelFactory interface, so
 * callers give the alarm id and hub id when they create the ViewModel, while the wrapped factory
 * supplies the repository, dispatcher and online-helper factory.
 */
package com.brabefen.luna.alarms.armDisarm;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class AlarmDashboardViewModelFactory_Impl implements AlarmDashboardViewModelFactory {
  public final AlarmDashboardViewModel_Factory delegateFactory;

  public AlarmDashboardViewModelFactory_Impl(AlarmDashboardViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AlarmDashboardViewModel create(String alarmId, int hubId) {
    return delegateFactory.get(alarmId, hubId);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, so every get on the result
   * returns that same adapter; they differ only in which Provider type they return.
   */
  public static javax.inject.Provider<AlarmDashboardViewModelFactory> create(
      AlarmDashboardViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmDashboardViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<AlarmDashboardViewModelFactory> createFactoryProvider(
      AlarmDashboardViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmDashboardViewModelFactory_Impl(delegateFactory));
  }
}
