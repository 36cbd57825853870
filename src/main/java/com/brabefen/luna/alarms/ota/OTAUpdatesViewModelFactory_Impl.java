/*
 * Implements OTAUpdatesViewModelFactory by forwarding create(AlarmHub) to
 * AlarmFirmwareUpdateViewModel_Factory.get, so callers pass only the hub while the delegate
 * supplies the injected dependencies. Both static methods wrap one new instance in an
 * InstanceFactory, so every get on the returned provider yields that same instance. They differ
 * only in the provider type they return.
 */
package com.brabefen.luna.alarms.ota;

import com.brabefen.luna.alarms.model.AlarmHub;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OTAUpdatesViewModelFactory_Impl implements OTAUpdatesViewModelFactory {
  public final AlarmFirmwareUpdateViewModel_Factory delegateFactory;

  public OTAUpdatesViewModelFactory_Impl(AlarmFirmwareUpdateViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AlarmFirmwareUpdateViewModel create(AlarmHub args) {
    // A new ViewModel is built on every call; the hub is passed as is.
    return delegateFactory.get(args);
  }

  public static javax.inject.Provider<OTAUpdatesViewModelFactory> create(
      AlarmFirmwareUpdateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new OTAUpdatesViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<OTAUpdatesViewModelFactory> createFactoryProvider(
      AlarmFirmwareUpdateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new OTAUpdatesViewModelFactory_Impl(delegateFactory));
  }
}
