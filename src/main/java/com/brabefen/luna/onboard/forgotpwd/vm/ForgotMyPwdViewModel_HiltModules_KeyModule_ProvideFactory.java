/*
 * Exposes ForgotMyPwdViewModel_HiltModules.KeyModule.provide as a Factory of Boolean. create
 * always hands out the single instance from InstanceHolder. get delegates to the static provide,
 * which forwards to KeyModule.provide and so always returns true. Only the key-set entry's
 * presence matters, not its value.
 */
package com.brabefen.luna.onboard.forgotpwd.vm;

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
public final class ForgotMyPwdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForgotMyPwdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ForgotMyPwdViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is built once, when the holder class is first initialized. The factory keeps no
  // state, so one shared instance serves every caller.
  public static final class InstanceHolder {
    public static final ForgotMyPwdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForgotMyPwdViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ForgotMyPwdViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
