/*
 * Factory for KeyModule's boolean marker. get and provide both delegate to KeyModule.provide.
 * Because the factory holds no state, create returns the single instance kept by InstanceHolder.
 */
package com.brabefen.luna.cameras.dashboard.viewmodel;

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
public final class CameraDashboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CameraDashboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder's static field is created when the holder class is first initialized, which
  // gives a lazy, one-time setup of the shared instance.
  public static final class InstanceHolder {
    public static final CameraDashboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CameraDashboardViewModel_HiltModules_KeyModule_ProvideFactory();

    public static CameraDashboardViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
