/*
 * Exposes the key-module boolean as a factory for the dependency graph, backed by one shared
 * stateless instance. get and provide both forward to the module method, so the value is always
 * true.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewmodel;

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
public final class AccessControlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccessControlViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return AccessControlViewModel_HiltModules.KeyModule.provide();
  }

  // The holder defers creating the single instance until the holder is first used, relying on
  // class-initialization laziness instead of locking.
  public static final class InstanceHolder {
    public static final AccessControlViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccessControlViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AccessControlViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
