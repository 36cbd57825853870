/*
 * Implements the assisted factory interface by delegating to
 * PartnerIntegrationSetupStepViewModel_Factory. Callers supply partnerId and input, and the
 * delegate fills every other constructor argument from its providers. The two static methods wrap
 * a new instance as a javax.inject Provider or as a dagger.internal Provider.
 */
package com.brabefen.luna.ui.setup.partner;

import com.brabefen.luna.model.capability.CapabilitiesInput;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class PartnerIntegrationSetupStepViewModelFactory_Impl implements PartnerIntegrationSetupStepViewModelFactory {
  public final PartnerIntegrationSetupStepViewModel_Factory delegateFactory;

  public PartnerIntegrationSetupStepViewModelFactory_Impl(
      PartnerIntegrationSetupStepViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PartnerIntegrationSetupStepViewModel create(String partnerId, CapabilitiesInput input) {
    // Only the two runtime arguments come from the caller. The repositories and dispatchers are
    // fetched inside delegateFactory.get.
    return delegateFactory.get(partnerId, input);
  }

  /**
   * Returns the javax.inject Provider form. Each call makes its own factory, but that Provider
   * always returns the same instance.
   */
  public static javax.inject.Provider<PartnerIntegrationSetupStepViewModelFactory> create(
      PartnerIntegrationSetupStepViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PartnerIntegrationSetupStepViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same instance wrapping as create, but typed as dagger.internal.Provider.
   */
  public static Provider<PartnerIntegrationSetupStepViewModelFactory> createFactoryProvider(
      PartnerIntegrationSetupStepViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PartnerIntegrationSetupStepViewModelFactory_Impl(delegateFactory));
  }
}
