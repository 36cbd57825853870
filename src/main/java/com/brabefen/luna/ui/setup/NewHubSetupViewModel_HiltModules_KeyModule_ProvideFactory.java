/*
 * Supplies the key-set marker from KeyModule.provide as a Factory<Boolean>. Because it has no
 * dependencies, one shared instance in InstanceHolder serves every create() call.
 */
package com.brabefen.luna.ui.setup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewHubSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewHubSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return NewHubSetupViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder defers building INSTANCE until create() first touches this class, through
  // ordinary class initialization.
  public static final class InstanceHolder {
    public static final NewHubSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewHubSetupViewModel_HiltModules_KeyModule_ProvideFactory();

    public static NewHubSetupViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
