/*
 * Implements RingtoneViewModelFactory by passing each create call to RingtoneViewModel_Factory,
 * which adds the injected repository and dispatcher to the lockId and connection the caller
 * supplies. The two static methods wrap a new instance in a provider, one for each Provider type.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel;

import com.brabefen.luna.ble2.ManagedLockConnection;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class RingtoneViewModelFactory_Impl implements RingtoneViewModelFactory {
  public final RingtoneViewModel_Factory delegateFactory;

  public RingtoneViewModelFactory_Impl(RingtoneViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RingtoneViewModel create(String lockId, ManagedLockConnection unityConnection) {
    return delegateFactory.get(lockId, unityConnection);
  }

  public static Provider<RingtoneViewModelFactory> createFactoryProvider(
      RingtoneViewModel_Factory delegateFactory) {
    // InstanceFactory hands back the same wrapped object on every get, so each injection through
    // this provider shares one factory.
    return InstanceFactory.create(new RingtoneViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<RingtoneViewModelFactory> create(
      RingtoneViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RingtoneViewModelFactory_Impl(delegateFactory));
  }
}
