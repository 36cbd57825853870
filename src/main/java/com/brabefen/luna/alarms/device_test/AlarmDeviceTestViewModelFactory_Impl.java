/*
 * Implements the AlarmDeviceTestViewModelFactory interface by forwarding create to
 * AlarmDeviceTestViewModel_Factory.get with the hub, device id and device type given at call time.
 * The two static methods both wrap a new implementation in InstanceFactory. They differ only in
 * the Provider type they return: javax.inject.Provider for one and dagger.internal.Provider for
 * the other.
 */
package com.brabefen.luna.alarms.device_test;

import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.commons.model.AAEDeviceType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class AlarmDeviceTestViewModelFactory_Impl implements AlarmDeviceTestViewModelFactory {
  public final AlarmDeviceTestViewModel_Factory delegateFactory;

  public AlarmDeviceTestViewModelFactory_Impl(AlarmDeviceTestViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AlarmDeviceTestViewModel create(AlarmHub alarmHub, String deviceId, AAEDeviceType deviceType) {
    // The delegate merges these runtime values with its injected providers, so each call builds a
    // new view model.
    return delegateFactory.get(alarmHub, deviceId, deviceType);
  }

  public static javax.inject.Provider<AlarmDeviceTestViewModelFactory> create(
      AlarmDeviceTestViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmDeviceTestViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<AlarmDeviceTestViewModelFactory> createFactoryProvider(
      AlarmDeviceTestViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmDeviceTestViewModelFactory_Impl(delegateFactory));
  }
}
