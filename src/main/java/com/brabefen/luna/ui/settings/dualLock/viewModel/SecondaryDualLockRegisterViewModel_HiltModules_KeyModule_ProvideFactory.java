/*
 * Supplies the key-set entry for SecondaryDualLockRegisterViewModel as a Factory<Boolean>. Both
 * get and the static provide forward to KeyModule.provide, so every call yields true.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SecondaryDualLockRegisterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SecondaryDualLockRegisterViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SecondaryDualLockRegisterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building the instance until create first touches InstanceHolder; the
   * factory keeps no state, so one shared instance serves all callers.
   */
  public static final class InstanceHolder {
    public static final SecondaryDualLockRegisterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SecondaryDualLockRegisterViewModel_HiltModules_KeyModule_ProvideFactory();

    public static SecondaryDualLockRegisterViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
