/*
 * Stateless Factory that returns KeyModule's true marker for LockFirmwareUpdateViewModel. create
 * hands out one shared instance held in InstanceHolder, which the JVM builds on first access to
 * that nested class.
 */
package com.brabefen.luna.ui.ota;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LockFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive from provide into a Boolean.
    return provide();
  }

  public static LockFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * Delegates straight to KeyModule.provide, so the value cannot differ from the module's.
   */
  public static boolean provide() {
    return LockFirmwareUpdateViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final LockFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
