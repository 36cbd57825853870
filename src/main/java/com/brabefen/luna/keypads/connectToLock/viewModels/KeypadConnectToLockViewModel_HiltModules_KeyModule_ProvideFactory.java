/*
 * Dagger factory for KeyModule's boolean key-set entry. Both get and the static provide delegate
 * to KeyModule.provide, which returns true. create hands out one shared instance held in
 * InstanceHolder.
 */
package com.brabefen.luna.keypads.connectToLock.viewModels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class KeypadConnectToLockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to satisfy Factory<Boolean>.
    return provide();
  }

  public static KeypadConnectToLockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return KeypadConnectToLockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers creating the single instance until create first touches it, relying
   * on class initialization running only once.
   */
  public static final class InstanceHolder {
    public static final KeypadConnectToLockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeypadConnectToLockViewModel_HiltModules_KeyModule_ProvideFactory();

    public static KeypadConnectToLockViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
