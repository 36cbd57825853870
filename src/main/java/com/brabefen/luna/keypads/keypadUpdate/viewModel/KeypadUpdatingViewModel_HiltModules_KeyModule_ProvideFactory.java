/*
 * Presents the KeypadUpdatingViewModel key module's constant true as a Factory<Boolean>. create
 * returns the one instance kept in InstanceHolder. Both get and the static provide delegate to
 * KeyModule.provide, so every call yields true.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel;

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
public final class KeypadUpdatingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KeypadUpdatingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return KeypadUpdatingViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created once, thread-safely, when the JVM first initializes InstanceHolder.
     */
    public static final KeypadUpdatingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeypadUpdatingViewModel_HiltModules_KeyModule_ProvideFactory();

    public static KeypadUpdatingViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
