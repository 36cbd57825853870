/*
 * Supplies UnregisterCredentialViewModel's key-set entry to Dagger as a Factory<Boolean>. get()
 * and the static provide() both delegate to KeyModule.provide(), and create() hands out one shared
 * instance kept in InstanceHolder.
 */
package com.brabefen.luna.ui.settings.credentials;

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
public final class UnregisterCredentialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UnregisterCredentialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return UnregisterCredentialViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * One instance is enough because get() reads no fields, and the nested holder creates it only
     * when the holder is first used.
     */
    public static final UnregisterCredentialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnregisterCredentialViewModel_HiltModules_KeyModule_ProvideFactory();

    public static UnregisterCredentialViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
