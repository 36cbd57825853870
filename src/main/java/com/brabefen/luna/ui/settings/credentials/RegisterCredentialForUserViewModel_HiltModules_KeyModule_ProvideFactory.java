/*
 * Dagger factory for KeyModule's key-set entry. get boxes the constant from KeyModule.provide, so
 * the entry for RegisterCredentialForUserViewModel is always true. The factory holds no state, so
 * create returns one shared instance from InstanceHolder.
 */
package com.brabefen.luna.ui.settings.credentials;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RegisterCredentialForUserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive boolean is auto-boxed to fit Factory<Boolean>.
    return provide();
  }

  public static RegisterCredentialForUserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return RegisterCredentialForUserViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final RegisterCredentialForUserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegisterCredentialForUserViewModel_HiltModules_KeyModule_ProvideFactory();

    public static RegisterCredentialForUserViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
