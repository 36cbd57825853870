/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean for AuthenticationViewModel's key-set
 * entry, and hands out one shared instance through a holder class.
 */
package com.brabefen.luna.ui.settings.authentication;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class AuthenticationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the constant true returned by KeyModule.provide.
    return provide();
  }

  public static AuthenticationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return AuthenticationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when this holder class is first initialized, which happens on the first
   * create call.
   */
  public static final class InstanceHolder {
    public static final AuthenticationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthenticationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AuthenticationViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
