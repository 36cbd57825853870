/*
 * Adapts the generated CheckAndInstallFirmwareUpdates_Factory to the assisted-injection Factory
 * interface. Callers pass a lock id at runtime, and the delegate supplies the injected
 * dependencies. The static helpers wrap one adapter in an InstanceFactory provider.
 */
package com.brabefen.luna.ble2;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class CheckAndInstallFirmwareUpdates_Factory_Impl implements CheckAndInstallFirmwareUpdates.Factory {
  public final CheckAndInstallFirmwareUpdates_Factory delegateFactory;

  public CheckAndInstallFirmwareUpdates_Factory_Impl(CheckAndInstallFirmwareUpdates_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CheckAndInstallFirmwareUpdates create(String lockId) {
    // Nothing is cached here: every create call goes to the delegate with its own lockId.
    return delegateFactory.get(lockId);
  }

  public static javax.inject.Provider<CheckAndInstallFirmwareUpdates.Factory> create(
      CheckAndInstallFirmwareUpdates_Factory delegateFactory) {
    return InstanceFactory.create(new CheckAndInstallFirmwareUpdates_Factory_Impl(delegateFactory));
  }

  /**
   * Same result as the javax-typed create above, returned under Dagger's own Provider type.
   */
  public static dagger.internal.Provider<CheckAndInstallFirmwareUpdates.Factory> createFactoryProvider(
      CheckAndInstallFirmwareUpdates_Factory delegateFactory) {
    return InstanceFactory.create(new CheckAndInstallFirmwareUpdates_Factory_Impl(delegateFactory));
  }
}
