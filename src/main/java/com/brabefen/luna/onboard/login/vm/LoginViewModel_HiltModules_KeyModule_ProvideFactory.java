/*
 * Supplies the marker value from KeyModule as a Boolean, and get() boxes the primitive result of
 * provide().
 */
package com.brabefen.luna.onboard.login.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the same shared instance.
   */
  public static LoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the one stateless instance. The nested class is loaded on the first create() call, so
   * the instance is built lazily without locking.
   */
  public static final class InstanceHolder {
    public static final LoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LoginViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
