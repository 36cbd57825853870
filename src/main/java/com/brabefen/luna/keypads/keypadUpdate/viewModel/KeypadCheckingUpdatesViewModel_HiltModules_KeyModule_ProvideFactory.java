/*
 * Wraps KeyModule.provide for KeypadCheckingUpdatesViewModel as a Factory<Boolean>. create always
 * returns the single instance held by InstanceHolder. get boxes the constant true that provide
 * forwards from the module, so the factory carries no state of its own.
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
public final class KeypadCheckingUpdatesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KeypadCheckingUpdatesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return KeypadCheckingUpdatesViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Lazy holder idiom: the JVM creates this instance once, safely across threads, the first time
     * InstanceHolder is touched.
     */
    public static final KeypadCheckingUpdatesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeypadCheckingUpdatesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static KeypadCheckingUpdatesViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
