/*
 * Wraps the key module's provide method as a Factory<Boolean>, so the graph can fetch the key-set
 * entry for the activity view model. get and the static provide both return KeyModule.provide(),
 * which is always true. The factory has no fields, so a single shared instance is enough.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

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
public final class MasterCodeSetupActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MasterCodeSetupActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return MasterCodeSetupActivityViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder creates INSTANCE only when create first touches it, under Java
  // class-initialization rules.
  public static final class InstanceHolder {
    public static final MasterCodeSetupActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MasterCodeSetupActivityViewModel_HiltModules_KeyModule_ProvideFactory();

    public static MasterCodeSetupActivityViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
