/*
 * Supplies the key-set entry for LocationPermissionViewModel as a stateless Factory. get boxes the
 * result of provide, which delegates to the module, so it always yields true. create returns the
 * one shared instance kept in InstanceHolder, since the factory has no fields.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LocationPermissionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Boxes the primitive true into the Boolean that Factory requires.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  public static LocationPermissionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LocationPermissionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class delays creating the instance until it is first used.
   */
  public static final class InstanceHolder {
    public static final LocationPermissionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocationPermissionViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LocationPermissionViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
