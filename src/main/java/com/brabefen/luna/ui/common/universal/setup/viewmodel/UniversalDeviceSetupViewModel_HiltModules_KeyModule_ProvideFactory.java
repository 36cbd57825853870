/*
 * Exposes the key-set flag for UniversalDeviceSetupViewModel as a Factory<Boolean> whose get() and
 * static provide() both delegate to KeyModule.provide(), which returns true. create() returns the
 * one INSTANCE kept in InstanceHolder; because the class has no fields, sharing that instance
 * carries no state between callers.
 */
package com.brabefen.luna.ui.common.universal.setup.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class UniversalDeviceSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UniversalDeviceSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return UniversalDeviceSetupViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final UniversalDeviceSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UniversalDeviceSetupViewModel_HiltModules_KeyModule_ProvideFactory();

    public static UniversalDeviceSetupViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
