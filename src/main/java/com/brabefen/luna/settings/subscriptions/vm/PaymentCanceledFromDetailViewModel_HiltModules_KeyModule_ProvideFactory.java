/*
 * Wraps PaymentCanceledFromDetailViewModel_HiltModules.KeyModule.provide as a stateless Dagger
 * Factory for its KeySet-qualified Boolean entry, with one static instance returned by create.
 */
package com.brabefen.luna.settings.subscriptions.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PaymentCanceledFromDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Returns the boxed module value; since it is always true, each call yields Boolean.TRUE.
    return provide();
  }

  public static PaymentCanceledFromDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return PaymentCanceledFromDetailViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The holder's static field is set once when the JVM initializes the class, so every create
     * call gets this object.
     */
    public static final PaymentCanceledFromDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentCanceledFromDetailViewModel_HiltModules_KeyModule_ProvideFactory();

    public static PaymentCanceledFromDetailViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
