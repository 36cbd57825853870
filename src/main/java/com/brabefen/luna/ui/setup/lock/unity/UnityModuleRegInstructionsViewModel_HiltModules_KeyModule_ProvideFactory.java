/*
 * Exposes KeyModule.provide as a Factory<Boolean> for the key-set entry of
 * UnityModuleRegInstructionsViewModel. Both get and provide return the module's true value, and
 * create returns one shared instance.
 */
package com.brabefen.luna.ui.setup.lock.unity;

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
public final class UnityModuleRegInstructionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UnityModuleRegInstructionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UnityModuleRegInstructionsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The nested holder class means the JVM's class initialization creates the single instance on
     * the first call to create.
     */
    public static final UnityModuleRegInstructionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnityModuleRegInstructionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
