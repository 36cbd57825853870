/*
 * Exposes KeyModule.provide() as a stateless Dagger Factory<Boolean> for the key-set entry of
 * LockSetupReskinnedViewModel. create() returns one shared instance from InstanceHolder. get()
 * forwards through the static provide() to the module and returns true.
 */
package com.brabefen.luna.ui.setup.reskin.lock;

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
public final class LockSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return LockSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LockSetupReskinnedViewModel_HiltModules.KeyModule.provide();
  }

  // Loading this holder class on the first create() call builds INSTANCE. JVM class initialization
  // makes sure that happens only once.
  public static final class InstanceHolder {
    public static final LockSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
