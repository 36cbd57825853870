/*
 * Implements the assisted factory interface for WindowActuatorSetupHubViewModel by forwarding its
 * three string arguments to the delegate factory, which adds the injected dependencies. The static
 * methods wrap one Impl in an InstanceFactory so the graph hands out that same factory object
 * every time.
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
public final class WindowActuatorSetupHubViewModelFactory_Impl implements WindowActuatorSetupHubViewModelFactory {
  // The only state, holding the providers for every injected dependency of the view model.
  public final WindowActuatorSetupHubViewModel_Factory delegateFactory;

  public WindowActuatorSetupHubViewModelFactory_Impl(
      WindowActuatorSetupHubViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WindowActuatorSetupHubViewModel create(String systemSerialNumber, String hubSerialNumber,
      String hubAccessToken) {
    // Arguments pass by position: systemSerialNumber becomes savedDeviceId, hubSerialNumber
    // becomes lockSerialNumber and hubAccessToken becomes token.
    return delegateFactory.get(systemSerialNumber, hubSerialNumber, hubAccessToken);
  }

  public static javax.inject.Provider<WindowActuatorSetupHubViewModelFactory> create(
      WindowActuatorSetupHubViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WindowActuatorSetupHubViewModelFactory_Impl(delegateFactory));
  }

  // Same wrapper as create, typed to Dagger's own Provider instead of the javax.inject one.
  public static Provider<WindowActuatorSetupHubViewModelFactory> createFactoryProvider(
      WindowActuatorSetupHubViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WindowActuatorSetupHubViewModelFactory_Impl(delegateFactory));
  }
}
