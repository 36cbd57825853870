/*
 * Implements LockCalibrationViewModelFactory by passing both schedulers to
 * LockCalibrationViewModel_Factory, which adds the injected dependencies. Both static methods wrap
 * one new instance in an InstanceFactory, so every get() on the returned provider yields that same
 * factory object. They differ only in the Provider type they return.
 */
package com.brabefen.luna.ui.settings.calibration;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import io.reactivex.Scheduler;

@DaggerGenerated
public final class LockCalibrationViewModelFactory_Impl implements LockCalibrationViewModelFactory {
   public final LockCalibrationViewModel_Factory delegateFactory;

   public LockCalibrationViewModelFactory_Impl(LockCalibrationViewModel_Factory delegateFactory) {
      this.delegateFactory = delegateFactory;
   }

   public static Provider<LockCalibrationViewModelFactory> createFactoryProvider(LockCalibrationViewModel_Factory delegateFactory) {
      return InstanceFactory.create(new LockCalibrationViewModelFactory_Impl(delegateFactory));
   }

   @Override
   public LockCalibrationViewModel create(Scheduler scheduler, Scheduler scheduler1) {
      // The schedulers are forwarded in the order they arrive, so callers must keep the
      // constructor's order.
      return this.delegateFactory.get(scheduler, scheduler1);
   }

   public static javax.inject.Provider<LockCalibrationViewModelFactory> create(LockCalibrationViewModel_Factory delegateFactory) {
      return InstanceFactory.create(new LockCalibrationViewModelFactory_Impl(delegateFactory));
   }
}
