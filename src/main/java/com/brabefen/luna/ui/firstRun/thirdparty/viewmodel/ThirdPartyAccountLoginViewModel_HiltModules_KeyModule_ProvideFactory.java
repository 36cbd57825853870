/*
 * Exposes KeyModule's key-set entry for ThirdPartyAccountLoginViewModel as a Factory<Boolean>.
 * Every caller shares one factory object, and that object always yields true.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.viewmodel;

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
public final class ThirdPartyAccountLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provide so it fits the Factory<Boolean> contract.
    return provide();
  }

  // Never allocates a new factory and always returns the single INSTANCE held below.
  public static ThirdPartyAccountLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  // Delegates to KeyModule.provide so this entry always has the same value as the module.
  public static boolean provide() {
    return ThirdPartyAccountLoginViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class is initialised on first use, so INSTANCE is built once, lazily, on the first
  // create call.
  public static final class InstanceHolder {
    public static final ThirdPartyAccountLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ThirdPartyAccountLoginViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ThirdPartyAccountLoginViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
