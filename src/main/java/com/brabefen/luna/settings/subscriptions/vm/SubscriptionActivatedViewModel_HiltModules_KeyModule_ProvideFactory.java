/*
 * Exposes SubscriptionActivatedViewModel_HiltModules.KeyModule.provide as a Dagger Factory with no
 * fields for its KeySet-qualified Boolean, shared through one static instance that create returns.
 */
package com.brabefen.luna.settings.subscriptions.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SubscriptionActivatedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the module's constant true, so every call yields Boolean.TRUE.
    return provide();
  }

  public static SubscriptionActivatedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SubscriptionActivatedViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built once during holder class initialization, which the JVM runs a single time, so no extra
     * locking is needed.
     */
    public static final SubscriptionActivatedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionActivatedViewModel_HiltModules_KeyModule_ProvideFactory();

    public static SubscriptionActivatedViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
