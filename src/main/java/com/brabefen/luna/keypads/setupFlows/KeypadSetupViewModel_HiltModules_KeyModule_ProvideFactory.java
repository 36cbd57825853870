/*
 * Dagger factory for the Boolean entry that KeyModule adds to the view model key set for
 * KeypadSetupViewModel. get() and the static provide() both return KeyModule.provide(). create()
 * always hands out the single instance kept in InstanceHolder.
 */
package com.brabefen.luna.keypads.setupFlows;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class KeypadSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KeypadSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return KeypadSetupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this nested class on first use, so INSTANCE is built once and only when
   * needed.
   */
  public static final class InstanceHolder {
    public static final KeypadSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeypadSetupViewModel_HiltModules_KeyModule_ProvideFactory();

    public static KeypadSetupViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
