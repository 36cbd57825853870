/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean> for DotInfoViewModel's key-set entry.
 * The factory has no dependencies, so create() always returns the one shared object held in
 * InstanceHolder. get() boxes the boolean from the static provide(), which returns
 * KeyModule.provide() directly.
 */
package com.brabefen.luna.ui.main.keychain;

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
        "KotlinInternalInJava"
})
public final class DotInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DotInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return DotInfoViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built once when InstanceHolder is first loaded, so every create() call returns this same
     * object.
     */
    public static final DotInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DotInfoViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DotInfoViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
