/*
 * Dagger factory for KeyModule's key-set entry for VerifyPasswordViewModel. It holds no state, so
 * create() returns the single instance kept in InstanceHolder, which the JVM builds when that
 * nested class is first used. get() and provide() both defer to KeyModule.provide(), which returns
 * true; get() boxes that value to Boolean.
 */
package com.brabefen.luna.ui.settings.user.password.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VerifyPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VerifyPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return VerifyPasswordViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final VerifyPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VerifyPasswordViewModel_HiltModules_KeyModule_ProvideFactory();

    public static VerifyPasswordViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
