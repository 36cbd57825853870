/*
 * Adapts the three-string create call of DeviceResourceViewModelFactory onto
 * DeviceResourceViewModel_Factory, which supplies the repositories and dispatcher on its own. Both
 * static builders wrap one adapter instance in a Dagger InstanceFactory, so the binding graph
 * hands out that same object every time.
 */
package com.brabefen.luna.model.deviceResourceModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DeviceResourceViewModelFactory_Impl implements DeviceResourceViewModelFactory {
  private final DeviceResourceViewModel_Factory delegateFactory;

  public DeviceResourceViewModelFactory_Impl(DeviceResourceViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DeviceResourceViewModel create(String arg0, String arg1, String arg2) {
    return delegateFactory.get(arg0, arg1, arg2);
  }

  /**
   * Identical to createFactoryProvider below except for the declared return type: this one is the
   * javax.inject Provider, the other the dagger.internal Provider.
   */
  public static javax.inject.Provider<DeviceResourceViewModelFactory> create(
      DeviceResourceViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceResourceViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<DeviceResourceViewModelFactory> createFactoryProvider(
      DeviceResourceViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceResourceViewModelFactory_Impl(delegateFactory));
  }
}
