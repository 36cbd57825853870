/*
 * Turns PaymentCheckoutScreenViewModel_HiltModules.KeyModule.provide into a Dagger Factory for its
 * KeySet-qualified Boolean; the factory has no fields, so one static instance serves all callers.
 */
package com.brabefen.luna.settings.subscriptions.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PaymentCheckoutScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Each call re-evaluates the module method and boxes its true result into Boolean.TRUE.
    return provide();
  }

  public static PaymentCheckoutScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    // Delegating keeps the value defined only in KeyModule.
    return PaymentCheckoutScreenViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final PaymentCheckoutScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentCheckoutScreenViewModel_HiltModules_KeyModule_ProvideFactory();

    public static PaymentCheckoutScreenViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
