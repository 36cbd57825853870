/*
 * Wraps KeyModule.provide() for UniversalLocationViewModel as a Factory<Boolean>; get() boxes the
 * constant, and the static provide() returns it unboxed. create() never allocates: it returns the
 * single INSTANCE from InstanceHolder, which can be shared because the class has no fields.
 */
package com.brabefen.luna.ui.common.universal.location.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class UniversalLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UniversalLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return UniversalLocationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final UniversalLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UniversalLocationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static UniversalLocationViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
