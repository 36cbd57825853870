/*
 * Exposes OnboardVerifyViewModel_HiltModules.KeyModule.provide as a Factory of Boolean. create
 * returns one shared instance from InstanceHolder. get calls the static provide, which forwards to
 * KeyModule.provide and so always returns true. The value itself carries no information; what
 * matters is that the entry exists under the key-set qualifier.
 */
package com.brabefen.luna.onboard.common.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OnboardVerifyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is autoboxed to Boolean to satisfy the Factory interface.
    return provide();
  }

  public static OnboardVerifyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return OnboardVerifyViewModel_HiltModules.KeyModule.provide();
  }

  // The holder builds INSTANCE once, on first use, and every create call returns it.
  public static final class InstanceHolder {
    public static final OnboardVerifyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnboardVerifyViewModel_HiltModules_KeyModule_ProvideFactory();

    public static OnboardVerifyViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
