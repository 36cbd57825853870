/*
 * Adapts WindowActuatorSetupSingleDeviceViewModel_Factory to the
 * WindowActuatorSetupSingleDeviceViewModelFactory interface. create(serial, udId) passes both
 * strings straight to the delegate's get, which resolves the remaining dependencies. The static
 * methods wrap a fresh adapter in InstanceFactory so it can be handed out as a provider.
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
public final class WindowActuatorSetupSingleDeviceViewModelFactory_Impl implements WindowActuatorSetupSingleDeviceViewModelFactory {
  public final WindowActuatorSetupSingleDeviceViewModel_Factory delegateFactory;

  public WindowActuatorSetupSingleDeviceViewModelFactory_Impl(
      WindowActuatorSetupSingleDeviceViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WindowActuatorSetupSingleDeviceViewModel create(String serial, String udId) {
    return delegateFactory.get(serial, udId);
  }

  // Both static methods build the same thing; they differ only in returning javax.inject.Provider
  // or dagger.internal.Provider. Each call makes a new adapter around the given delegate.
  public static javax.inject.Provider<WindowActuatorSetupSingleDeviceViewModelFactory> create(
      WindowActuatorSetupSingleDeviceViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WindowActuatorSetupSingleDeviceViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<WindowActuatorSetupSingleDeviceViewModelFactory> createFactoryProvider(
      WindowActuatorSetupSingleDeviceViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WindowActuatorSetupSingleDeviceViewModelFactory_Impl(delegateFactory));
  }
}
