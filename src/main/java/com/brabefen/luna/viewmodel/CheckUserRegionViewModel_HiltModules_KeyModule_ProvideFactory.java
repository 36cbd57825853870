/*
 * Presents KeyModule.provide as a Dagger Boolean factory. Since it needs no dependencies, one
 * shared instance serves every request.
 */
package com.brabefen.luna.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CheckUserRegionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CheckUserRegionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the single INSTANCE, which the holder class creates only when it is first
    // loaded.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return CheckUserRegionViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final CheckUserRegionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CheckUserRegionViewModel_HiltModules_KeyModule_ProvideFactory();

    public static CheckUserRegionViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
