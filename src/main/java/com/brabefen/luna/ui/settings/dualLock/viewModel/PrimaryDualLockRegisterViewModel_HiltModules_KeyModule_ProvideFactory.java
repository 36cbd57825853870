/*
 * Exposes KeyModule's true flag for PrimaryDualLockRegisterViewModel as a Factory<Boolean>. Both
 * get and the static provide return that same result.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PrimaryDualLockRegisterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrimaryDualLockRegisterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return PrimaryDualLockRegisterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * One stateless instance is shared by every caller of create. It is built lazily, when the
   * holder class is first used.
   */
  public static final class InstanceHolder {
    public static final PrimaryDualLockRegisterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrimaryDualLockRegisterViewModel_HiltModules_KeyModule_ProvideFactory();

    public static PrimaryDualLockRegisterViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
