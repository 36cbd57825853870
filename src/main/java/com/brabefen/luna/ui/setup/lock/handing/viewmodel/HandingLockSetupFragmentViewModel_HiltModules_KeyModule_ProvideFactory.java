/*
 * Wraps the fragment view model's key-set entry in a Dagger Factory of Boolean. Both get and
 * provide route to KeyModule.provide, and create returns one shared instance kept in the nested
 * holder.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class HandingLockSetupFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HandingLockSetupFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return HandingLockSetupFragmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading the holder class defers building INSTANCE until create first runs, and guarantees it
   * is built only once.
   */
  public static final class InstanceHolder {
    public static final HandingLockSetupFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HandingLockSetupFragmentViewModel_HiltModules_KeyModule_ProvideFactory();

    public static HandingLockSetupFragmentViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
