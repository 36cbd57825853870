/*
 * Adapts TestSignalViewModel_Factory to the TestSignalViewModelFactory interface, so a caller
 * supplies the device, the isApEnabled flag and the list of signal types while the container
 * provides the rest. create forwards the three values unchanged to the wrapped factory's get. The
 * static methods wrap a new adapter in an InstanceFactory, typed as the Dagger or the javax
 * Provider.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import java.util.List;

@DaggerGenerated
public final class TestSignalViewModelFactory_Impl implements TestSignalViewModelFactory {
  /**
   * Delegate holding the container-supplied providers; set once.
   */
  public final TestSignalViewModel_Factory factory;

  public TestSignalViewModelFactory_Impl(TestSignalViewModel_Factory factory) {
    this.factory = factory;
  }

  /**
   * The list parameter accepts any subtype of SIGNAL_TYPE and is passed on as the same reference,
   * without a copy at this point.
   */
  @Override
  public TestSignalViewModel create(ConnectedDevice connectedDevice, boolean isApEnabled,
      List<? extends TestSignalViewModel.SIGNAL_TYPE> signalTypes) {
    return factory.get(connectedDevice, isApEnabled, signalTypes);
  }

  public static Provider<TestSignalViewModelFactory> createFactoryProvider(
      TestSignalViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TestSignalViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same as createFactoryProvider, typed as javax.inject.Provider.
   */
  public static javax.inject.Provider<TestSignalViewModelFactory> create(
      TestSignalViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TestSignalViewModelFactory_Impl(delegateFactory));
  }
}
