/*
 * Implements VerifySerialNumberViewModelFactory by forwarding each create call to a
 * VerifySerialNumberViewModel_Factory, so callers can supply the RemoteFactoryResetStates value at
 * the point the view model is made.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel;

import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class VerifySerialNumberViewModelFactory_Impl implements VerifySerialNumberViewModelFactory {
  public final VerifySerialNumberViewModel_Factory delegateFactory;

  public VerifySerialNumberViewModelFactory_Impl(VerifySerialNumberViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public VerifySerialNumberViewModel create(RemoteFactoryResetStates states) {
    // The state goes through unchanged. The delegate has no injected dependencies to add.
    return delegateFactory.get(states);
  }

  /**
   * Wraps one new implementation in a fixed-instance provider. create below returns the same kind
   * of wrapper, typed as javax.inject.Provider.
   */
  public static Provider<VerifySerialNumberViewModelFactory> createFactoryProvider(
      VerifySerialNumberViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new VerifySerialNumberViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<VerifySerialNumberViewModelFactory> create(
      VerifySerialNumberViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new VerifySerialNumberViewModelFactory_Impl(delegateFactory));
  }
}
