/*
 * Adapts PulseLengthAdjustmentViewModel_Factory to the PulseLengthAdjustmentViewModelFactory
 * interface. The caller supplies the Lock at creation time, and the delegate supplies the
 * dispatcher and repository. Both static methods wrap a new adapter in InstanceFactory, whose
 * provider keeps returning that one adapter; the two methods differ only in the Provider type they
 * return.
 */
package com.brabefen.luna.ui.settings.pulselength.viewmodel;

import com.brabefen.luna.model.Lock;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PulseLengthAdjustmentViewModelFactory_Impl implements PulseLengthAdjustmentViewModelFactory {
  public final PulseLengthAdjustmentViewModel_Factory delegateFactory;

  public PulseLengthAdjustmentViewModelFactory_Impl(PulseLengthAdjustmentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PulseLengthAdjustmentViewModel create(Lock lock) {
    // Passes the lock straight through, so each call yields a new view model.
    return delegateFactory.get(lock);
  }

  public static javax.inject.Provider<PulseLengthAdjustmentViewModelFactory> create(
      PulseLengthAdjustmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PulseLengthAdjustmentViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<PulseLengthAdjustmentViewModelFactory> createFactoryProvider(
      PulseLengthAdjustmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PulseLengthAdjustmentViewModelFactory_Impl(delegateFactory));
  }
}
