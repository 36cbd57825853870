/*
 * Supplies the key-set entry for RemoteGroupManagementViewModel: get boxes the value of
 * KeyModule.provide, which is always true.
 */
package com.brabefen.luna.windowactuators.group.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RemoteGroupManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RemoteGroupManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one shared instance from InstanceHolder; the factory holds no state, so a single
    // instance serves every caller.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return RemoteGroupManagementViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class defers creating INSTANCE until create first touches it, since Java
   * initializes a class on first use.
   */
  public static final class InstanceHolder {
    public static final RemoteGroupManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RemoteGroupManagementViewModel_HiltModules_KeyModule_ProvideFactory();

    public static RemoteGroupManagementViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
