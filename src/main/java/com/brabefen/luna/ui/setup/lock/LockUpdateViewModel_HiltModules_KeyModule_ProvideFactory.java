/*
 * Exposes KeyModule.provide through Dagger's Factory interface as a Boolean, so the key-set entry
 * can be requested like any other binding. The factory has no state, so create always returns the
 * single shared instance held in InstanceHolder.
 */
package com.brabefen.luna.ui.setup.lock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LockUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LockUpdateViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is created when this holder class is first initialized, and the JVM's class
  // initialization guarantees this happens only once across threads.
  public static final class InstanceHolder {
    public static final LockUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockUpdateViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockUpdateViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
