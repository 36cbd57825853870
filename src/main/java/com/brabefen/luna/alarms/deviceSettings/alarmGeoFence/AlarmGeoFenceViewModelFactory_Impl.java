/*
 * Implements AlarmGeoFenceViewModelFactory by passing the caller's AlarmHub to
 * AlarmGeoFenceViewModel_Factory, which adds the injected dependencies. Both static creators wrap
 * one new instance in an InstanceFactory, so that provider returns that same factory object on
 * every get. The two creators differ only in their return type: Dagger's Provider or
 * javax.inject.Provider.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence;

import com.brabefen.luna.alarms.model.AlarmHub;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

@DaggerGenerated
public final class AlarmGeoFenceViewModelFactory_Impl implements AlarmGeoFenceViewModelFactory {
  public final AlarmGeoFenceViewModel_Factory delegateFactory;

  public AlarmGeoFenceViewModelFactory_Impl(AlarmGeoFenceViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AlarmGeoFenceViewModel create(AlarmHub alarmHub) {
    // Each call builds a separate view model for the given hub.
    return delegateFactory.get(alarmHub);
  }

  public static Provider<AlarmGeoFenceViewModelFactory> createFactoryProvider(
      AlarmGeoFenceViewModel_Factory delegateFactory) {
    return dagger.internal.InstanceFactory.create(new AlarmGeoFenceViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<AlarmGeoFenceViewModelFactory> create(
      AlarmGeoFenceViewModel_Factory delegateFactory) {
    return dagger.internal.InstanceFactory.create(new AlarmGeoFenceViewModelFactory_Impl(delegateFactory));
  }
}
