/*
 * Adapts the assisted ViewModel factory interface to DeviceSetupAddOwnersViewModel_Factory. create
 * forwards the four caller-supplied values to delegateFactory.get, which adds the repositories and
 * dispatcher from the container. The two static methods each wrap one new instance in an
 * InstanceFactory, so the component hands out that same object on every request. One returns it as
 * a javax.inject.Provider and the other as a dagger.internal.Provider.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceSetupAddOwnersViewModelFactory_Impl implements DeviceSetupAddOwnersViewModelFactory {
  public final DeviceSetupAddOwnersViewModel_Factory delegateFactory;

  public DeviceSetupAddOwnersViewModelFactory_Impl(
      DeviceSetupAddOwnersViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DeviceSetupAddOwnersViewModel create(String lockId, String lockName, String doorbellId,
      DeviceSetupAddOwnersRepository repository) {
    // Nothing is checked here; the arguments reach delegateFactory.get unchanged, in the same
    // order.
    return delegateFactory.get(lockId, lockName, doorbellId, repository);
  }

  public static javax.inject.Provider<DeviceSetupAddOwnersViewModelFactory> create(
      DeviceSetupAddOwnersViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceSetupAddOwnersViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<DeviceSetupAddOwnersViewModelFactory> createFactoryProvider(
      DeviceSetupAddOwnersViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceSetupAddOwnersViewModelFactory_Impl(delegateFactory));
  }
}
