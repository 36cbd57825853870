/*
 * Implements the assisted factory interface for WindowActuatorSetupMultiDeviceViewModel by handing
 * the single system serial number to the delegate factory, which supplies the injected
 * dependencies. The static methods wrap one Impl in an InstanceFactory, so every lookup of the
 * factory gets that same object.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WindowActuatorSetupMultiDeviceViewModelFactory_Impl implements WindowActuatorSetupMultiDeviceViewModelFactory {
  public final WindowActuatorSetupMultiDeviceViewModel_Factory delegateFactory;

  public WindowActuatorSetupMultiDeviceViewModelFactory_Impl(
      WindowActuatorSetupMultiDeviceViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WindowActuatorSetupMultiDeviceViewModel create(String systemSerialNumber) {
    // The serial number is forwarded as given, with no check for null or empty values.
    return delegateFactory.get(systemSerialNumber);
  }

  // Both static methods build the same wrapper and differ only in which Provider type they return,
  // javax.inject or Dagger's own.
  public static javax.inject.Provider<WindowActuatorSetupMultiDeviceViewModelFactory> create(
      WindowActuatorSetupMultiDeviceViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WindowActuatorSetupMultiDeviceViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<WindowActuatorSetupMultiDeviceViewModelFactory> createFactoryProvider(
      WindowActuatorSetupMultiDeviceViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WindowActuatorSetupMultiDeviceViewModelFactory_Impl(delegateFactory));
  }
}
