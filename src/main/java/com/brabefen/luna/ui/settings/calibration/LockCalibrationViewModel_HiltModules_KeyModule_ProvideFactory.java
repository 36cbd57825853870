/*
 * Supplies the Boolean map entry returned by
 * LockCalibrationViewModel_HiltModules.KeyModule.provide() to Dagger as a Factory, using one
 * shared instance kept in a nested holder class.
 */
package com.brabefen.luna.ui.settings.calibration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LockCalibrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result of the static provide(), so each call goes back to the module
    // method instead of caching a value.
    return provide();
  }

  public static LockCalibrationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return LockCalibrationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE only when create() first touches this nested class; the factory holds
   * no state, so one instance serves every caller.
   */
  public static final class InstanceHolder {
    public static final LockCalibrationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockCalibrationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockCalibrationViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
