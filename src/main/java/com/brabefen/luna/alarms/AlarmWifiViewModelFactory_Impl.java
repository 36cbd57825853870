/*
 * Implements AlarmWifiViewModelFactory by forwarding the four runtime arguments to
 * AlarmWifiViewModel_Factory, which adds the injected dependencies. Both static methods wrap one
 * new instance in an InstanceFactory, so each get on the returned provider yields that same
 * factory object.
 */
package com.brabefen.luna.alarms;

import com.brabefen.luna.alarms.model.AlarmHub;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class AlarmWifiViewModelFactory_Impl implements AlarmWifiViewModelFactory {
  public final AlarmWifiViewModel_Factory delegateFactory;

  public AlarmWifiViewModelFactory_Impl(AlarmWifiViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AlarmWifiViewModel create(AlarmHub hub, String productImageUrl, boolean showQuitDialog,
      boolean skipWifiSetup) {
    // Argument order matches AlarmWifiViewModel_Factory.get, where the two booleans sit side by
    // side.
    return delegateFactory.get(hub, productImageUrl, showQuitDialog, skipWifiSetup);
  }

  public static javax.inject.Provider<AlarmWifiViewModelFactory> create(
      AlarmWifiViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmWifiViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Does the same as create, but the result is typed as dagger.internal.Provider instead of
   * javax.inject.Provider.
   */
  public static Provider<AlarmWifiViewModelFactory> createFactoryProvider(
      AlarmWifiViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmWifiViewModelFactory_Impl(delegateFactory));
  }
}
